/*
 * Configures the plan subDribbleBorderAttackingZone with one incoming parameter, Self, which the
 * conversion map renames X0. Checking preconditions fetches X0's value, unifies it into position 0
 * of the precondition with the tag "object", and then evaluates; the postcondition and invariant
 * have no arguments to bind.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBorderAttackingZone extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBorderAttackingZone(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBorderAttackingZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		// Self is the first and only argument, which is why checkPreconditions unifies at index 0.
		setPrecondition("subdribbleborderattackingzone_pre(Self)");
		setPostcondition("subdribbleborderattackingzone_post");
		setInvariant("subdribbleborderattackingzone_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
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
		// 1 signals that the invariant holds, -1 that it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
