/*
 * Defines a plan that receives Self as an incoming parameter and maps it to X0. Before the
 * precondition is checked, X0's value is unified into the precondition's first argument with the
 * tag "object". The postcondition and invariant are evaluated unchanged.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subAssistGoal extends Plan{

	private static final long serialVersionUID = 1L;

	public subAssistGoal(Prolog p) {
		super(p);
		
		internal_name_="subAssistGoal";
		param_name_conversions_.put("Self", "X0");
		this.incoming_parameters_.add("Self");
		setPrecondition("subassistgoal_pre(Self)");
		setPostcondition("subassistgoal_post");
		setInvariant("subassistgoal_inv");
	}

	@Override
	public boolean checkPreconditions() {
		// Argument 0 of subassistgoal_pre(Self) is Self, hence X0. Unifying before checkCondition
		// lets the evaluation see that value.
		preconditions_.unify(0,this.getVariableValue("X0") , "object");
		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() {
		return invariants_.checkCondition() ? 1 : -1;
	}

}
