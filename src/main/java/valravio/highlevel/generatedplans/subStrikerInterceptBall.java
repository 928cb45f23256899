/*
 * Sets up a plan for Self and Ball whose precondition takes Self as its one argument.
 * checkPreconditions unifies the value stored under X0, which is paired with Self, into argument 0
 * before evaluating the term. The other two conditions carry no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStrikerInterceptBall extends Plan {
    private static final long serialVersionUID = 1L;

    public subStrikerInterceptBall(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStrikerInterceptBall";
        
	        // Pairs Self with X0, the variable name that checkPreconditions reads.
	        param_name_conversions_.put("Self","X0");
	        
	        
	        incoming_parameters_.add("Self");
            
        incoming_parameters_.add("Ball");
            
		setPrecondition("substrikerinterceptball_pre(Self)");
		setPostcondition("substrikerinterceptball_post");
		setInvariant("substrikerinterceptball_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
        
        	// Must come before checkCondition; index 0 is Self in
        	// substrikerinterceptball_pre(Self).
        	preconditions_.unify(0, getVariableValue("X0"),"object");
        
          return preconditions_.checkCondition();
	}
	
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() {
		// 1 if the invariant holds, -1 if not.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
