/*
 * Plan whose precondition goal names three arguments, mapped to X0, X1 and X2 in the order they
 * appear; the checks bind none of them and evaluate each goal as stored, turning the invariant
 * result into 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieFreeKickOwnAfterCatch extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieFreeKickOwnAfterCatch(Prolog pp) {
		super(pp);
		internal_name_="subGoalieFreeKickOwnAfterCatch";
		// These three names differ from the incoming parameters Self and Ball.
		param_name_conversions_.put("Cycle", "X0");
		param_name_conversions_.put("WaitingTime", "X1");
		param_name_conversions_.put("MaxTime", "X2");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoaliefreekickownaftercatch_pre(Cycle,WaitingTime,MaxTime)");
		setPostcondition("subgoaliefreekickownaftercatch_post");
		setInvariant("subgoaliefreekickownaftercatch_inv");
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
