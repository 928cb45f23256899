/*
 * Sets up a running pass toward a target as a planner action in which only Self is supplied and
 * pushed into argument 1 of the precondition before it is checked. run casts X0 to Integer and X2
 * and X3 to Double for runningPass, so a value of another type in those variables throws
 * ClassCastException.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToCentralStriker extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToCentralStriker(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToCentralStriker";
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstocentralstriker_pre(Target,Self,PositionX,PositionY)");
		setPostcondition("runningpasstocentralstriker_post");
		setInvariant("runningpasstocentralstriker_inv");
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
		// The invariant result is widened to an int: true gives 1 and false gives -1, and no other
		// value is returned.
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
