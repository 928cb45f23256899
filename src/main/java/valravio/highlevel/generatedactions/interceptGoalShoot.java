/*
 * Action that intercepts the ball with no argument in any of its goals. Self is registered as an
 * incoming parameter, but no mapping is set up and nothing is bound. The precondition,
 * postcondition and invariant are evaluated exactly as written. run calls intercept on the Execute
 * object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptGoalShoot extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptGoalShoot(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // If the Execution is not an Execute, this cast throws ClassCastException at
            // construction.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptGoalShoot";
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptgoalshoot_pre");
            setPostcondition("interceptgoalshoot_post");
            setInvariant("interceptgoalshoot_inv");
      }

      public boolean checkPreconditions() {
            // No unify is needed, because the precondition goal has no arguments.
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // A true result gives 1 and a false one gives -1.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
                  execution_.intercept();
      }
}
