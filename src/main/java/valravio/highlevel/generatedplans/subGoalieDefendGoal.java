/*
 * Plan registering Self and Ball as incoming parameters with three goals that take no arguments;
 * each check evaluates its goal directly without binding anything first.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieDefendGoal extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieDefendGoal(Prolog pp) {
		super(pp);
		internal_name_="subGoalieDefendGoal";
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoaliedefendgoal_pre");
		setPostcondition("subgoaliedefendgoal_post");
		setInvariant("subgoaliedefendgoal_inv");
	}
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		// Returns 1 for a holding invariant and -1 for a failed one.
		return invariants_.checkCondition()? 1 : -1;
	}
}
