/*
 * Sets up a plan with incoming parameters Self and Ball; only its precondition takes an argument,
 * Self. Each precondition check first unifies the value held under X0, which is paired with Self,
 * into argument 0, then evaluates the term. The postcondition and invariant carry no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStrikerHasBallWithinBuiltUpZone extends Plan {
    private static final long serialVersionUID = 1L;

    public subStrikerHasBallWithinBuiltUpZone(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStrikerHasBallWithinBuiltUpZone";
        
	        // checkPreconditions looks up X0, not Self, so this entry ties the two names together
	        // for that lookup.
	        param_name_conversions_.put("Self","X0");
	        
	        
	        incoming_parameters_.add("Self");
            
        incoming_parameters_.add("Ball");
            
		setPrecondition("substrikerhasballwithinbuiltupzone_pre(Self)");
		setPostcondition("substrikerhasballwithinbuiltupzone_post");
		setInvariant("substrikerhasballwithinbuiltupzone_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
        
        	// Runs before checkCondition so that position 0, Self in the precondition term,
        	// carries the current value.
        	preconditions_.unify(0, getVariableValue("X0"),"object");
        
          return preconditions_.checkCondition();
	}
	
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() {
		// The invariant check maps true to 1 and false to -1.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
