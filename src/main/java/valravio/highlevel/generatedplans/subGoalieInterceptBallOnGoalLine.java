/*
 * Plan whose precondition takes Ball, Self, X and Y and whose invariant takes Self, X and Y; the
 * names map to X0 through X3, and each check binds its slots by argument position before
 * evaluating.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGoalieInterceptBallOnGoalLine extends Plan {
	private static final long serialVersionUID = 1L;
	public subGoalieInterceptBallOnGoalLine(Prolog pp) {
		super(pp);
		internal_name_="subGoalieInterceptBallOnGoalLine";
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("X", "X2");
		param_name_conversions_.put("Y", "X3");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subgoalieinterceptballongoalline_pre(Ball,Self,X,Y)");
		setPostcondition("subgoalieinterceptballongoalline_post");
		setInvariant("subgoalieinterceptballongoalline_inv(Self,X,Y)");
	}
	public boolean checkPreconditions() {
		preconditions_.unify(0, getVariableValue("X0"), "object");
		// X and Y at positions 2 and 3 of the precondition are not bound here.
		preconditions_.unify(1, getVariableValue("X1"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		invariants_.unify(0, getVariableValue("X1"), "object");
		// Positions shift for the invariant: Self is index 0, then X at 1 and Y at 2, both bound
		// without the object tag.
		invariants_.unify(1, getVariableValue("X2"));
		invariants_.unify(2, getVariableValue("X3"));
		return invariants_.checkCondition()? 1 : -1;
	}
}
