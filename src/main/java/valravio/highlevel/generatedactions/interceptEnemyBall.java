/*
 * Action that intercepts the ball when Prolog goals on Self hold. Self maps to X0. Both the
 * precondition and the invariant take Self, so each binds X0 before it is evaluated. The
 * postcondition has no argument. run calls intercept on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptEnemyBall extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptEnemyBall(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // The cast fails with ClassCastException at construction if the Execution is not an
            // Execute.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptEnemyBall";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptenemyball_pre(Self)");
            setPostcondition("interceptenemyball_post");
            setInvariant("interceptenemyball_inv(Self)");
      }

      public boolean checkPreconditions() {
            // The precondition's only argument, Self, is filled from X0.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            // Unlike most actions here, the invariant takes an argument, so X0 is bound on every
            // invariant check, not only on entry.
            invariants_.unify(0, getVariableValue("X0"), "object");
            boolean result_value = invariants_.checkCondition();
            // Yields 1 when the invariant holds and -1 otherwise.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
       execution_.intercept();
      }
}
