/*
 * Configures the plan subDribbleFreeWayToGoal with one incoming parameter, Self, which is renamed
 * X0 and used as the sole argument of the precondition. checkPreconditions binds that value before
 * evaluating; the postcondition and invariant have no arguments and are checked as stored.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleFreeWayToGoal extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleFreeWayToGoal(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleFreeWayToGoal";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribblefreewaytogoal_pre(Self)");
		setPostcondition("subdribblefreewaytogoal_post");
		setInvariant("subdribblefreewaytogoal_inv");
	}

	

	/* check preconditions
	 * 
	 * (non-Javadoc)
	 * @see valravio.highlevel.system.components.Plan#checkPreconditions()
	 */
	@Override
	public boolean checkPreconditions() {
		// The name X0 must match the conversion entry in the constructor for the intended value to
		// be fetched.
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
		// Encodes the invariant as 1 or -1.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
