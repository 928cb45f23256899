/*
 * Plan whose precondition goal takes the agent itself as its only argument; checking the
 * precondition first binds the value held under X0 into that argument, while the postcondition and
 * invariant goals are tested as set.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subFreeWayToGoal extends Plan {
	private static final long serialVersionUID = 1L;
	public subFreeWayToGoal(Prolog pp) {
		super(pp);
		internal_name_="subFreeWayToGoal";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subfreewaytogoal_pre(Self)");
		setPostcondition("subfreewaytogoal_post");
		setInvariant("subfreewaytogoal_inv");
	}
	public boolean checkPreconditions() {
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		// Holds gives 1, fails gives -1.
		return invariants_.checkCondition()? 1 : -1;
	}
}
