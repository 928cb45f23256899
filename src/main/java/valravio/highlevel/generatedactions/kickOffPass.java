/*
 * Wraps a pass action. Target maps to X0 and Self to X1, the precondition binds only Self before
 * evaluation, and run passes the Target slot as an Integer to the executor's directPass.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class kickOffPass extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public kickOffPass(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "kickOffPass";

		param_name_conversions_.put("Target","X0");
		param_name_conversions_.put("Self","X1");

		incoming_parameters_.add("Self");

		setPrecondition("kickoffpass_pre(Target,Self)");
		setPostcondition("kickoffpass_post");
		setInvariant("kickoffpass_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Index 1 is Self's position in kickoffpass_pre(Target,Self); Target at index 0 is not
		// bound here.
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
		// X0 must hold an Integer, otherwise the cast throws ClassCastException.
		execution_.directPass((Integer) getVariableValue( "X0" ));
	}
}
