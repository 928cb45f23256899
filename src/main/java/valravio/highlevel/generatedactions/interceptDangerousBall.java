/*
 * Action that intercepts the ball in order to tackle, through interceptToTackle on the Execute
 * object. Self and Ball are both registered as incoming parameters. Only Self is mapped, to X0,
 * and bound, because the precondition goal takes Self alone. The postcondition and invariant are
 * argument-free goals evaluated unchanged.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptDangerousBall extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptDangerousBall(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // Throws ClassCastException at construction unless given an Execute.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptDangerousBall";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            // Ball is registered as incoming but has no X-variable mapping, so none of the check
            // methods reads it.
            this.incoming_parameters_.add("Ball");
            setPrecondition("interceptdangerousball_pre(Self)");
            setPostcondition("interceptdangerousball_post");
            setInvariant("interceptdangerousball_inv");
      }

      public boolean checkPreconditions() {
            // X0 holds Self and fills the single argument of the precondition goal.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // The result can only be 1 or -1.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
                  execution_.interceptToTackle();
      }
}
