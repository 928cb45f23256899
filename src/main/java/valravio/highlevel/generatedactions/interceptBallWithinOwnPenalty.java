/*
 * Action for intercepting the ball, gated by a precondition on Self. The constructor maps Self to
 * X0, and that is the only value bound before a check. The postcondition and invariant goals carry
 * no arguments. run calls the same intercept method on the Execute object that several other
 * actions here use, so these actions differ only in the goals they check.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptBallWithinOwnPenalty extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptBallWithinOwnPenalty(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // A non-Execute Execution makes this cast throw ClassCastException when the action is
            // built.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptBallWithinOwnPenalty";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptballwithinownpenalty_pre(Self)");
            setPostcondition("interceptballwithinownpenalty_post");
            setInvariant("interceptballwithinownpenalty_inv");
      }

      public boolean checkPreconditions() {
            // Position 0 is the sole argument of the precondition goal; it receives the value of
            // X0, which is mapped from Self.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // A true check gives 1 and a false one gives -1.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
       execution_.intercept();
      }
}
