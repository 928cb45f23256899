/*
 * Sets up a plan with no parameters. Its pre- and postconditions are evaluated by checkCondition,
 * while checkInvariants returns 0 without evaluating its term.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class tnmplan extends Plan {
    private static final long serialVersionUID = 1L;

    public tnmplan(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "tnmplan";
        
        
		setPrecondition("tnmplan_pre");
		setPostcondition("tnmplan_post");
		setInvariant("tnmplan_inv");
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
		// Fixed 0, so the result never depends on tnmplan_inv.
		return 0;
	}
	
    
}
