/*
 * Plans and triggers a running pass: the precondition query is checked with the acting player
 * bound, and run sends the target id and an x, y pair to runningPass. Target, PositionX and
 * PositionY are not unified before the check, and run reads them afterward through
 * getVariableValue.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassToMoreDangerousPlayer extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassToMoreDangerousPlayer(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassToMoreDangerousPlayer";
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		// Only Self is listed as incoming, which is why checkPreconditions unifies a single
		// argument.
		incoming_parameters_.add("Self");
		setPrecondition("runningpasstomoredangerousplayer_pre(Target,Self,PositionX,PositionY)");
		setPostcondition("runningpasstomoredangerousplayer_post");
		setInvariant("runningpasstomoredangerousplayer_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// Index 1 is Self's slot in the precondition term, and X1 names the same slot.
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
