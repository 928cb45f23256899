/*
 * Wraps a dribble in a planner action with a single-argument precondition on the acting player.
 * checkPreconditions unifies that player at index 0 and evaluates the query. run invokes
 * saveBallDribble on the executor with no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class saveBallDribble extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public saveBallDribble(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "saveBallDribble";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		// With one argument the term has only index 0, which is why X0 is the only variable
		// mapped.
		setPrecondition("saveballdribble_pre(Self)");
		setPostcondition("saveballdribble_post");
		setInvariant("saveballdribble_inv");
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
		execution_.saveBallDribble();
	}
}
