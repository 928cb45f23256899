/*
 * Turns a running pass into a planner action with a four-argument precondition ordered Target,
 * Self, PositionX, PositionY. The supplied Self is unified at index 1 before the query runs. run
 * then forwards X0 as the target and X2 and X3 as coordinates.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToWingPlayerAggressive extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToWingPlayerAggressive(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToWingPlayerAggressive";
		// The Xn suffix follows the argument position in the precondition string, so Target first
		// gives X0 and Self second gives X1.
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstowingplayeraggressive_pre(Target,Self,PositionX,PositionY)");
		setPostcondition("runningpasstowingplayeraggressive_post");
		setInvariant("runningpasstowingplayeraggressive_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		Object argument_value = getVariableValue("X1");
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
		// checkInvariants reports 1 for a passing invariant and -1 otherwise.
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
		execution_.runningPass((java.lang.Integer)getVariableValue("X0"),
							(java.lang.Double)getVariableValue("X2"),
							(java.lang.Double)getVariableValue("X3"));
	}
}
