/*
 * Defines a plan that maps Self to X0 and Ball to X1; Self appears in both the precondition and
 * the invariant. The precondition and postcondition checks evaluate the stored conditions
 * directly. The invariant check first passes X0's value in as the invariant's argument.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class striker extends Plan {

        private static final long serialVersionUID = 1L;

        public striker(Prolog p) {
                super(p);
                internal_name_ = "striker";

		        param_name_conversions_.put("Self", "X0");
		        param_name_conversions_.put("Ball", "X1");

        	setPrecondition("striker_pre(Self,Ball)");
        	setPostcondition("striker_post");
        	setInvariant("striker_inv(Self)");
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
			// Index 0 is the invariant's single argument, Self, so it gets X0's value. Doing this
			// before checkCondition makes the 1 or -1 result reflect the current binding.
			invariants_.unify(0, this.getVariableValue("X0"));
			return invariants_.checkCondition() ? 1 : -1;
		}
}
