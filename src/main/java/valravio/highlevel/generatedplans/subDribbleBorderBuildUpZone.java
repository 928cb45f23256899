/*
 * Configures the plan subDribbleBorderBuildUpZone for one incoming parameter, Self. Its
 * precondition takes Self as its single argument under the internal name X0; checkPreconditions
 * binds that value first and then evaluates, while the argument-free postcondition and invariant
 * are evaluated directly.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBorderBuildUpZone extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBorderBuildUpZone(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBorderBuildUpZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbleborderbuildupzone_pre(Self)");
		setPostcondition("subdribbleborderbuildupzone_post");
		setInvariant("subdribbleborderbuildupzone_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Unifying comes before checkCondition so that the evaluated precondition carries the
		// value of X0 for argument 0.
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
		// Invariant outcome as an int: 1 when it holds, -1 when it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
