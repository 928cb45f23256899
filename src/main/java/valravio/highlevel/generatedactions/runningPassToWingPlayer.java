/*
 * Defines a running-pass planner action whose precondition lists Self first and Target second, so
 * Self is X0 and Target is X1. checkPreconditions binds the supplied Self at index 0 and runs the
 * query. run passes X1 as the Integer target and X2 and X3 as Double coordinates.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToWingPlayer extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToWingPlayer(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToWingPlayer";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Target", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstowingplayer_pre(Self,Target,PositionX,PositionY)");
		setPostcondition("runningpasstowingplayer_post");
		setInvariant("runningpasstowingplayer_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// The index and the variable here are 0 and X0, matching Self's first position. Using
		// index 1 would bind the supplied player into the Target slot instead.
		Object argument_value = getVariableValue("X0");
		preconditions_.unify(0,argument_value,"object");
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
		execution_.runningPass((java.lang.Integer)getVariableValue("X1"),
							(java.lang.Double)getVariableValue("X2"),
							(java.lang.Double)getVariableValue("X3"));
	}
}
