package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Parameterless action for getballconfidence conditions; run calls Execute.findBall.
 */
public class getBallConfidence extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion getBallConfidence.
	*/
	public getBallConfidence(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "getBallConfidence";
				
		// No parameters are mapped, so the conditions are queried without unification.
		setPrecondition("getballconfidence_pre");		
		setPostcondition("getballconfidence_post");
		setInvariant("getballconfidence_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		return preconditions_.checkCondition();
	}
	
	/**
	 * Checks if the postconditions of the motion are true after the execution.
	 * @return postconditions.checkCondition()
	 */
	@Override
	public boolean checkPostconditions() 
	{
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() 
	{
		boolean result_value = invariants_.checkCondition();
		// Returns 1 when the invariant holds and -1 when it fails.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute findBall.
	 */
	@Override
	public void run() 
	{
		execution_.findBall();
	}
}
