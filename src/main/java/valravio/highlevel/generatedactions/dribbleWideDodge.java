package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action for dribblewidedodge conditions; run performs Execute.dribbleKick rather than a
 * dodge-specific routine.
 */
public class dribbleWideDodge extends Action {
	private static final long serialVersionUID = 1L;

	private Execute execution_;

	/**
	 * Constructor of the Motion dribbleWideDodge.
	 */
	public dribbleWideDodge(Prolog prolog, Execution execution) {
		super(prolog);
		// Throws ClassCastException if the Execution is not an Execute.
		execution_ = (Execute) execution;

		internal_name_ = "dribbleWideDodge";

		// Self maps to X0, which checkPreconditions reads back for argument 0.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");

		setPrecondition("dribblewidedodge_pre(Self)");
		setPostcondition("dribblewidedodge_post");
		setInvariant("dribblewidedodge_inv");
	}

	/**
	 * Checks if all preconditions of the motion are true at the moment.
	 * 
	 * @return preconditions.checkCondition()
	 */
	@Override
	public boolean checkPreconditions() {
		// Fills argument 0 of dribblewidedodge_pre(Self) from X0 before the query.
		preconditions_.unify(0, getVariableValue("X0"), "object");

		return preconditions_.checkCondition();
	}

	/**
	 * Checks if the postconditions of the motion are true after the execution.
	 * 
	 * @return postconditions.checkCondition()
	 */
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() {
		boolean result_value = invariants_.checkCondition();
		// 1 means the invariant holds, -1 means it failed.
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	/**
	 * Executes Execute dribbleKick.
	 */
	@Override
	public void run() {
		execution_.dribbleKick();
	}
}
