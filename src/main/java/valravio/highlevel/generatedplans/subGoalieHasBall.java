/*
 * Plan whose precondition takes the agent as argument: Self is assigned X0, and checkPreconditions
 * binds the X0 value into the goal before it is evaluated; postcondition and invariant take no
 * arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieHasBall extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieHasBall(Prolog pp) {
		super(pp);
		internal_name_="subGoalieHasBall";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoaliehasball_pre(Self)");
		setPostcondition("subgoaliehasball_post");
		setInvariant("subgoaliehasball_inv");
	}
	public boolean checkPreconditions() {
		// Index 0 is the Self slot of subgoaliehasball_pre(Self).
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		return invariants_.checkCondition()? 1 : -1;
	}
}
