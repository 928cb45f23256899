/*
 * Plan for which only Self is an incoming parameter; its precondition goal takes that agent as
 * argument, bound from X0 at check time, and the other two goals take no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subGetRidOfBall extends Plan {
	private static final long serialVersionUID = 1L;
	public subGetRidOfBall(Prolog pp) {
		super(pp);
		internal_name_="subGetRidOfBall";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subgetridofball_pre(Self)");
		setPostcondition("subgetridofball_post");
		setInvariant("subgetridofball_inv");
	}
	public boolean checkPreconditions() {
		// Position 0 of subgetridofball_pre(Self) receives the X0 value.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	public int checkInvariants() {
		return invariants_.checkCondition()? 1 : -1;
	}
}
