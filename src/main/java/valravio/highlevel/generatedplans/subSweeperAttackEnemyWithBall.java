/*
 * Sets up a plan for Self and Ball whose precondition takes two arguments, Self and Enemy. Self is
 * paired with X0 and Enemy with X1. checkPreconditions unifies only the value under X0 into
 * argument 0; no value is bound to position 1, Enemy, before the term is evaluated.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subSweeperAttackEnemyWithBall extends Plan {
    private static final long serialVersionUID = 1L;

    public subSweeperAttackEnemyWithBall(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subSweeperAttackEnemyWithBall";
        
	        param_name_conversions_.put("Self","X0");
			// Enemy is not an incoming parameter; X1 is registered here but never read in this
			// class.
			param_name_conversions_.put("Enemy","X1");
	        
	        
	        incoming_parameters_.add("Self");
            
        incoming_parameters_.add("Ball");
            
		setPrecondition("subsweeperattackenemywithball_pre(Self,Enemy)");
		setPostcondition("subsweeperattackenemywithball_post");
		setInvariant("subsweeperattackenemywithball_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
        
        	// Only index 0, Self, is bound before the check; the Enemy argument at index 1 is
        	// passed as written.
        	preconditions_.unify(0, getVariableValue("X0"),"object");
        
          return preconditions_.checkCondition();
	}
	
	@Override
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() {
		// 1 for holds, -1 for fails.
		if (invariants_.checkCondition())
			return 1;
		else
			return -1;		
	}
	
    
}
