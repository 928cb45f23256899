/*
 * Plan taking Self and Ball as incoming parameters, yet none of its three goals has arguments, so
 * no name is mapped to a positional variable and each check evaluates its goal directly.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalKickEnemy extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalKickEnemy(Prolog pp) {
		super(pp);
		internal_name_="subGoalKickEnemy";
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoalkickenemy_pre");
		setPostcondition("subgoalkickenemy_post");
		setInvariant("subgoalkickenemy_inv");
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
