/*
 * Action for a slow intercept with no condition on entry. The precondition and invariant goals
 * take no arguments and are evaluated unchanged. The postcondition binds the value stored under
 * Self at position 0. No parameter mapping is registered, so Self is read by its own name. run
 * delegates to interceptSlow on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptBallSlowUncoditional extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptBallSlowUncoditional(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // Throws ClassCastException at construction unless the Execution is an Execute.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptBallSlowUncoditional";
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptballslowuncoditional_pre");
            setPostcondition("interceptballslowuncoditional_post(Self)");
            setInvariant("interceptballslowuncoditional_inv");
      }

      public boolean checkPreconditions() {
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            // The value is read directly under Self, because this class maps no X-variable to it.
            postconditions_.unify(0, getVariableValue("Self"), "object");
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // Only 1 or -1 can come back from here.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
                  execution_.interceptSlow();
      }
}
