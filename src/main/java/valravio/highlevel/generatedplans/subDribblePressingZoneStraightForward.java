/*
 * Configures the plan subDribblePressingZoneStraightForward with Self as its only incoming
 * parameter, renamed X0 and passed as the precondition's single argument. Before the precondition
 * is evaluated, X0's current value is unified into that argument; the postcondition and invariant
 * carry no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribblePressingZoneStraightForward extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribblePressingZoneStraightForward(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribblePressingZoneStraightForward";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribblepressingzonestraightforward_pre(Self)");
		setPostcondition("subdribblepressingzonestraightforward_post");
		setInvariant("subdribblepressingzonestraightforward_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Index 0 is where Self sits in "subdribblepressingzonestraightforward_pre(Self)"; the
		// value is passed with the tag "object".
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
		// Returns 1 when the invariant holds, -1 when it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
