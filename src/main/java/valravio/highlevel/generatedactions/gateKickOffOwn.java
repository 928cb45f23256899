package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Parameterless action whose run calls Execute.dummy.
 */
public class gateKickOffOwn extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion gateKickOffOwn.
	*/
	public gateKickOffOwn(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException unless the Execution is an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "gateKickOffOwn";
				
		// Conditions take no arguments, so nothing is unified before checking.
		setPrecondition("gatekickoffown_pre");		
		setPostcondition("gatekickoffown_post");
		setInvariant("gatekickoffown_inv");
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
		// Always 0: gatekickoffown_inv is set but never queried.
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
