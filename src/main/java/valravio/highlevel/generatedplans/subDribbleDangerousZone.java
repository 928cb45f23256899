/*
 * Configures the plan subDribbleDangerousZone with Self, renamed X0, as its only incoming
 * parameter and its only precondition argument. The precondition check binds X0 into argument 0
 * and then evaluates; the other checks evaluate their conditions directly.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleDangerousZone extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleDangerousZone(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleDangerousZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbledangerouszone_pre(Self)");
		setPostcondition("subdribbledangerouszone_post");
		setInvariant("subdribbledangerouszone_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// The value is unified with the tag "object" at position 0, which is Self's place in the
		// precondition string.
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
		// Maps true to 1 and false to -1.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
