/*
 * Plan wrapper that registers three argument-free conditions. Preconditions and postconditions are
 * evaluated, but the invariant check returns a fixed value instead of evaluating the registered
 * invariant.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardKickOwnGoaliePositioning extends Plan{

private static final long serialVersionUID = 1L;
	
	public subStandardKickOwnGoaliePositioning(Prolog p){
		super(p);
		this.internal_name_ = "subStandardKickOwnGoaliePositioning";
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("substandardkickowngoaliepositioning_pre");
		this.setPostcondition("substandardkickowngoaliepositioning_post");
		this.setInvariant("substandardkickowngoaliepositioning_inv");
	}

	public boolean checkPreconditions()
	{
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	/**
	 * Returns 0 without calling invariants_, so this method never yields 1 or -1 and never looks
	 * at the stored invariant string.
	 */
	public int checkInvariants()
	{
		return 0;
	}
	
}
