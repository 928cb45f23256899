/*
 * Configures the plan subDefensivePositioning with Self as its only incoming parameter and three
 * condition names that take no arguments; the pre- and postcondition checks return the stored
 * condition's answer unchanged, while the invariant check maps it to 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDefensivePositioning extends Plan {
	private static final long serialVersionUID = 1L;

	public subDefensivePositioning(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDefensivePositioning";
		incoming_parameters_.add("Self");
		setPrecondition("subdefensivepositioning_pre");
		setPostcondition("subdefensivepositioning_post");
		setInvariant("subdefensivepositioning_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// No argument is bound first, because the precondition string has none and no parameter is
		// renamed.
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
