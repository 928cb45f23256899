/*
 * Configures the plan subDefenderRegular with incoming parameters Self and Ball and three
 * condition names that take no arguments; each check method evaluates its stored condition, and
 * only the invariant result is turned from a boolean into an int.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDefenderRegular extends Plan {
	private static final long serialVersionUID = 1L;

	public subDefenderRegular(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDefenderRegular";
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subdefenderregular_pre");
		setPostcondition("subdefenderregular_post");
		setInvariant("subdefenderregular_inv");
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
		// The sign carries the outcome: 1 when the invariant holds and -1 when it fails, so this
		// plan never returns any other value here.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
