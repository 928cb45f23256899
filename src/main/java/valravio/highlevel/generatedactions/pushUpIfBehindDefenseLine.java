/*
 * Sends the player very fast to a target point through a condition-checked action. Self, TargetX
 * and TargetY map to X0, X1 and X2. Both the precondition and postcondition terms take all three,
 * but each check binds only Self at slot 0. run passes X1 and X2 to the fast-run executor call.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class pushUpIfBehindDefenseLine extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public pushUpIfBehindDefenseLine(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // ClassCastException is thrown here unless the executor is an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "pushUpIfBehindDefenseLine";
        this.param_name_conversions_.put("Self", "X0");
        // TargetX and TargetY are mapped but not declared incoming, and run reads them through
        // these X-names.
        this.param_name_conversions_.put("TargetX", "X1");
        this.param_name_conversions_.put("TargetY", "X2");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("pushupifbehinddefenseline_pre(Self,TargetX,TargetY)");
        this.setPostcondition("pushupifbehinddefenseline_post(Self,TargetX,TargetY)");
        this.setInvariant("pushupifbehinddefenseline_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Binds slot 0, Self, and leaves the target slots unbound when the precondition is
        // evaluated.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // The postcondition term orders its arguments as the precondition does, so Self is again
        // slot 0.
        this.postconditions_.unify(0, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // A non-Double value under X1 or X2 makes the cast throw ClassCastException.
        execution_.runToPositionVeryFast((Double) getVariableValue("X1"),
                (Double) getVariableValue("X2"));
    }

}
