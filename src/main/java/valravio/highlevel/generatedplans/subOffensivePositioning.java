/*
 * Plan wrapper that registers named precondition, postcondition and invariant strings with the
 * Plan base and checks them. Only the invariant takes an argument, and it is filled from the
 * plan's Self variable.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subOffensivePositioning extends Plan{

private static final long serialVersionUID = 1L;
	
	public subOffensivePositioning(Prolog p){
		super(p);
		this.internal_name_ = "subOffensivePositioning";
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("suboffensivepositioning_pre");
		this.setPostcondition("suboffensivepositioning_post");
		this.setInvariant("suboffensivepositioning_inv(Self)");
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
		// Supplies Self as argument 0 before the check. Self is read under its own name because
		// the constructor sets up no name conversion. The result maps to 1 when the invariant
		// holds and -1 when it does not.
		invariants_.unify(0, this.getVariableValue("Self"),"object");
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
