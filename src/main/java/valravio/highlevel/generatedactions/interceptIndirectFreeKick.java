/*
 * Action that intercepts the ball in the indirect free-kick case. Self maps to X0. Both the
 * precondition and the postcondition take Self, so each check binds X0 at position 0 before it is
 * evaluated. The invariant goal has no argument. run calls intercept on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptIndirectFreeKick extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptIndirectFreeKick(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // ClassCastException is thrown here at construction for any Execution that is not an
            // Execute.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptIndirectFreeKick";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptindirectfreekick_pre(Self)");
            setPostcondition("interceptindirectfreekick_post(Self)");
            setInvariant("interceptindirectfreekick_inv");
      }

      public boolean checkPreconditions() {
            // Fills the single argument, Self, from X0.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            // The postcondition also takes Self, so X0 is bound again here rather than reusing the
            // binding made for the precondition.
            postconditions_.unify(0, getVariableValue("X0"), "object");
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // Never 0: either 1 or -1.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
                  execution_.intercept();
      }
}
