/*
 * Wraps an action that runs the executor's interceptToTackle once a three-argument Prolog
 * precondition over Self, Enemy and Ball succeeds; the postcondition and invariant goals take no
 * arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptToEnemyWithinOwnPenalty extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public interceptToEnemyWithinOwnPenalty(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "interceptToEnemyWithinOwnPenalty";

		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("Enemy","X1");
		param_name_conversions_.put("Ball","X2");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");

		setPrecondition("intercepttoenemywithinownpenalty_pre(Self,Enemy,Ball)");
		setPostcondition("intercepttoenemywithinownpenalty_post");
		setInvariant("intercepttoenemywithinownpenalty_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Only positions 0 (Self) and 2 (Ball) are bound; Enemy at position 1 is left unbound, in
		// line with it not being registered as an incoming parameter.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(2, getVariableValue("X2"), "object");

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
		// Takes no slot values, so none of the bound variables are passed to the executor.
		execution_.interceptToTackle();
	}
}
