/*
 * Sets up a plan for Self and Ball whose precondition takes Enemy as its one argument. Enemy is
 * paired with X0 in param_name_conversions_. checkPreconditions evaluates the term without a prior
 * unify call, so Enemy is left as written in the term.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStrikerAttackEnemyWithBall extends Plan {
    private static final long serialVersionUID = 1L;

    public subStrikerAttackEnemyWithBall(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subStrikerAttackEnemyWithBall";
        
	        // Enemy is not an incoming parameter; this pairing with X0 is the only place it is
	        // registered in this class.
	        param_name_conversions_.put("Enemy","X0");
	        
	        
	        incoming_parameters_.add("Self");
            
        incoming_parameters_.add("Ball");
            
		setPrecondition("substrikerattackenemywithball_pre(Enemy)");
		setPostcondition("substrikerattackenemywithball_post");
		setInvariant("substrikerattackenemywithball_inv");
	}
	
	@Override
	public boolean checkPreconditions() {	
        
        
          // No unify call comes before this check, unlike plans that bind X0 into argument 0.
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
