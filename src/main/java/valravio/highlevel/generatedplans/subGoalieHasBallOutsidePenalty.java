/*
 * Plan over Self and Ball whose precondition alone takes an argument, the agent, held under X0;
 * checking the precondition binds that value first, while the postcondition and invariant are
 * evaluated as stored.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieHasBallOutsidePenalty extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieHasBallOutsidePenalty(Prolog pp) {
		super(pp);
		internal_name_="subGoalieHasBallOutsidePenalty";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoaliehasballoutsidepenalty_pre(Self)");
		setPostcondition("subgoaliehasballoutsidepenalty_post");
		setInvariant("subgoaliehasballoutsidepenalty_inv");
	}
	public boolean checkPreconditions() {
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		// Gives 1 when the invariant holds and -1 when it does not.
		return invariants_.checkCondition()? 1 : -1;
	}
}
