/*
 * Declares a plan with Self among its incoming parameters and argument-free precondition,
 * postcondition and invariant, so there is no mapping to X variables. Every check method evaluates
 * its condition directly, and the boolean invariant outcome is converted to 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subBackPassOwn extends Plan {

        private static final long serialVersionUID = 1L;

        public subBackPassOwn(Prolog prolog) {
                super(prolog);
                internal_name_ = "subBackPassOwn";
                
                this.incoming_parameters_.add("Self");
                
        	setPrecondition("subbackpassown_pre");
        	setPostcondition("subbackpassown_post");
			setInvariant("subbackpassown_inv");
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
