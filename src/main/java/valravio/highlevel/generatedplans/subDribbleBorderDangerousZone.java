/*
 * Configures the plan subDribbleBorderDangerousZone with Self as its only incoming parameter,
 * renamed X0. The precondition takes Self as its one argument, filled from X0 at index 0 just
 * before evaluation; the postcondition and invariant take no arguments and are evaluated as
 * stored.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBorderDangerousZone extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBorderDangerousZone(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBorderDangerousZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		// Each condition name is the lowercase internal name followed by _pre, _post or _inv.
		setPrecondition("subdribbleborderdangerouszone_pre(Self)");
		setPostcondition("subdribbleborderdangerouszone_post");
		setInvariant("subdribbleborderdangerouszone_inv");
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
		// Returns 1 or -1, never 0, depending on the invariant.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
