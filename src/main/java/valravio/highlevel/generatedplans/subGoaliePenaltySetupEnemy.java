/*
 * Plan with only Self as incoming parameter whose three goals take no arguments; each check method
 * therefore evaluates its stored goal directly without unify calls.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoaliePenaltySetupEnemy extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoaliePenaltySetupEnemy(Prolog pp) {
		super(pp);
		internal_name_="subGoaliePenaltySetupEnemy";
		incoming_parameters_.add("Self");
		setPrecondition("subgoaliepenaltysetupenemy_pre");
		setPostcondition("subgoaliepenaltysetupenemy_post");
		setInvariant("subgoaliepenaltysetupenemy_inv");
	}
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		// A true invariant gives 1, a false one -1.
		return invariants_.checkCondition()? 1 : -1;
	}
}
