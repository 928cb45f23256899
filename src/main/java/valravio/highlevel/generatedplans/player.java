/*
 * Defines a parameterless plan whose three conditions are plain names. checkPreconditions and
 * checkPostconditions return the condition results unchanged, and checkInvariants reports 1 for a
 * holding invariant and -1 for a failing one.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class player extends Plan {

        private static final long serialVersionUID = 1L;

        public player(Prolog p) {
                super(p);
                internal_name_ = "player";
                
        	setPrecondition("player_pre");
        	setPostcondition("player_post");
        	setInvariant("player_inv");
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
