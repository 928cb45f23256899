/*
 * Defines a plan with Self and Ball as incoming parameters and a precondition over four names,
 * mapped to X0 through X3 in argument order. Neither incoming parameter appears in any condition.
 * Each check evaluates its condition without first unifying a value, and invariants come back as 1
 * or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subCornerKickOwn extends Plan {

	private static final long serialVersionUID = 1L;

	public subCornerKickOwn(Prolog p) {
		super(p);
		internal_name_="subCornerKickOwn";
		
		// X0 to X3 follow the order Cycle, WaitingTime, WaitingTimeForPositioning, MaxTime, which
		// matches the order of the arguments in the precondition text.
		param_name_conversions_.put("Cycle", "X0");
		param_name_conversions_.put("WaitingTime", "X1");
		param_name_conversions_.put("WaitingTimeForPositioning", "X2");
		param_name_conversions_.put("MaxTime", "X3");
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		setPrecondition("subcornerkickown_pre(Cycle,WaitingTime,WaitingTimeForPositioning,MaxTime)");	
		setPostcondition("subcornerkickown_post");
		setInvariant("subcornerkickown_inv");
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
