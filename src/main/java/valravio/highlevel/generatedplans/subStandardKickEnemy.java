/*
 * Registers three argument-free condition strings with the Plan base, with Self and Ball declared
 * as incoming parameters. Each check is answered by evaluating the stored condition without
 * binding anything.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardKickEnemy extends Plan{

private static final long serialVersionUID = 1L;
	
	public subStandardKickEnemy(Prolog p){
		super(p);
		this.internal_name_ = "subStandardKickEnemy";
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("substandardkickenemy_pre");
		this.setPostcondition("substandardkickenemy_post");
		this.setInvariant("substandardkickenemy_inv");
	}

	public boolean checkPreconditions()
	{
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	public int checkInvariants()
	{
		// Converts the boolean to 1 or -1.
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
