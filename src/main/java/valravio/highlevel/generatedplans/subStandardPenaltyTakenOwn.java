/*
 * Sets up a plan whose precondition, postcondition and invariant are argument-free terms, so each
 * check calls checkCondition with nothing unified first. Self is its only incoming parameter.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardPenaltyTakenOwn extends Plan {
    private static final long serialVersionUID = 1L;

    public subStandardPenaltyTakenOwn(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStandardPenaltyTakenOwn";
        
        // Self is recorded as incoming, but none of this plan's condition terms takes it as an
        // argument.
        incoming_parameters_.add("Self");
        	
		setPrecondition("substandardpenaltytakenown_pre");
		setPostcondition("substandardpenaltytakenown_post");
		setInvariant("substandardpenaltytakenown_inv");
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
		// Turns the invariant's boolean into 1 when it holds and -1 when it fails; this method
		// never returns 0.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
