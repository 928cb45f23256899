/*
 * Declares a plan with two parameters, Self and Ball, which the constructor maps to positional
 * variables X0 and X1 before it names its conditions. Only the precondition takes these arguments.
 * The check methods evaluate the stored conditions directly, and the invariant outcome becomes 1
 * or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class extended_bee extends Plan {

        private static final long serialVersionUID = 1L;

        public extended_bee( Prolog prolog ) {

                super(prolog);
                internal_name_ = "extended_bee";
                
                // The names used in the precondition text, Self then Ball, get X0 and X1 in the
                // same order as they appear as arguments.
                param_name_conversions_.put("Self", "X0");
                param_name_conversions_.put("Ball", "X1");

                setPrecondition("extended_bee_pre(Self,Ball)");
                setPostcondition("extended_bee_post");
                setInvariant("extended_bee_inv");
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
