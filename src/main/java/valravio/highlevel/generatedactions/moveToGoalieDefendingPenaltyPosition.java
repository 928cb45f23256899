/*
 * Wraps an action that sends the goalie to its penalty-defending spot. Self maps to X0 and is
 * bound at index 0 in both the precondition and the postcondition before they are evaluated, while
 * run calls the executor without any slot values.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class moveToGoalieDefendingPenaltyPosition extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public moveToGoalieDefendingPenaltyPosition(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "moveToGoalieDefendingPenaltyPosition";

		param_name_conversions_.put("Self","X0");

		incoming_parameters_.add("Self");

		setPrecondition("movetogoaliedefendingpenaltyposition_pre(Self)");
		setPostcondition("movetogoaliedefendingpenaltyposition_post(Self)");
		setInvariant("movetogoaliedefendingpenaltyposition_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		// The invariant goal has no arguments, so it is evaluated without binding and reported as
		// 1 on success or -1 on failure.
		boolean result_value = invariants_.checkCondition();
		return result_value?1:-1;
	}

	@Override
	protected Execution getExecution() 
	{
		return execution_;
	}

	@Override
	public void run() 
	{
		execution_.moveToGoalieDefendingPenaltyPosition();
	}
}
