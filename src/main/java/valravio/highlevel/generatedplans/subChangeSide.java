/*
 * Sets up a plan with Self as an incoming parameter and argument-free conditions, so no parameter
 * names are converted to X variables. Checking a precondition or postcondition returns the
 * condition's result directly, and the invariant check turns true into 1 and false into -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subChangeSide extends Plan {

        private static final long serialVersionUID = 1L;

        public subChangeSide(Prolog prolog) {
                super(prolog);
                internal_name_ = "subChangeSide";
                
                this.incoming_parameters_.add("Self");
                
        	setPrecondition("subchangeside_pre");
        	setPostcondition("subchangeside_post");
			setInvariant("subchangeside_inv");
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
