/*
 * Action that intercepts the ball, checked against Prolog goals on the ball and the player. Ball
 * maps to X0 and Self to X1. The precondition takes both arguments, and the invariant takes Ball
 * alone, so X0 is bound in both checks. The postcondition is evaluated without arguments. run
 * calls intercept on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptGoalKickOwn extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptGoalKickOwn(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // Throws ClassCastException at construction if the Execution is not an Execute.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptGoalKickOwn";
            // These mappings follow the argument order of the precondition goal, Ball first and
            // Self second. The unify positions 0 and 1 rely on that order, so swapping the
            // mappings would bind Self where the goal expects Ball.
            this.param_name_conversions_.put("Ball", "X0");
            this.param_name_conversions_.put("Self", "X1");
            this.incoming_parameters_.add("Self");
            this.incoming_parameters_.add("Ball");
            setPrecondition("interceptgoalkickown_pre(Ball,Self)");
            setPostcondition("interceptgoalkickown_post");
            setInvariant("interceptgoalkickown_inv(Ball)");
      }

      public boolean checkPreconditions() {
            preconditions_.unify(0, getVariableValue("X0"), "object");
            // Position 1 is the goal's second argument, Self, read from X1.
            preconditions_.unify(1, getVariableValue("X1"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            // The invariant's single argument is Ball, so X0 goes to position 0 here as well.
            invariants_.unify(0, getVariableValue("X0"), "object");
            boolean result_value = invariants_.checkCondition();
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
               execution_.intercept();
      }
}
