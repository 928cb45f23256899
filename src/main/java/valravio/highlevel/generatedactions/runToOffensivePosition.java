/*
 * Sends the player slowly to an offensive position, as a condition-checked action. Self, PositionX
 * and PositionY map to X0, X1 and X2. The precondition binds only Self, the postcondition is an
 * atom, and the invariant binds all three values before it is evaluated. run moves to the X1 and
 * X2 coordinates with the slow-run call.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runToOffensivePosition extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runToOffensivePosition(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // Throws ClassCastException if the executor is not an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runToOffensivePosition";
        this.param_name_conversions_.put("Self", "X0");
        this.param_name_conversions_.put("PositionX", "X1");
        this.param_name_conversions_.put("PositionY", "X2");
        // Only Self is declared incoming. The coordinates read in run and in the invariant are
        // mapped but not incoming.
        this.incoming_parameters_.add("Self");
        this.setPrecondition("runtooffensiveposition_pre(Self,PositionX,PositionY)");
        this.setPostcondition("runtooffensiveposition_post");
        // The invariant repeats the precondition's arguments, so the same three values can be
        // checked again while the action runs.
        this.setInvariant("runtooffensiveposition_inv(Self,PositionX,PositionY)");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Binds slot 0 of the precondition term to Self and leaves the coordinates unbound.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // The postcondition is an argument-free atom, so nothing is unified.
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        // Self fills slot 0 with the object tag, as it does in the precondition.
        this.invariants_.unify(0, getVariableValue("X0"), "object");
        // The coordinates are bound through the unify overload that takes no type tag, unlike Self
        // above.
        this.invariants_.unify(1, getVariableValue("X1"));
        this.invariants_.unify(2, getVariableValue("X2"));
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
        // Throws ClassCastException if X1 or X2 does not hold a Double.
        execution_.runToPositionSlow((Double) getVariableValue("X1"),
                (Double) getVariableValue("X2"));
    }

}
