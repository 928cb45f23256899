/*
 * Action that sends the player to a target point once a Prolog check on the ball and a position
 * succeeds. Ball, PositionX and PositionY map to X0, X1 and X2. The precondition binds only X0,
 * and run later reads X1 and X2 as the target coordinates. The postcondition argument is looked up
 * under the plain name Self, which has no X-variable mapping here, while Ball arrives both as an
 * incoming parameter and through X0.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptBallIfWithinPenalty extends Action {
      private static final long serialVersionUID = 1L;


      private Execute execution_;

      public interceptBallIfWithinPenalty(Prolog prolog,
                  Execution execution) {
            super(prolog);
            // Any Execution that is not an Execute makes this cast throw ClassCastException at
            // construction.
            this.execution_ = (Execute) execution;
            this.internal_name_ = "interceptBallIfWithinPenalty";
            this.param_name_conversions_.put("Ball", "X0");
            this.param_name_conversions_.put("PositionX", "X1");
            this.param_name_conversions_.put("PositionY", "X2");
            this.incoming_parameters_.add("Self");
      this.incoming_parameters_.add("Ball");
            setPrecondition("interceptballifwithinpenalty_pre(Ball,PositionX,PositionY)");
            setPostcondition("interceptballifwithinpenalty_post(Self)");
            setInvariant("interceptballifwithinpenalty_inv");
      }

      public boolean checkPreconditions() {
            // Only Ball, the first of the three goal arguments, is bound by this call; PositionX
            // and PositionY are not bound here.
            preconditions_.unify(0, getVariableValue("X0"), "object");
            return preconditions_.checkCondition();
      }

      public boolean checkPostconditions() {
            // Self is read by its own name, since no X-variable is mapped to it in this class.
            postconditions_.unify(0, getVariableValue("Self"), "object");
            return postconditions_.checkCondition();
      }

      public int checkInvariants() {
            boolean result_value = invariants_.checkCondition();
            return (result_value) ? 1 : -1;
      }

      protected Execution getExecution() {
            return this.execution_;
      }

      public void run() {
         // Both X1 and X2 must hold Double values, or the casts throw ClassCastException before
         // any movement starts.
         execution_.runToPositionSlow((Double) getVariableValue("X1"),(Double)getVariableValue("X2"));
      }
}
