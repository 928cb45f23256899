/*
 * Sets up a plan with incoming parameters Self and Ball and argument-free pre-, post- and
 * invariant terms. Each check therefore calls checkCondition without binding any values first.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStrikerRegular extends Plan {
    private static final long serialVersionUID = 1L;

    public subStrikerRegular(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStrikerRegular";
        
        incoming_parameters_.add("Self");
            
        // Ball, like Self, does not appear in any condition term here.
        incoming_parameters_.add("Ball");
            
		setPrecondition("substrikerregular_pre");
		setPostcondition("substrikerregular_post");
		setInvariant("substrikerregular_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
		return preconditions_.checkCondition();
	}
	
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() {
		// Maps the invariant result to 1 or -1.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
