/*
 * Action for intercepting on a kick-off, carried out through interceptKickOff on the Execute
 * object. Self maps to X0 and fills the one argument of both the precondition and the
 * postcondition goals. The invariant takes nothing. This class has the same binding pattern as the
 * kick-in action and differs in its goal names and run target.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptKickOff extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptKickOff(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // A non-Execute Execution makes this cast throw ClassCastException when the action is
            // built.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptKickOff";
            this.param_name_conversions_.put("Self", "X0");
            this.incoming_parameters_.add("Self");
            setPrecondition("interceptkickoff_pre(Self)");
            setPostcondition("interceptkickoff_post(Self)");
            setInvariant("interceptkickoff_inv");
      }

      public boolean checkPreconditions() {
            // Precondition argument 0 is Self, taken from X0.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            // X0 is bound separately for the postcondition goal.
            postconditions_.unify(0, getVariableValue("X0"), "object");
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            // Returns 1 if the invariant holds, -1 if not.
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
       execution_.interceptKickOff();
      }
}
