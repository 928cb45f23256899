/*
 * Wraps an action whose precondition, postcondition and invariant goals all take Self, each bound
 * from slot X0 at argument 0 before evaluation; run turns the player around through the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class locateSelf extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public locateSelf(Prolog parent,Execution execution)
	{
		super(parent);
		execution_          = (Execute) execution;
		
		internal_name_    = "locateSelf";

		param_name_conversions_.put("Self","X0");

		incoming_parameters_.add("Self");

		setPrecondition("locateself_pre(Self)");
		setPostcondition("locateself_post(Self)");
		setInvariant("locateself_inv(Self)");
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
		// The invariant goal has one argument, so Self must be bound here as well before
		// evaluation.
		invariants_.unify(0, getVariableValue("X0"), "object");

		boolean result_value = invariants_.checkCondition();
		// 1 when the invariant holds, -1 when it fails.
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
		execution_.turnAround();
	}
}
