/*
 * Defines a plan with Self and Ball as incoming parameters and Self mapped to X0. Its precondition
 * takes Self, so checkPreconditions unifies X0's value into argument 0 with the "object" tag
 * before evaluating. The postcondition and invariant take no arguments and are evaluated directly,
 * with the invariant yielding 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subDefenderHasBall extends Plan{

        private static final long serialVersionUID = 1L;

        public subDefenderHasBall(Prolog p) {
                super(p);
                internal_name_ = "subDefenderHasBall";
                
                param_name_conversions_.put("Self", "X0");
                this.incoming_parameters_.add("Self");
                this.incoming_parameters_.add("Ball");
                
        	setPrecondition("subdefenderhasball_pre(Self)");
        	setPostcondition("subdefenderhasball_post");
			setInvariant("subdefenderhasball_inv");	
        }

        @Override
        public boolean checkPreconditions() {
        	// The binding comes before checkCondition so the evaluation sees Self's current value.
        	preconditions_.unify(0, this.getVariableValue("X0"), "object");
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
