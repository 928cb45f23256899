/*
 * Defines an Action that calls interceptPlayer on the Execute backend with the Enemy value once
 * the Prolog precondition attackassignedenemy_pre(Self,Enemy) holds for the bound values. Self and
 * Enemy map to X0 and X1, and the unify indices 0 and 1 follow the argument order of that term.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackAssignedEnemy extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackAssignedEnemy(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackAssignedEnemy"; 
	    param_name_conversions_.put("Self","X0");
	    param_name_conversions_.put("Enemy","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackassignedenemy_pre(Self,Enemy)");
	    setPostcondition("attackassignedenemy_post");
	    setInvariant("attackassignedenemy_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		preconditions_.unify(1, getVariableValue("X1"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		return postconditions_.checkCondition();
	}

	public int checkInvariants() 
	{
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	public void run()
	{
		// X1 holds the Enemy value; the cast throws ClassCastException if it was stored as
		// anything but an Integer.
		execution_.interceptPlayer((Integer) getVariableValue("X1"));
	}
}
