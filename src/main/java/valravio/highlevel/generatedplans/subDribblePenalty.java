/*
 * Configures the plan subDribblePenalty, taking Self, with a precondition over Self and Enemy,
 * renamed X0 and X1. checkPreconditions unifies X0 into argument 0 and then evaluates; the
 * postcondition and invariant take no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribblePenalty extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribblePenalty(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribblePenalty";
		param_name_conversions_.put("Self", "X0");
		// Enemy is not an incoming parameter and checkPreconditions does not unify it, so this
		// class gives it no value.
		param_name_conversions_.put("Enemy", "X1");
		incoming_parameters_.add("Self");
		setPrecondition("subdribblepenalty_pre(Self,Enemy)");
		setPostcondition("subdribblepenalty_post");
		setInvariant("subdribblepenalty_inv");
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
		// 1 if the invariant holds, otherwise -1.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
