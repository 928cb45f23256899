package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class dribblePosToGo extends Action
{

	/**
	 * Serialization version for this action; change it only when the serialized form must stop
	 * matching older instances.
	 */
	private static final long serialVersionUID = 1L;

	/** Reference to object containing code for action execution */
	private Execute execution_;

	/** Constructor */
	public dribblePosToGo(Prolog prolog, Execution execution)
	{
		// The cast below throws ClassCastException unless the given Execution is an Execute.
		super(prolog);
		// create an instance of the underlying action execution implementation
		execution_ = (Execute)execution;
		// set internal name of the action
		internal_name_ = "dribblePosToGo";
		// set mapping to convert prolog iternal variable names to java internal names
		param_name_conversions_.put("Self", "X0");
		// set names of parameters that are changed in this action and are not e.g. passed in
		incoming_parameters_.add("Self");
		// set to use Conditions as parsed by the prolog engine
		setPrecondition("dribblepostogo_pre(Self)");
		// The postcondition and invariant have no arguments; Self, as X0 at index 0, is bound only
		// for the precondition.
		setPostcondition("dribblepostogo_post");
		setInvariant("dribblepostogo_inv");

	}

	/** Returns actual value of the predicate defining the preconditions of the action */
	public boolean checkPreconditions()
	{
		// Set value for the subgoal of type Java class corresponding to
		// subgoal of # DL predicate

		// Value of internal prolog variable Self is set to one of the input Java parameters
		// NOTE: here we need to take care of the object type name
		preconditions_.unify(0, getVariableValue("X0"), "object");

		// test truth value of the precondition and return the result
		return preconditions_.checkCondition();
	}

	/** Returns actual value of the predicate defining the post-conditions of the action */
	public boolean checkPostconditions()
	{
		// Nothing is unified here because the postcondition term has no variables.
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

	/** Returns object containing code for action execution */
	protected Execution getExecution()
	{
		return execution_;
	}

	/** Launch action to be executed, if it should be physically executed it
	 *  actually calls here execution_.playerKick, etc. passing the reference
	 *  to it to get it started.
	 */
	public void run()
	{
		// Runs the shared dribbleKick; no target position is passed from this class.
		execution_.dribbleKick();
	}
}
