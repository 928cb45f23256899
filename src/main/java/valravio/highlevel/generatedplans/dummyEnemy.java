/*
 * Declares a parameterless plan whose precondition, postcondition and invariant are bare condition
 * names set in the constructor. Each check method evaluates the matching stored condition. The
 * invariant result is reported as 1 when it holds and -1 otherwise.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class dummyEnemy extends Plan {

        private static final long serialVersionUID = 1L;

        public dummyEnemy(Prolog prolog) {
                super(prolog);
                internal_name_ = "dummyEnemy";
                
        	setPrecondition("dummyenemy_pre");

        	setPostcondition("dummyenemy_post");
        	setInvariant("dummyenemy_inv");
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
