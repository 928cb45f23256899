/*
 * Wraps one intercept behaviour as an Action whose use is gated by Prolog goals. The constructor
 * maps the parameter Self to internal variable X0 and registers the three goal strings. Only the
 * precondition takes an argument, so checkPreconditions binds X0 before evaluating it, while the
 * postcondition and invariant are evaluated as written. run hands the work to the low-level
 * Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptAggressiveWithinPressingZone extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptAggressiveWithinPressingZone(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // The cast throws ClassCastException during construction if the supplied Execution is
            // not an Execute, so a wrong executor fails here rather than later in run.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptAggressiveWithinPressingZone";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptaggressivewithinpressingzone_pre(Self)");
            setPostcondition("interceptaggressivewithinpressingzone_post");
            setInvariant("interceptaggressivewithinpressingzone_inv");
      }

      public boolean checkPreconditions() {
            // Binds X0 (Self) to position 0, the goal's only argument, before checkCondition
            // evaluates it.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // The boolean is mapped to 1 or -1, so this method never returns 0.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
                  execution_.intercept();
      }
}
