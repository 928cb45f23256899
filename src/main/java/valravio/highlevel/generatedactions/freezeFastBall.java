package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for freezefastball conditions; run calls Execute.freezeBallToBestKickPosition.
 */
public class freezeFastBall extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion freezeFastBall.
	*/
	public freezeFastBall(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "freezeFastBall";
		
		// Self maps to X0, read back for argument 0 in checkPreconditions.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("freezefastball_pre(Self)");		
		setPostcondition("freezefastball_post");
		setInvariant("freezefastball_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Fills argument 0 of freezefastball_pre(Self) from X0 before the query.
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
		// Encodes the invariant as 1 when it holds and -1 otherwise.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute freezeBallToBestKickPosition.
	 */
	@Override
	public void run() 
	{
		execution_.freezeBallToBestKickPosition();
	}
}
