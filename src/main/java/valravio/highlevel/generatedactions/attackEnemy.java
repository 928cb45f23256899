/*
 * Defines an Action that intercepts the Enemy player after the Prolog precondition
 * attackenemy_pre(Enemy,Self) succeeds with both arguments bound. Enemy maps to X0 and Self to X1,
 * so the unify indices 0 and 1 and the X0 read in run all follow the term's argument order.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackEnemy extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackEnemy(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackEnemy"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("Self","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackenemy_pre(Enemy,Self)");
	    setPostcondition("attackenemy_post");
	    setInvariant("attackenemy_inv");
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
		// The boolean is reported as 1 when the invariant term holds and -1 when it fails, the
		// same int encoding the other actions in this package use.
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	public void run()
	{
		execution_.interceptPlayer((Integer)getVariableValue("X0"));
	}
}
