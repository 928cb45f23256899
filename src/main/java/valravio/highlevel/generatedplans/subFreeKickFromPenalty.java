/*
 * Configures the plan subFreeKickFromPenalty with incoming parameters Self and Ball. Its
 * precondition takes five arguments, Ball, Cycle, WaitingTime, MaxTime and
 * WaitingTimeForPositioning, renamed X0 to X4 in that order. checkPreconditions unifies the value
 * of X0, the Ball, into argument 0 and then evaluates.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subFreeKickFromPenalty extends Plan {
	private static final long serialVersionUID = 1L;

	public subFreeKickFromPenalty(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subFreeKickFromPenalty";
		// Here Ball, not Self, is X0, so the value unified at index 0 is the ball; Self appears in
		// no condition.
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Cycle", "X1");
		param_name_conversions_.put("WaitingTime", "X2");
		param_name_conversions_.put("MaxTime", "X3");
		param_name_conversions_.put("WaitingTimeForPositioning", "X4");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subfreekickfrompenalty_pre(Ball,Cycle,WaitingTime,MaxTime,WaitingTimeForPositioning)");
		setPostcondition("subfreekickfrompenalty_post");
		setInvariant("subfreekickfrompenalty_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Only Ball is bound; the other four precondition arguments get no value from this method.
		preconditions_.unify(0, this.getVariableValue("X0"), "object"); 
		return preconditions_.checkCondition(); 
	}



	/* check postconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPostconditions()
	 */
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}



	/* check invariants
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkInvariants()
	 */
	@Override
	public int checkInvariants() {
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
