/*
 * Defines an Action that calls interceptPlayer on the Execute backend for the Enemy value once
 * attackenemysweeper_pre(Self,Enemy) succeeds. Both incoming parameters are unified into the
 * precondition before it is checked. The postcondition and invariant are argument-free terms and
 * are evaluated as they stand.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackEnemySweeper extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackEnemySweeper(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackEnemySweeper"; 
	    param_name_conversions_.put("Self","X0");
	    param_name_conversions_.put("Enemy","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackenemysweeper_pre(Self,Enemy)");
	    setPostcondition("attackenemysweeper_post");
	    setInvariant("attackenemysweeper_inv");
	}
	
	public boolean checkPreconditions() 
	{
		// Indices 0 and 1 are the positions of Self and Enemy in the precondition term, the same
		// order as their X0 and X1 names.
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
		execution_.interceptPlayer((Integer)getVariableValue("X1"));
	}
}
