package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Parameterless action: none of its conditions take arguments, so nothing is unified before
 * checking.
 */
public class dummyCoach extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion dummyCoach.
	*/
	public dummyCoach(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "dummyCoach";
		
		// Condition names carry no arguments, matching the absent parameter mappings.
		setPrecondition("dummycoach_pre");		
		setPostcondition("dummycoach_post");
		setInvariant("dummycoach_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// No unify step, since dummycoach_pre has no argument to bind.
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
		// Returns 1 when the invariant holds and -1 otherwise.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute dummyCoach.
	 */
	@Override
	public void run() 
	{
		execution_.dummyCoach();
	}
}
