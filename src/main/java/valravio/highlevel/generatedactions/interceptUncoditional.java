/*
 * Wraps an intercept action with no parameters. The Prolog goals are registered as bare atoms,
 * nothing is unified before checking, and run calls the executor's intercept directly.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptUncoditional extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public interceptUncoditional(Prolog parent,Execution execution)
	{
		super(parent);
		execution_          = (Execute) execution;
		
		internal_name_    = "interceptUncoditional";

		setPrecondition("interceptuncoditional_pre");
		setPostcondition("interceptuncoditional_post");
		setInvariant("interceptuncoditional_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// No unify step is needed because the precondition goal has no argument positions to fill.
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
