/*
 * Sets up a plan with no incoming parameters and no name conversions. Its three conditions are
 * argument-free terms, each evaluated directly by checkCondition.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subWaitForEnemyKickOff extends Plan {
    private static final long serialVersionUID = 1L;

    public subWaitForEnemyKickOff(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subWaitForEnemyKickOff";
        
	        
	        
	        
	        
		// With no parameters and no argument lists, nothing is unified into these terms before any
		// check.
		setPrecondition("subwaitforenemykickoff_pre");
		setPostcondition("subwaitforenemykickoff_post");
		setInvariant("subwaitforenemykickoff_inv");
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
		// Returns 1 when the invariant holds and -1 when it fails.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
