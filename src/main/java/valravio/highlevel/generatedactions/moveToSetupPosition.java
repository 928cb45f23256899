/*
 * Checks and runs a move to coordinates named in the precondition, postcondition and invariant
 * terms. Construction maps Self, PositionX and PositionY to X0, X1 and X2. The pre- and
 * post-checks bind only Self, and run moves the player to the X1 and X2 values.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class moveToSetupPosition extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public moveToSetupPosition(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // Throws ClassCastException unless the executor is an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "moveToSetupPosition";
        this.param_name_conversions_.put("Self", "X0");
        this.param_name_conversions_.put("PositionX", "X1");
        // Of these names, only Self is declared incoming. The coordinates are mapped here but are
        // read in run without being bound by either check.
        this.param_name_conversions_.put("PositionY", "X2");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("movetosetupposition_pre(Self,PositionX,PositionY)");
        this.setPostcondition("movetosetupposition_post(Self,PositionX,PositionY)");
        this.setInvariant("movetosetupposition_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Slot 0 of the precondition term is Self. The other two slots are left unbound here.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Self is also the first argument of the postcondition term, so the same slot 0 is bound.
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
        // A value that is not a Double raises ClassCastException at the cast.
        execution_.moveToPosition((Double) getVariableValue("X1"),
                (Double) getVariableValue("X2"));
    }

}
