package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class dribbleGeneratedPlans extends Action
{

	/**
	 * Serialization version for this action; change it only when the serialized form must stop
	 * matching older instances.
	 */
	private static final long serialVersionUID = 1L;

	/** Reference to object containing code for action execution */
	private Execute execution_;

	/** Constructor */
	public dribbleGeneratedPlans(Prolog prolog, Execution execution)
	{
		// Unlike the other actions, no name conversions are added, so values are read by their
		// Prolog names Self, PosX and PosY.
		super(prolog);
		// create an instance of the underlying action execution implementation
		execution_ = (Execute)execution;
		// set internal name of the action
		internal_name_ = "dribbleGeneratedPlans";
		
		// set names of parameters that are changed in this action and are not e.g. passed in
		incoming_parameters_.add("Self");
		// The order Self, PosX, PosY matches the argument order of the post and invariant terms,
		// and so the unify indices 0, 1, 2.
		incoming_parameters_.add("PosX");
		incoming_parameters_.add("PosY");
		// set to use Conditions as parsed by the prolog engine
		setPrecondition("dribblegeneratedplans_pre");
		// Here the precondition has no arguments and the postcondition and invariant carry the
		// variables, the reverse of the other actions.
		setPostcondition("dribblegeneratedplans_post(Self,PosX,PosY)");
		setInvariant("dribblegeneratedplans_inv(Self,PosX,PosY)");
	}

	/** Returns actual value of the predicate defining the preconditions of the action */
	public boolean checkPreconditions()
	{
		// Nothing is bound because the precondition term has no variables.
		return preconditions_.checkCondition();
	}

	/** Returns actual value of the predicate defining the post-conditions of the action */
	public boolean checkPostconditions()
	{
		postconditions_.unify(0, getVariableValue("Self"), "object");
		// The positions are unified as "double-object", while Self stays "object".
		postconditions_.unify(1, getVariableValue("PosX"), "double-object");
		postconditions_.unify(2, getVariableValue("PosY"), "double-object");
		
		// All three arguments must be unified before this check, or the term is evaluated with
		// unbound variables.
		return postconditions_.checkCondition();
	}

	/** Returns actual value of the predicate defining the invariants of the action */
	public int checkInvariants()
	{
		// test truth value of the invariant and return the result
		invariants_.unify(0, getVariableValue("Self"), "object");
		invariants_.unify(1, getVariableValue("PosX"), "double-object");
		invariants_.unify(2, getVariableValue("PosY"), "double-object");
		// Evaluated only after Self, PosX and PosY are bound at indices 0 to 2.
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
		// PosX and PosY must be Doubles, matching the double-object unification, or the casts
		// throw.
		execution_.dribbleGeneratedPlans((Double)getVariableValue("PosX"), (Double)getVariableValue("PosY"));
	}
}
