/*
 * Defines a plan whose precondition takes WaitingTimeForPositioning and Cycle, mapped to X0 and X1
 * in the same order as their positions in the condition text. It lists no incoming parameters and
 * unifies nothing before evaluation. All three checks run their conditions directly, with
 * invariants reported as 1 or -1.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subCoachGoalKickOwn extends Plan {

        private static final long serialVersionUID = 1L;

        public subCoachGoalKickOwn(Prolog prolog) {
                super(prolog);
                internal_name_ = "subCoachGoalKickOwn";
                
        	param_name_conversions_.put("WaitingTimeForPositioning", "X0");
        	param_name_conversions_.put("Cycle", "X1");

        	setPrecondition("subcoachgoalkickown_pre(WaitingTimeForPositioning,Cycle)");        	

        	setPostcondition("subcoachgoalkickown_post");
			setInvariant("subcoachgoalkickown_inv");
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
