/*
 * Configures the plan subDribbleForward, whose single incoming parameter Self, renamed X0, is also
 * the one argument of its precondition; the value of X0 is unified into that argument immediately
 * before the precondition is evaluated.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleForward extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleForward(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleForward";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbleforward_pre(Self)");
		setPostcondition("subdribbleforward_post");
		setInvariant("subdribbleforward_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Index 0 matches Self, the only argument in "subdribbleforward_pre(Self)".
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
		// Result is 1 for a holding invariant and -1 for a failing one.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
