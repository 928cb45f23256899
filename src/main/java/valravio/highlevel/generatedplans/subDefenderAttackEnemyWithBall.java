/*
 * Defines a plan that takes Self and Ball as incoming parameters and maps Self and Enemy to X0 and
 * X1. The precondition uses both names, while the invariant uses Enemy alone. Each of those two
 * check methods therefore binds the matching variable at argument 0 before evaluating. The
 * postcondition is checked unchanged.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subDefenderAttackEnemyWithBall extends Plan{

        private static final long serialVersionUID = 1L;

        public subDefenderAttackEnemyWithBall(Prolog p) {
                super(p);
                internal_name_ = "subDefenderAttackEnemyWithBall";
                
                this.param_name_conversions_.put("Self","X0");
                this.param_name_conversions_.put("Enemy","X1");
                this.incoming_parameters_.add("Self");
                this.incoming_parameters_.add("Ball");
                
        	setPrecondition("subdefenderattackenemywithball_pre(Self,Enemy)");
        	setPostcondition("subdefenderattackenemywithball_post");
        	setInvariant("subdefenderattackenemywithball_inv(Enemy)");
        }

        @Override
        public boolean checkPreconditions() {
        	// Argument 0 of the precondition is Self, so it takes X0's value with the "object"
        	// tag. Enemy, at argument 1, is not bound by this method.
        	preconditions_.unify(0, this.getVariableValue("X0"),"object");
                return preconditions_.checkCondition(); 
        }
        

        @Override
        public boolean checkPostconditions() {
        	return postconditions_.checkCondition(); 
        }

		@Override
		public int checkInvariants() {
			// The invariant's only argument is Enemy, so index 0 receives X1 rather than X0. This
			// call passes no type tag, unlike the precondition's.
			invariants_.unify(0, this.getVariableValue("X1"));
			return invariants_.checkCondition() ? 1 : -1;
		}
}
