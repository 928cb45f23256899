/*
 * Sets up a plan that takes Self and Ball. Its three conditions are named terms without arguments,
 * so each check evaluates its term directly and binds no value into it.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardSituation extends Plan {
    private static final long serialVersionUID = 1L;

    public subStandardSituation(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStandardSituation";
        
        incoming_parameters_.add("Self");
            
        // Ball is incoming only; no conversion entry or condition argument refers to it in this
        // class.
        incoming_parameters_.add("Ball");
            
		setPrecondition("substandardsituation_pre");
		setPostcondition("substandardsituation_post");
		setInvariant("substandardsituation_inv");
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
		// Holds gives 1, fails gives -1; no third result is produced here.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
