/*
 * Configures the plan subDribbleAttackingZoneStrategic, taking only Self, with a precondition over
 * Self, TargetX and TargetY renamed X0 to X2. The precondition check binds X0 into the first
 * argument before evaluating; the postcondition and invariant checks evaluate their conditions as
 * they are.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleAttackingZoneStrategic extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleAttackingZoneStrategic(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleAttackingZoneStrategic";
		param_name_conversions_.put("Self", "X0");
		// TargetX and TargetY are renamed but are neither incoming parameters nor bound by
		// checkPreconditions.
		param_name_conversions_.put("TargetX", "X1");
		param_name_conversions_.put("TargetY", "X2");
		incoming_parameters_.add("Self");
		setPrecondition("subdribbleattackingzonestrategic_pre(Self,TargetX,TargetY)");
		setPostcondition("subdribbleattackingzonestrategic_post");
		setInvariant("subdribbleattackingzonestrategic_inv");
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
		// Maps the invariant's boolean to 1 when it holds and -1 when it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
