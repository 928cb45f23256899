/*
 * Creates a planner action with a one-argument precondition on the acting player, and run calls
 * scoreGoalUnconditional on the executor. The constructor maps Self to X0, and checkPreconditions
 * binds it at index 0 and evaluates the query. The post and invariant checks evaluate
 * argument-free predicates.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class scoreGoalIfEnemyCanTackleWithinAttackingZone extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public scoreGoalIfEnemyCanTackleWithinAttackingZone(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "scoreGoalIfEnemyCanTackleWithinAttackingZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("scoregoalifenemycantacklewithinattackingzone_pre(Self)");
		setPostcondition("scoregoalifenemycantacklewithinattackingzone_post");
		setInvariant("scoregoalifenemycantacklewithinattackingzone_inv");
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
		// A failing invariant yields -1 and a holding one yields 1.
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
		// run itself does no check of the precondition before calling the executor.
		execution_.scoreGoalUnconditional();
	}
}
