/*
 * Declares a plan that receives Self and Ball and maps Self to X0, which feeds the single argument
 * of its precondition. The precondition check unifies X0's value first and then evaluates. The
 * postcondition and invariant have no arguments and are evaluated unchanged, the invariant outcome
 * becoming 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subDefenderHasBallWithinPressingZone extends Plan{

        private static final long serialVersionUID = 1L;

        public subDefenderHasBallWithinPressingZone(Prolog p) {
                super(p);
                internal_name_ = "subDefenderHasBallWithinPressingZone";
                
                param_name_conversions_.put("Self", "X0");
                this.incoming_parameters_.add("Self");
                this.incoming_parameters_.add("Ball");
                
        	setPrecondition("subdefenderhasballwithinpressingzone_pre(Self)");
        	setPostcondition("subdefenderhasballwithinpressingzone_post");
			setInvariant("subdefenderhasballwithinpressingzone_inv");	
        }

        @Override
        public boolean checkPreconditions() {
        	// Argument 0 is Self, so X0's value is bound there with the "object" tag before the
        	// condition runs.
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
