/*
 * Action that intercepts the ball outside the penalty area. It calls the same
 * interceptOutsidePenalty method as interceptOutsideEnemyPenalty, but its precondition takes both
 * Self and Ball. Self maps to X0 and Ball to X1, and both are bound in that order before the
 * precondition is evaluated. The postcondition and invariant take no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptOutsideOwnPenalty extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptOutsideOwnPenalty(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // If the Execution is not an Execute, this cast throws ClassCastException at
            // construction.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptOutsideOwnPenalty";
            // The mapping order follows the argument order of the precondition goal, Self then
            // Ball, which the unify positions 0 and 1 depend on.
            this.param_name_conversions_.put("Self", "X0");
            this.param_name_conversions_.put("Ball", "X1");
            this.incoming_parameters_.add("Self");
            this.incoming_parameters_.add("Ball");
            setPrecondition("interceptoutsideownpenalty_pre(Self,Ball)");
            setPostcondition("interceptoutsideownpenalty_post");
            setInvariant("interceptoutsideownpenalty_inv");
      }

      public boolean checkPreconditions() {
            preconditions_.unify(0, getVariableValue("X0"), "object");
            // Ball, from X1, fills the second argument of the goal.
            preconditions_.unify(1, getVariableValue("X1"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // The result is always 1 or -1, never 0.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
       execution_.interceptOutsidePenalty();
      }
}
