package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for foul conditions taking Self and Enemy; only Self is an incoming parameter.
 */
public class foul extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion foul.
	*/
	public foul(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "foul";
		
		param_name_conversions_.put("Self", "X0");
		// Enemy maps to X1, but only Self is added as incoming and only argument 0 is unified.
		param_name_conversions_.put("Enemy", "X1");
		incoming_parameters_.add("Self");		
		
		setPrecondition("foul_pre(Self,Enemy)");		
		setPostcondition("foul_post");
		setInvariant("foul_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		// Binds only argument 0 (Self) of foul_pre(Self,Enemy); argument 1 stays unbound for
		// Prolog.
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
		// 1 when the invariant holds, -1 when it fails.
		return result_value?1:-1;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute foul.
	 */
	@Override
	public void run() 
	{
		execution_.foul();
	}
}
