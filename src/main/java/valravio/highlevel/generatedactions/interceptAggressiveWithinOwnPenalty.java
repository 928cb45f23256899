package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Intercept action limited by the interceptaggressivewithinownpenalty conditions; run calls
 * Execute.intercept.
 */
public class interceptAggressiveWithinOwnPenalty extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion interceptAggressiveWithinOwnPenalty.
	*/
	public interceptAggressiveWithinOwnPenalty(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "interceptAggressiveWithinOwnPenalty";
		
		// Self maps to X0, which checkPreconditions reads back for argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("interceptaggressivewithinownpenalty_pre(Self)");		
		setPostcondition("interceptaggressivewithinownpenalty_post");
		setInvariant("interceptaggressivewithinownpenalty_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds argument 0 of the precondition to the X0 value before querying.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		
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
		// Invariant result becomes 1 on success and -1 on failure.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute intercept.
	 */
	@Override
	public void run() 
	{
		execution_.intercept();
	}
}
