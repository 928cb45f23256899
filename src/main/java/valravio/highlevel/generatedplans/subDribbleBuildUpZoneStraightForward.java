/*
 * Configures the plan subDribbleBuildUpZoneStraightForward with Self as its single incoming
 * parameter, renamed X0. The precondition has Self as its one argument; checkPreconditions fills
 * it from X0 before evaluating, and the postcondition and invariant, which have no arguments, are
 * evaluated as they stand.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBuildUpZoneStraightForward extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBuildUpZoneStraightForward(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBuildUpZoneStraightForward";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		// Renaming this argument also means changing the conversion entry above and the variable
		// read in checkPreconditions.
		setPrecondition("subdribblebuildupzonestraightforward_pre(Self)");
		setPostcondition("subdribblebuildupzonestraightforward_post");
		setInvariant("subdribblebuildupzonestraightforward_inv");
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
		// Gives 1 if the invariant holds, else -1.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
