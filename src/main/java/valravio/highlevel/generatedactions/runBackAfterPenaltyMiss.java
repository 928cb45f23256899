/*
 * Returns the player to the penalty-watching position after a miss, as a condition-checked action.
 * Self, stored as X0, is bound into the precondition and postcondition terms. run reuses the same
 * executor call as moveToWatchPenaltyPosition, so the movement is the same and only the condition
 * terms differ.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runBackAfterPenaltyMiss extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runBackAfterPenaltyMiss(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // A non-Execute executor makes this cast throw ClassCastException.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runBackAfterPenaltyMiss";
        // Self is the only term variable, and it is read under the name X0.
        this.param_name_conversions_.put("Self", "X0");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("runbackafterpenaltymiss_pre(Self)");
        this.setPostcondition("runbackafterpenaltymiss_post(Self)");
        this.setInvariant("runbackafterpenaltymiss_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Binds Self into the single slot of the precondition term.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // The postcondition term also has Self as its only argument.
        this.postconditions_.unify(0, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Returns 1 or -1 for whether the invariant holds.
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // No variables are read, so the destination comes from the executor and not from the
        // terms.
        execution_.moveToWatchPenaltyPosition();
    }

}
