package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

/**
 * Plan with a lowercase self parameter, which here the invariant uses instead of the precondition;
 * being lower-case, self is a constant in the invariant, so its term has no argument to bind.
 */
public class testPlanForCheckPlan extends Plan {
    private static final long serialVersionUID = 1L;

    public testPlanForCheckPlan(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "testPlanForCheckPlan";
        
        // Lowercase self is a different name from the Self used by other plans.
        incoming_parameters_.add("self");
            
		setPrecondition("testplanforcheckplan_pre");
		setPostcondition("testplanforcheckplan_post");
		setInvariant("testplanforcheckplan_inv");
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
		
            // Returns 1 when the invariant holds, otherwise -1.
            if (invariants_.checkCondition())
			    return 1;
		
        else
			return -1;		
	}
	
    
}
