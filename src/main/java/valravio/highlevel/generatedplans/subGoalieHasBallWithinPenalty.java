/*
 * Plan whose precondition and invariant both take the agent as argument: Self maps to X0, and each
 * of those two checks binds the X0 value into its goal before evaluating it, while the
 * postcondition has none.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieHasBallWithinPenalty extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieHasBallWithinPenalty(Prolog pp) {
		super(pp);
		internal_name_="subGoalieHasBallWithinPenalty";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoaliehasballwithinpenalty_pre(Self)");
		setPostcondition("subgoaliehasballwithinpenalty_post");
		setInvariant("subgoaliehasballwithinpenalty_inv(Self)");
	}
	public boolean checkPreconditions() {
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		// The same X0 value fills argument 0 of subgoaliehasballwithinpenalty_inv(Self) on every
		// invariant check.
		invariants_.unify(0, getVariableValue("X0"), "object");
		return invariants_.checkCondition()? 1 : -1;
	}
}
