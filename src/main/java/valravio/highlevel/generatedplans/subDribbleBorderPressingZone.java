/*
 * Configures the plan subDribbleBorderPressingZone, whose one incoming parameter, Self, is renamed
 * X0 and passed as the only precondition argument. checkPreconditions unifies the current X0 value
 * into that argument and then evaluates; the other two checks evaluate conditions without
 * arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBorderPressingZone extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBorderPressingZone(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBorderPressingZone";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbleborderpressingzone_pre(Self)");
		setPostcondition("subdribbleborderpressingzone_post");
		setInvariant("subdribbleborderpressingzone_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// Index 0 is Self's position in the precondition; the value passed is tagged "object".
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
		// 1 when the invariant holds, -1 otherwise.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
