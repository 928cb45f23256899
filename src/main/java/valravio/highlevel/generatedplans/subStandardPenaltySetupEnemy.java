/*
 * Plan wrapper that registers three argument-free conditions with the Plan base and evaluates each
 * one directly when asked. The declared Self parameter is not passed to any condition.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardPenaltySetupEnemy extends Plan{

private static final long serialVersionUID = 1L;
	
	public subStandardPenaltySetupEnemy(Prolog p){
		super(p);
		this.internal_name_ = "subStandardPenaltySetupEnemy";
		this.incoming_parameters_.add("Self");
		this.setPrecondition("substandardpenaltysetupenemy_pre");
		this.setPostcondition("substandardpenaltysetupenemy_post");
		this.setInvariant("substandardpenaltysetupenemy_inv");
	}

	public boolean checkPreconditions()
	{
		// No variable value is supplied first, because the term has no arguments.
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	public int checkInvariants()
	{
		// Returns 1 if the invariant holds and -1 if it fails.
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
