package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/** PDDL Action Class */
public class directTightPass extends Action 
{

	/**
	 * Serialization version for this action; change it only when the serialized form must stop
	 * matching older instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Reference to object containing code for action execution */
	private Execute execution_;

	/** Constructor */
	public directTightPass(Prolog prolog, Execution execution) 
	{
		// The cast below throws ClassCastException unless the given Execution is an Execute.
		super(prolog);
		// create an instance of the underlying action execution implementation
		execution_ = (Execute)execution;
		// set internal name of the action
		internal_name_ = "directTightPass";
		// set mapping to convert prolog iternal variable names to java internal names
		param_name_conversions_.put("Target", "X0");
		// The order Target, Self fixes Self at argument index 1 of the precondition term, matching
		// the unify call.
		param_name_conversions_.put("Self", "X1");
		// set names of parameters that are changed in this action and are not e.g. passed in
		incoming_parameters_.add("Self");
		// set to use Conditions as parsed by the prolog engine
		setPrecondition("directtightpass_pre(Target,Self)");
		setPostcondition("directtightpass_post");
		setInvariant("directtightpass_inv");
	}
	
	/**
	 * Self is unified at index 1 first, so the precondition is evaluated for this player.
	 */
	public boolean checkPreconditions() 
	{
		// Set value for the subgoal of type Java class corresponding to
		// subgoal of # DL predicate
		
		// Value of internal prolog variable Self is set to one of the input Java parameters		
		preconditions_.unify(1, getVariableValue("X1"), "object");
		
		// test truth value of the precondition and return the result
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		return postconditions_.checkCondition();
	}
	
	/** Returns actual value of the predicate defining the invariants of the action */
	public int checkInvariants() 
	{
		// test truth value of the invariant and return the result
		boolean result_value = invariants_.checkCondition();
		// 1 means the invariant holds and -1 means it fails; 0 is never returned.
		return (result_value ? 1 : -1);
	}
	
	protected Execution getExecution()
	{
		return execution_;
	}
	
	/** Launch action to be executed, if it should be physically executed it
	 *  calls here execution_.playerKick, etc. passing the reference
	 *  to it to get it started.
	 */
	public void run() 
	{
		// Same target handling as the other direct passes, but it calls tightDirectPass; X0 must
		// hold an Integer.
		execution_.tightDirectPass((Integer)getVariableValue("X0"));	
	}	
}
