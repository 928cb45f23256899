/*
 * Configures the plan subDribbleAttackingZoneToGoal with Self as both its single incoming
 * parameter and its single precondition argument. Before the precondition is evaluated, the plan's
 * value for X0, the renamed Self, is unified into argument 0; the other checks only evaluate.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleAttackingZoneToGoal extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleAttackingZoneToGoal(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleAttackingZoneToGoal";
		// This X0 name must match the one read in checkPreconditions.
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbleattackingzonetogoal_pre(Self)");
		setPostcondition("subdribbleattackingzonetogoal_post");
		setInvariant("subdribbleattackingzonetogoal_inv");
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
		// Result is 1 when the invariant holds and -1 when it does not.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
