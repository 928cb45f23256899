/*
 * Configures the plan subDribblePressingZoneStrategic, taking Self, with a precondition over Self,
 * TargetX and TargetY, which the map renames X0, X1 and X2. Only X0 is unified, into argument 0,
 * before the precondition is evaluated; the postcondition and invariant take no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;


public class subDribblePressingZoneStrategic extends Plan {
	private static final long serialVersionUID = 1L;

	public subDribblePressingZoneStrategic(Prolog leviathan) {
		super(leviathan);
		internal_name_ = "subDribblePressingZoneStrategic";
		param_name_conversions_.put("Self", "X0");
		// TargetX and TargetY appear only in the map and the precondition string; they are not
		// incoming parameters and get no unify call here.
		param_name_conversions_.put("TargetX", "X1");
		param_name_conversions_.put("TargetY", "X2");
		incoming_parameters_.add("Self");
		setPrecondition("subdribblepressingzonestrategic_pre(Self,TargetX,TargetY)");
		setPostcondition("subdribblepressingzonestrategic_post");
		setInvariant("subdribblepressingzonestrategic_inv");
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
		// 1 for a holding invariant, -1 for a failing one.
		return (invariants_.checkCondition() ? 1 : -1);
	}

}
