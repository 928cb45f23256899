package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Parameterless action whose run calls Execute.dummy.
 */
public class gateBeforeKickOff extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion gateBeforeKickOff.
	*/
	public gateBeforeKickOff(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "gateBeforeKickOff";
				
		// No parameters are mapped, so the conditions are queried without unification.
		setPrecondition("gatebeforekickoff_pre");		
		setPostcondition("gatebeforekickoff_post");
		setInvariant("gatebeforekickoff_inv");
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
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() 
	{
		// Always 0: gatebeforekickoff_inv is set but never queried.
		return 0;
	}
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	
	/**
	 * Executes Execute dummy.
	 */
	@Override
	public void run() 
	{
		execution_.dummy();
	}
}
