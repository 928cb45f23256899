package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Intercept action whose precondition takes Ball before Self; run calls Execute.intercept.
 */
public class interceptAggressiveWithinAttackingZone extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion interceptAggressiveWithinAttackingZone.
	*/
	public interceptAggressiveWithinAttackingZone(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "interceptAggressiveWithinAttackingZone";
		
		// X names follow argument order in the precondition: Ball is X0 and Self is X1, though
		// Self is added as incoming first.
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Self", "X1");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		setPrecondition("interceptaggressivewithinattackingzone_pre(Ball,Self)");		
		setPostcondition("interceptaggressivewithinattackingzone_post");
		setInvariant("interceptaggressivewithinattackingzone_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Argument indices must match X0 and X1, so swapping these lines would bind Ball and Self
		// to the wrong slots.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(1, getVariableValue("X1"), "object");
		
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
		// 1 when the invariant holds, -1 when it fails.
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
