/*
 * Configures the plan subFreeKickEnemy with Self as its only incoming parameter and three
 * condition names without arguments; no parameter is renamed, so each check evaluates its stored
 * condition directly, and the invariant result becomes 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subFreeKickEnemy extends Plan {
	private static final long serialVersionUID = 1L;

	public subFreeKickEnemy(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subFreeKickEnemy";
		incoming_parameters_.add("Self");
		setPrecondition("subfreekickenemy_pre");
		setPostcondition("subfreekickenemy_post");
		setInvariant("subfreekickenemy_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Nothing is unified first, since the precondition string has no arguments.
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
		// 1 means the invariant holds, -1 means it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
