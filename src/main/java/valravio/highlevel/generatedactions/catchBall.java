/*
 * Defines an Action that calls catchBall on the Execute backend once
 * catchball_pre(Self,Ball,Enemy) holds. Self and Ball, the two incoming parameters, are unified at
 * indices 0 and 1 before the check. Enemy at index 2 is not bound here.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class catchBall extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public catchBall(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "catchBall"; 
	    param_name_conversions_.put("Self","X0");
	    param_name_conversions_.put("Ball","X1");
	    param_name_conversions_.put("Enemy","X2");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Ball");
	    setPrecondition("catchball_pre(Self,Ball,Enemy)");
	    setPostcondition("catchball_post");
	    setInvariant("catchball_inv");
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
		// No variable is read because the backend call takes no arguments, so Self and Ball serve
		// only the precondition check.
		execution_.catchBall();
	}
}
