/*
 * Plan wrapper with no incoming parameters and no name conversions. It registers three
 * argument-free conditions with the Plan base and evaluates each one directly when asked.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subSketchPlan extends Plan{

private static final long serialVersionUID = 1L;
	
	public subSketchPlan(Prolog p){
		super(p);
		this.internal_name_ = "subSketchPlan";
		this.setPrecondition("subsketchplan_pre");
		this.setPostcondition("subsketchplan_post");
		this.setInvariant("subsketchplan_inv");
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
		// Yields 1 or -1 from the invariant check.
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
