/*
 * Defines a plan that maps Self and Ball to X0 and X1. Self is an argument of both the
 * precondition and the invariant. The precondition and postcondition are evaluated as built, while
 * checkInvariants first supplies the current value of X0 to the invariant.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class midfielder extends Plan {

        private static final long serialVersionUID = 1L;

        public midfielder(Prolog p) {
                super(p);
                internal_name_ = "midfielder";

                param_name_conversions_.put("Self", "X0");
                param_name_conversions_.put("Ball", "X1");

                setPrecondition("midfielder_pre(Self,Ball)");
                setPostcondition("midfielder_post");
                setInvariant("midfielder_inv(Self)");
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
			// The invariant's only argument is Self, which maps to X0, so index 0 receives that
			// value. The binding must come before checkCondition so the check sees it.
			invariants_.unify(0, this.getVariableValue("X0"));
			return invariants_.checkCondition() ? 1 : -1;
		}
}
