/*
 * Plan with only Self as incoming parameter and three goals with no arguments; each check method
 * evaluates its goal unchanged, and the invariant check reports 1 for true and -1 for false.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoaliePenalty extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoaliePenalty(Prolog pp) {
		super(pp);
		internal_name_="subGoaliePenalty";
		incoming_parameters_.add("Self");
		setPrecondition("subgoaliepenalty_pre");
		setPostcondition("subgoaliepenalty_post");
		setInvariant("subgoaliepenalty_inv");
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
