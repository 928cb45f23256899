/*
 * Sets up a plan whose only incoming parameter is Self, which is also the single argument of its
 * precondition. Each precondition check unifies the value stored under X0, the name paired with
 * Self, into argument 0 and then evaluates the term.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subWaitForKickOff extends Plan {
    private static final long serialVersionUID = 1L;

    public subWaitForKickOff(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subWaitForKickOff";
        
	        // checkPreconditions reads X0, so this name must match that lookup.
	        param_name_conversions_.put("Self","X0");
	        
	        
	        incoming_parameters_.add("Self");
            
		setPrecondition("subwaitforkickoff_pre(Self)");
		setPostcondition("subwaitforkickoff_post");
		setInvariant("subwaitforkickoff_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
        
        	// Precedes checkCondition so that argument 0, Self in subwaitforkickoff_pre(Self),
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
		// 1 or -1, following the invariant result.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
