/*
 * Configures the plan subDoKickOff, taking only Self. Its precondition names Self, Cycle and Wait,
 * which the map renames X0, X1 and X2 in that order, and checkPreconditions binds the current
 * value of X0 into the first argument before evaluating.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDoKickOff extends Plan {
	private static final long serialVersionUID = 1L;

	public subDoKickOff(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDoKickOff";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Cycle", "X1");
		param_name_conversions_.put("Wait", "X2");
		incoming_parameters_.add("Self");
		setPrecondition("subdokickoff_pre(Self,Cycle,Wait)");
		setPostcondition("subdokickoff_post");
		setInvariant("subdokickoff_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Only argument 0, Self, is bound here; Cycle and Wait receive no value from this method.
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
		// 1 for a holding invariant, -1 otherwise.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
