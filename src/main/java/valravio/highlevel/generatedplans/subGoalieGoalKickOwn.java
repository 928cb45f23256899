/*
 * Plan with only Self as incoming parameter and three argument-free goals; the check methods
 * evaluate those goals directly, the invariant check mapping true to 1 and false to -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieGoalKickOwn extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieGoalKickOwn(Prolog pp) {
		super(pp);
		internal_name_="subGoalieGoalKickOwn";
		incoming_parameters_.add("Self");
		setPrecondition("subgoaliegoalkickown_pre");
		setPostcondition("subgoaliegoalkickown_post");
		setInvariant("subgoaliegoalkickown_inv");
	}
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		return invariants_.checkCondition()? 1 : -1;
	}
}
