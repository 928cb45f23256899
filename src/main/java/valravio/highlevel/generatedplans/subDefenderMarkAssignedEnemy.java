/*
 * Defines a plan with Self and Ball as incoming parameters and a precondition over Self, Enemy and
 * CyclesToIntercept, mapped to X0, X1 and X2. Only Self is bound before the precondition check.
 * The invariant check returns 0 rather than the 1 or -1 the other plans return.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subDefenderMarkAssignedEnemy extends Plan{

	private static final long serialVersionUID = 1L;

	public subDefenderMarkAssignedEnemy(Prolog p) {
		super(p);
		internal_name_="subDefenderMarkAssignedEnemy";
		
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Enemy", "X1");
		param_name_conversions_.put("CyclesToIntercept", "X2");
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		setPrecondition("subdefendermarkassignedenemy_pre(Self,Enemy,CyclesToIntercept)");
		setPostcondition("subdefendermarkassignedenemy_post");
		setInvariant("subdefendermarkassignedenemy_inv");
	}

	@Override
	public boolean checkPreconditions() {
		// Only argument 0, Self, receives X0's value here, tagged "object". Enemy and
		// CyclesToIntercept are not unified by this method.
		preconditions_.unify(0, this.getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}

	// The invariant is not evaluated for this plan.
	@Override
	public int checkInvariants() {
		return 0;
	}

}
