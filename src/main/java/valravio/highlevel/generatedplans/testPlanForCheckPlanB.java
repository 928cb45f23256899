/*
 * Sets up a plan with one lowercase parameter, self. Its pre- and postconditions are evaluated by
 * checkCondition, while checkInvariants returns 0 without evaluating the invariant term.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class testPlanForCheckPlanB extends Plan {
    private static final long serialVersionUID = 1L;

    public testPlanForCheckPlanB(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "testPlanForCheckPlanB";
        
        // Lowercase self, unlike the Self used by other plans; no condition term here refers to
        // it.
        incoming_parameters_.add("self");
            
		setPrecondition("testplanforcheckplanb_pre");
		setPostcondition("testplanforcheckplanb_post");
		setInvariant("testplanforcheckplanb_inv");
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
		// Constant 0, never 1 or -1, whatever the invariant term would give.
		return 0;
	}
	
    
}
