package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for fastdribble conditions; run shares Execute.dribbleKick with dribbleWideDodge.
 */
public class fastDribble extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion fastDribble.
	*/
	public fastDribble(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "fastDribble";
		
		// Self maps to X0, which checkPreconditions reads back for argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("fastdribble_pre(Self)");		
		setPostcondition("fastdribble_post");
		setInvariant("fastdribble_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds argument 0 of fastdribble_pre(Self) to the X0 value before querying.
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
	 * Executes Execute dribbleKick.
	 */
	@Override
	public void run() 
	{
		execution_.dribbleKick();
	}
}
