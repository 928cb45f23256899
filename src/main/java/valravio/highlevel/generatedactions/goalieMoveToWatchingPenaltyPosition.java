package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action whose pre- and postconditions both take Self; run calls
 * Execute.moveToGoalieWatchingPenaltyPosition.
 */
public class goalieMoveToWatchingPenaltyPosition extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion goalieMoveToWatchingPenaltyPosition.
	*/
	public goalieMoveToWatchingPenaltyPosition(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "goalieMoveToWatchingPenaltyPosition";
		
		// Self maps to X0, used by both condition checks for argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("goaliemovetowatchingpenaltyposition_pre(Self)");		
		setPostcondition("goaliemovetowatchingpenaltyposition_post(Self)");
		setInvariant("goaliemovetowatchingpenaltyposition_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds argument 0 of the precondition from X0 before the query.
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
		// The postcondition is a separate query, so argument 0 must be bound from X0 again here.
		postconditions_.unify(0, getVariableValue("X0"), "object");
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() 
	{
		boolean result_value = invariants_.checkCondition();
		// 1 when the invariant holds, -1 otherwise.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute moveToGoalieWatchingPenaltyPosition.
	 */
	@Override
	public void run() 
	{
		execution_.moveToGoalieWatchingPenaltyPosition();
	}
}
