/*
 * Wraps a move-to-position command as an Action whose use is governed by Prolog condition terms.
 * The constructor maps each condition variable to a positional name from X0 to X3.
 * checkPreconditions binds the Ball and Self values into approachball_pre at indices 0 and 3,
 * their places in the term, before evaluating it. run passes the values under X1 and X2 to
 * runToPositionFast.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class approachBall extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public approachBall(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    // The cast throws ClassCastException unless the supplied Execution is an Execute, and run
	    // needs that narrower type.
	    execution_ = (Execute)mofe;
	    internal_name_ = "approachBall"; 
	    param_name_conversions_.put("Ball","X0");
	    param_name_conversions_.put("X","X1");
	    param_name_conversions_.put("Y","X2");
	    param_name_conversions_.put("Self","X3");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Ball");
	    setPrecondition("approachball_pre(Ball,X,Y,Self)");
	    setPostcondition("approachball_post");
	    setInvariant("approachball_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		preconditions_.unify(3, getVariableValue("X3"),"object");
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
		execution_.runToPositionFast((Double)getVariableValue("X1"),(Double)getVariableValue("X2"));
	}
}
