/*
 * Wraps a Prolog-specified action that moves the player slowly to a point. The constructor maps
 * Prolog argument names to slots X0–X3 and registers the goal strings. The check methods bind the
 * known slots into those goals before evaluating them, and run passes the two coordinate slots to
 * the low-level executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptResponsibleGoalKick extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public interceptResponsibleGoalKick(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "interceptResponsibleGoalKick";

		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("Ball","X1");
		param_name_conversions_.put("PositionX","X2");
		param_name_conversions_.put("PositionY","X3");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");

		setPrecondition("interceptresponsiblegoalkick_pre(Self,Ball,PositionX,PositionY)");
		setPostcondition("interceptresponsiblegoalkick_post(Self)");
		setInvariant("interceptresponsiblegoalkick_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Only Self and Ball are bound, at argument positions 0 and 1; PositionX and PositionY
		// stay unbound in the goal, matching the two names listed as incoming parameters.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(1, getVariableValue("X1"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{
		// Returns 0 without evaluating the registered invariant goal.
		return 0;
	}

	@Override
	protected Execution getExecution() 
	{
		return execution_;
	}

	@Override
	public void run() {
		execution_.runToPositionSlow((Double) getVariableValue( "X2" ), (Double) getVariableValue( "X3" ));
	}
}
