/*
 * Sends the player very fast back to a point when an opponent breaks through, as a
 * condition-checked action. Self, TargetX, TargetY and Enemy map to X0 through X3. The
 * precondition takes all four, while the postcondition drops Enemy, and each check binds only
 * Self. run moves to the X1 and X2 coordinates.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runBackOnBreakThrough extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runBackOnBreakThrough(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // Throws ClassCastException unless the executor is an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runBackOnBreakThrough";
        this.param_name_conversions_.put("Self", "X0");
        this.param_name_conversions_.put("TargetX", "X1");
        this.param_name_conversions_.put("TargetY", "X2");
        // Enemy is mapped to X3 but is read nowhere in this class. It appears only in the
        // precondition term.
        this.param_name_conversions_.put("Enemy", "X3");
        this.incoming_parameters_.add("Self");
        // The postcondition uses the first three precondition arguments in the same order, so Self
        // stays at slot 0 in both terms.
        this.setPrecondition("runbackonbreakthrough_pre(Self,TargetX,TargetY,Enemy)");
        this.setPostcondition("runbackonbreakthrough_post(Self,TargetX,TargetY)");
        this.setInvariant("runbackonbreakthrough_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Binds Self into the precondition and leaves the targets and Enemy unbound.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Self is the first postcondition argument as well, so slot 0 is bound.
        this.postconditions_.unify(0, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Returns 1 when the invariant holds and -1 otherwise.
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // A value that is not a Double under X1 or X2 makes the cast throw ClassCastException.
        execution_.runToPositionVeryFast((Double) getVariableValue("X1"),
                (Double) getVariableValue("X2"));
    }

}
