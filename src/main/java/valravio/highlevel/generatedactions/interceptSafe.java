/*
 * Wraps an intercept action whose Prolog precondition takes Self and Ball, which are bound before
 * the goal is evaluated. The postcondition and invariant goals carry no arguments and are
 * evaluated as registered, and run delegates to the executor's intercept.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptSafe extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public interceptSafe(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "interceptSafe";

		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("Ball","X1");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");

		setPrecondition("interceptsafe_pre(Self,Ball)");
		setPostcondition("interceptsafe_post");
		setInvariant("interceptsafe_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Arguments are bound by position in the goal string, so 0 is Self and 1 is Ball;
		// reordering the goal's arguments requires changing these indexes.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(1, getVariableValue("X1"), "object");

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
		execution_.intercept();
	}
}
