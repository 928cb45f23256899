/*
 * Wraps a move to a fixed watching position for a penalty as a condition-checked action. Only
 * Self, stored as X0, is passed into the precondition and postcondition terms. run calls an
 * executor method that takes no arguments, so no position data flows from the variables into the
 * move itself.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class moveToWatchPenaltyPosition extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public moveToWatchPenaltyPosition(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // The cast fails with ClassCastException for any executor other than Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "moveToWatchPenaltyPosition";
        // Self is the only term variable, and it is read under the internal name X0.
        this.param_name_conversions_.put("Self", "X0");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("movetowatchpenaltyposition_pre(Self)");
        this.setPostcondition("movetowatchpenaltyposition_post(Self)");
        this.setInvariant("movetowatchpenaltyposition_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Binds Self into the only argument of the precondition term.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // The postcondition term has the same single argument, which is bound the same way.
        this.postconditions_.unify(0, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Returns 1 on success and -1 on failure.
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // The executor picks the target itself, because no variable is read here.
        execution_.moveToWatchPenaltyPosition();
    }

}
