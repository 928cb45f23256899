/*
 * Defines a plan whose precondition has one argument, StartCycle, mapped to X0; the other
 * conditions take no arguments. The checks evaluate their conditions without first binding any
 * value, and checkInvariants converts the result to 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subCoachStandardKickOwn extends Plan {

	private static final long serialVersionUID = 1L;

	public subCoachStandardKickOwn(Prolog p) {
		super(p);
		internal_name_="subCoachStandardKickOwn";

		param_name_conversions_.put("StartCycle", "X0");

		setPrecondition("subcoachstandardkickown_pre(StartCycle)");
		setPostcondition("subcoachstandardkickown_post");
		setInvariant("subcoachstandardkickown_inv");
	}

	@Override
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() {
		return invariants_.checkCondition() ? 1 : -1;
	}

}
