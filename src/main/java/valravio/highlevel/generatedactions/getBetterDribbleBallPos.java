package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for getbetterdribbleballpos conditions; run calls Execute.betterDribbleBallPosition.
 */
public class getBetterDribbleBallPos extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion getBetterDribbleBallPos.
	*/
	public getBetterDribbleBallPos(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "getBetterDribbleBallPos";
		
		// Self maps to X0, which checkPreconditions reads back for argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("getbetterdribbleballpos_pre(Self)");		
		setPostcondition("getbetterdribbleballpos_post");
		setInvariant("getbetterdribbleballpos_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds argument 0 of getbetterdribbleballpos_pre(Self) to the X0 value before querying.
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
		// Invariant result is 1 on success and -1 on failure.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute betterDribbleBallPosition.
	 */
	@Override
	public void run() 
	{
		execution_.betterDribbleBallPosition();
	}
}
