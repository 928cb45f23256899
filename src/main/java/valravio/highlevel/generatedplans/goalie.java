/*
 * Sets up a plan whose precondition takes Self and Ball, registered as X0 and X1 so the argument
 * names in the condition line up with the plan's variables. The postcondition and invariant take
 * no arguments. Each check evaluates its condition as built, and checkInvariants maps true to 1
 * and false to -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class goalie extends Plan {

        private static final long serialVersionUID = 1L;

        public goalie(Prolog p) {
                super(p);
                internal_name_ = "goalie";
                
                param_name_conversions_.put("Self", "X0");
                param_name_conversions_.put("Ball", "X1");

                setPrecondition("goalie_pre(Self,Ball)");
                setPostcondition("goalie_post");
                setInvariant("goalie_inv");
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
