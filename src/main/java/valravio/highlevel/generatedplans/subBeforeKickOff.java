/*
 * Defines a plan that adds Self to its incoming parameters and names three conditions without
 * arguments. No variable is mapped or unified. The precondition and postcondition results are
 * returned as is, and checkInvariants yields 1 when the invariant holds and -1 when it fails.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subBeforeKickOff extends Plan {

        private static final long serialVersionUID = 1L;

        public subBeforeKickOff(Prolog prolog) {       
                super(prolog);
                internal_name_ = "subBeforeKickOff";
                this.incoming_parameters_.add("Self");
                
        		setPrecondition("subbeforekickoff_pre");
        		setPostcondition("subbeforekickoff_post");
				setInvariant("subbeforekickoff_inv");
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
