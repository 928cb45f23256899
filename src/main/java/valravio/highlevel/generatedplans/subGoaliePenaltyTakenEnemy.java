/*
 * Plan whose precondition goal takes Ball as argument, mapped to X0, though only Self is an
 * incoming parameter; the checks bind nothing and evaluate their goals as set.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoaliePenaltyTakenEnemy extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoaliePenaltyTakenEnemy(Prolog pp) {
		super(pp);
		internal_name_="subGoaliePenaltyTakenEnemy";
		// X0 is the slot for the Ball argument of subgoaliepenaltytakenenemy_pre(Ball).
		param_name_conversions_.put("Ball", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subgoaliepenaltytakenenemy_pre(Ball)");
		setPostcondition("subgoaliepenaltytakenenemy_post");
		setInvariant("subgoaliepenaltytakenenemy_inv");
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
