/*
 * Declares a planner action whose precondition pairs the acting player with an enemy and whose run
 * calls scoreGoalUnconditional. Self is supplied and unified at index 0. Enemy is mapped to X1 but
 * is left free in the query and is not passed to the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class scoreGoalIfEnemyHasBallWithinAttackingZone extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public scoreGoalIfEnemyHasBallWithinAttackingZone(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "scoreGoalIfEnemyHasBallWithinAttackingZone";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Enemy", "X1");
		incoming_parameters_.add("Self");
		setPrecondition("scoregoalifenemyhasballwithinattackingzone_pre(Self,Enemy)");
		setPostcondition("scoregoalifenemyhasballwithinattackingzone_post");
		setInvariant("scoregoalifenemyhasballwithinattackingzone_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// Index 0 and X0 both refer to Self, the first argument of
		// scoregoalifenemyhasballwithinattackingzone_pre(Self,Enemy).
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
		// The boolean from checkCondition becomes 1 when true and -1 when false.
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
		execution_.scoreGoalUnconditional();
	}
}
