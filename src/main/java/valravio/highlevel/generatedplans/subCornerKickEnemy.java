/*
 * Declares a plan that records Self as an incoming parameter while its precondition, postcondition
 * and invariant are argument-free names. There is no variable mapping or unification. Each check
 * evaluates its stored condition, with invariant success given as 1 and failure as -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subCornerKickEnemy extends Plan {

        private static final long serialVersionUID = 1L;

        public subCornerKickEnemy(Prolog prolog) {
                super(prolog);
                internal_name_ = "subCornerKickEnemy";

                this.incoming_parameters_.add("Self");

        	setPrecondition("subcornerkickenemy_pre");
        	setPostcondition("subcornerkickenemy_post");
			setInvariant("subcornerkickenemy_inv");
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
			return invariants_.checkCondition() ? 1 : -1;
		}
}
