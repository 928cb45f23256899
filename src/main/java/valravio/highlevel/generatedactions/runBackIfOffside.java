/*
 * Sends the player very fast to a point when offside, through a condition-checked action. Self,
 * PositionX and PositionY map to X0, X1 and X2. Only the precondition takes arguments, and only
 * its Self slot is bound. run moves to the X1 and X2 coordinates with the fast-run call.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runBackIfOffside extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runBackIfOffside(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // The cast raises ClassCastException for an executor that is not an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runBackIfOffside";
        this.param_name_conversions_.put("Self", "X0");
        // The coordinates are mapped but not declared incoming. They appear only in the
        // precondition term and are read in run.
        this.param_name_conversions_.put("PositionX", "X1");
        this.param_name_conversions_.put("PositionY", "X2");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("runbackifoffside_pre(Self,PositionX,PositionY)");
        // The postcondition and invariant are bare atoms, so their checks have nothing to bind.
        this.setPostcondition("runbackifoffside_post");
        this.setInvariant("runbackifoffside_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Slot 0 of the precondition term receives Self, and the coordinate slots stay unbound.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Evaluates the argument-free postcondition without unifying.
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
        // Throws ClassCastException if X1 or X2 does not hold a Double.
        execution_.runToPositionVeryFast((Double) getVariableValue("X1"),
                (Double) getVariableValue("X2"));
    }

}
