package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Parameterless action whose run calls Execute.dummy.
 */
public class gateKickOffEnemy extends Action
{
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	* Constructor of the Motion gateKickOffEnemy.
	*/
	public gateKickOffEnemy(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;
	
		internal_name_ = "gateKickOffEnemy";
				
		// Conditions take no arguments, so nothing is unified before checking.
		setPrecondition("gatekickoffenemy_pre");		
		setPostcondition("gatekickoffenemy_post");
		setInvariant("gatekickoffenemy_inv");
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
		// Always 0: gatekickoffenemy_inv is set but never queried.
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
