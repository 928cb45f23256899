/*
 * Builds a planner action that, once its precondition holds for the given player, asks the
 * executor for a running pass to a target at a coordinate. Parameter names map to positional
 * variables X0 to X3, whose number equals the argument index in
 * runningpasstomoredangerousplayeraggressive_pre, and every method below relies on that alignment.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToMoreDangerousPlayerAggressive extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToMoreDangerousPlayerAggressive(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToMoreDangerousPlayerAggressive";
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstomoredangerousplayeraggressive_pre(Target,Self,PositionX,PositionY)");
		setPostcondition("runningpasstomoredangerousplayeraggressive_post");
		setInvariant("runningpasstomoredangerousplayeraggressive_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// For example, Self sits second in the term, so it is read as X1 and unified at index 1.
		// Reordering the term without updating both would bind the wrong argument.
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
