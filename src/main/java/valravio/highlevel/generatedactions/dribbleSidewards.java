package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action that checks the dribblesidewards conditions against Prolog and runs
 * Execute.dribbleSidewards when selected.
 */
public class dribbleSidewards extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion dribbleSidewards.
	*/
	public dribbleSidewards(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException unless the Execution passed in is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "dribbleSidewards";
		
		// Self maps to X0, the name checkPreconditions reads back when unifying argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");		
		
		setPrecondition("dribblesidewards_pre(Self)");		
		setPostcondition("dribblesidewards_post");
		setInvariant("dribblesidewards_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds argument 0 of dribblesidewards_pre(Self) to the value held under X0 before the
		// query.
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
		// Invariant result is encoded as 1 when it holds and -1 when it fails.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute dribbleSidewards.
	 */
	@Override
	public void run() 
	{
		execution_.dribbleSidewards();
	}
}
