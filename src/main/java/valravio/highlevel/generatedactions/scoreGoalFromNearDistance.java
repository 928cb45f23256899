/*
 * Registers a planner action that binds the ball and the acting player into a two-argument
 * precondition and checks it. On run, it calls scoreGoal on the executor with no arguments, so
 * neither bound value reaches the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class scoreGoalFromNearDistance extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public scoreGoalFromNearDistance(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "scoreGoalFromNearDistance";
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Self", "X1");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("scoregoalfromneardistance_pre(Ball,Self)");
		setPostcondition("scoregoalfromneardistance_post");
		setInvariant("scoregoalfromneardistance_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		Object argument_value = getVariableValue("X0");
		preconditions_.unify(0,argument_value,"object");
		// argument_value is reused for the second binding. Each unify call receives the value held
		// at the moment of the call, so each read must stay paired with its own index.
		argument_value = getVariableValue("X1");
		preconditions_.unify(1,argument_value,"object");
		return preconditions_.checkCondition();
	}
	@Override
	public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	@Override
	public int checkInvariants()
	{
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1 ;
	}
	@Override
	protected Execution getExecution()
	{
		return execution_;
	}
	@Override
	public void run()
	{
		execution_.scoreGoal();
	}
}
