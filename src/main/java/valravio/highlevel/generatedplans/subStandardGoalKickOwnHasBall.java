/*
 * Plan wrapper that maps Self to X0 and passes X0 as argument 0 of its one-argument precondition
 * before evaluating it. The postcondition and invariant take no arguments and are checked
 * directly.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardGoalKickOwnHasBall extends Plan{

private static final long serialVersionUID = 1L;
	
	public subStandardGoalKickOwnHasBall(Prolog p){
		super(p);
		this.internal_name_ = "subStandardGoalKickOwnHasBall";
		this.param_name_conversions_.put("Self", "X0");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("substandardgoalkickownhasball_pre(Self)");
		this.setPostcondition("substandardgoalkickownhasball_post");
		this.setInvariant("substandardgoalkickownhasball_inv");
	}

	public boolean checkPreconditions()
	{
		// Position 0 matches the Self in substandardgoalkickownhasball_pre(Self).
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	public int checkInvariants()
	{
		// Returns 1 on success and -1 on failure.
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
