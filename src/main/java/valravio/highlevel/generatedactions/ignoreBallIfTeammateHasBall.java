package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for conditions on Self and Teammate; run calls Execute.turnToBall.
 */
public class ignoreBallIfTeammateHasBall extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion ignoreBallIfTeammateHasBall.
	*/
	public ignoreBallIfTeammateHasBall(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "ignoreBallIfTeammateHasBall";
		
		param_name_conversions_.put("Self", "X0");
		// Teammate maps to X1, but only Self is incoming and only argument 0 is unified.
		param_name_conversions_.put("Teammate", "X1");
		incoming_parameters_.add("Self");		
		
		setPrecondition("ignoreballifteammatehasball_pre(Self,Teammate)");		
		setPostcondition("ignoreballifteammatehasball_post");
		setInvariant("ignoreballifteammatehasball_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds only Self (argument 0); Teammate stays unbound for Prolog.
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
		// Encodes the invariant as 1 when it holds and -1 when it fails.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute turnToBall.
	 */
	@Override
	public void run() 
	{
		execution_.turnToBall();
	}
}
