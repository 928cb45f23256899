/*
 * Defines a plan that lists Self as an incoming parameter, but none of its three conditions take
 * arguments. As a result it registers no name conversions and unifies nothing before evaluating.
 * Each check runs its condition as built, and invariants are returned as 1 for true and -1 for
 * false.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subBackPassEnemy extends Plan {

        private static final long serialVersionUID = 1L;

        public subBackPassEnemy(Prolog prolog) {       
                super(prolog);
                internal_name_ = "subBackPassEnemy";
                
                this.incoming_parameters_.add("Self");
                
        	setPrecondition("subbackpassenemy_pre");


        	setPostcondition("subbackpassenemy_post");
			setInvariant("subbackpassenemy_inv");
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
