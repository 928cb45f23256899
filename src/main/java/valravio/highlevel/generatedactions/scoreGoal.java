/*
 * Models a shot on goal as a planner action whose precondition takes both the ball and the acting
 * player, and both are supplied from outside. checkPreconditions unifies each into its slot and
 * evaluates the query. run calls scoreGoal on the executor without arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class scoreGoal extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public scoreGoal(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "scoreGoal";
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Self", "X1");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("scoregoal_pre(Ball,Self)");
		setPostcondition("scoregoal_post");
		setInvariant("scoregoal_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// Slots follow the term order Ball, Self (0 and 1), not the order in which incoming
		// parameters were added, which is Self then Ball.
		Object argument_value = getVariableValue("X0");
		preconditions_.unify(0,argument_value,"object");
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
