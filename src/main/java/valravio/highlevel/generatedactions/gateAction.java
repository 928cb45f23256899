package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action whose postcondition, not precondition, takes Self; run passes Self as an Integer to
 * Execute.gate.
 */
public class gateAction extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion gateAction.
	*/
	public gateAction(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "gateAction";
		
		// Self is incoming but has no X-name mapping, so it is read under "Self" directly.
		incoming_parameters_.add("Self");		
		
		setPrecondition("gateaction_pre");		
		setPostcondition("gateaction_post(Self)");
		setInvariant("gateaction_inv");
	}
	
	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() 
	{
		return preconditions_.checkCondition();
	}
	
	/**
	 * Checks if the postconditions of the motion are true after the execution.
	 * @return postconditions.checkCondition()
	 */
	@Override
	public boolean checkPostconditions() 
	{
		
		// Reads the variable under "Self", not an X name, to fill argument 0 of
		// gateaction_post(Self).
		postconditions_.unify(0, getVariableValue("Self"), "object");
		
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() 
	{
		// Always 0: the invariant is never queried.
		return 0;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute gate.
	 */
	@Override
	public void run() 
	{
		// Throws ClassCastException if Self is not an Integer, or NullPointerException on unboxing
		// null.
		execution_.gate((Integer)getVariableValue("Self"));
	}
}
