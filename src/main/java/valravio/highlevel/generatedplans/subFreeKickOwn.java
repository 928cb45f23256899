/*
 * Configures the plan subFreeKickOwn with incoming parameters Self and Ball and a precondition
 * over Cycle, WaitingTime, WaitingTimeForPositioning and MaxTime, renamed X0 to X3. None of these
 * is an incoming parameter, and each check evaluates its condition without binding anything first.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subFreeKickOwn extends Plan {
	private static final long serialVersionUID = 1L;

	public subFreeKickOwn(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subFreeKickOwn";
		// WaitingTimeForPositioning is X2 and MaxTime is X3, the reverse of their order in
		// subFreeKickFromPenalty; the X numbers follow each precondition's own argument order.
		param_name_conversions_.put("Cycle", "X0");
		param_name_conversions_.put("WaitingTime", "X1");
		param_name_conversions_.put("WaitingTimeForPositioning", "X2");
		param_name_conversions_.put("MaxTime", "X3");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subfreekickown_pre(Cycle,WaitingTime,WaitingTimeForPositioning,MaxTime)");
		setPostcondition("subfreekickown_post");
		setInvariant("subfreekickown_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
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
		// 1 if the invariant holds, -1 if not.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
