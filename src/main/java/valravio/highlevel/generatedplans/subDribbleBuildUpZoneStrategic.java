/*
 * Configures the plan subDribbleBuildUpZoneStrategic, taking Self, with a three-argument
 * precondition over Self, TargetX and TargetY, renamed X0, X1 and X2. checkPreconditions unifies
 * only X0 into argument 0 and then evaluates; the postcondition and invariant take no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribbleBuildUpZoneStrategic extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribbleBuildUpZoneStrategic(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribbleBuildUpZoneStrategic";
		param_name_conversions_.put("Self", "X0");
		// TargetX and TargetY are renamed here, yet they are not incoming parameters and are never
		// unified in this class.
		param_name_conversions_.put("TargetX", "X1");
		param_name_conversions_.put("TargetY", "X2");
		incoming_parameters_.add("Self");
		setPrecondition("subdribblebuildupzonestrategic_pre(Self,TargetX,TargetY)");
		setPostcondition("subdribblebuildupzonestrategic_post");
		setInvariant("subdribblebuildupzonestrategic_inv");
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
		// 1 means the invariant holds, -1 that it fails.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
