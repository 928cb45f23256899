/*
 * Wraps a running pass in a planner action whose precondition predicate takes Target, Self and a
 * two-coordinate position. The constructor records these as X0 to X3. checkPreconditions binds the
 * supplied Self and evaluates the query, and run forwards the target and coordinates to the
 * executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToCentralStrikerAggressive extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToCentralStrikerAggressive(Prolog prolog,Execution execution)
	{
		super(prolog);
		// The cast runs once at construction, so passing an Execution that is not an Execute fails
		// here with ClassCastException rather than later in run.
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToCentralStrikerAggressive";
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstocentralstrikeraggressive_pre(Target,Self,PositionX,PositionY)");
		// The post and invariant predicates are bare atoms with no arguments, so nothing is
		// unified into them.
		setPostcondition("runningpasstocentralstrikeraggressive_post");
		setInvariant("runningpasstocentralstrikeraggressive_inv");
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
