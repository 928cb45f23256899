/*
 * Configures the plan subDefenderTackle with incoming parameters Self and Ball. Its precondition
 * takes Self as its one argument, which the conversion map renames X0, and checkPreconditions
 * binds that variable's current value before evaluating.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDefenderTackle extends Plan {
	private static final long serialVersionUID = 1L;

	public subDefenderTackle(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDefenderTackle";
		// This name pairs with the getVariableValue("X0") call below, so both must change
		// together.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition("subdefendertackle_pre(Self)");
		setPostcondition("subdefendertackle_post");
		setInvariant("subdefendertackle_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Index 0 is the position of Self in "subdefendertackle_pre(Self)", and the value is
		// passed with the tag "object".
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
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
