/*
 * Declares a planner action whose precondition relates the acting player to an enemy and whose
 * execution makes the player wait with the ball. Only Self is supplied and unified at index 0, and
 * Enemy stays a free argument of the query.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class safeBallFromNearestEnemy extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public safeBallFromNearestEnemy(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "safeBallFromNearestEnemy";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Enemy", "X1");
		incoming_parameters_.add("Self");
		setPrecondition("safeballfromnearestenemy_pre(Self,Enemy)");
		setPostcondition("safeballfromnearestenemy_post");
		setInvariant("safeballfromnearestenemy_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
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
		// A holding invariant maps to 1 and a failing one to -1.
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
		// The low-level call takes no arguments, so neither Self nor Enemy is passed to the
		// executor.
		execution_.waitWithBall();
	}
}
