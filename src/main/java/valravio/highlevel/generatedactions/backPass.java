/*
 * Defines an Action that calls directPass on the Execute backend with the Goalie value from the
 * precondition backpass_pre(Goalie,Self). Only Self is an incoming parameter, and it is unified at
 * index 1, its position in the term. The goalie under X0 is not bound before the check.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class backPass extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public backPass(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "backPass"; 
	    param_name_conversions_.put("Goalie","X0");
	    param_name_conversions_.put("Self","X1");
	    incoming_parameters_.add("Self");
	    setPrecondition("backpass_pre(Goalie,Self)");
	    setPostcondition("backpass_post");
	    setInvariant("backpass_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(1, getVariableValue("X1"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		return postconditions_.checkCondition();
	}

	public int checkInvariants() 
	{
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	public void run()
	{
		// X0 is the Goalie variable; the Integer cast throws ClassCastException on any other
		// stored type.
		execution_.directPass((Integer)getVariableValue("X0"));
	}
}
