/*
 * Plan whose precondition goal names four arguments, mapped to X0 through X3 in the order they
 * appear in the goal; the check methods bind nothing and evaluate each goal as stored.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalKickOwn extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalKickOwn(Prolog pp) {
		super(pp);
		internal_name_="subGoalKickOwn";
		// WaitingTimeForPositioning, Cycle, WaitingTime and MaxTime are registered here but are
		// not among the incoming parameters, which are Self and Ball.
		param_name_conversions_.put("WaitingTimeForPositioning", "X0");
		param_name_conversions_.put("Cycle", "X1");
		param_name_conversions_.put("WaitingTime", "X2");
		param_name_conversions_.put("MaxTime", "X3");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoalkickown_pre(WaitingTimeForPositioning,Cycle,WaitingTime,MaxTime)");
		setPostcondition("subgoalkickown_post");
		setInvariant("subgoalkickown_inv");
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
