/*
 * Returns the player to the penalty-watching position after a scored penalty, as a
 * condition-checked action. Self maps to X0 and is bound into the precondition and postcondition
 * terms. run makes the same argument-free executor call that the miss case and
 * moveToWatchPenaltyPosition make, so the action differs only in its condition terms.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runBackAfterPenaltyScored extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runBackAfterPenaltyScored(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // Throws ClassCastException unless the executor passed in is an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runBackAfterPenaltyScored";
        // Self, read as X0, is the only parameter and the only incoming name.
        this.param_name_conversions_.put("Self", "X0");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("runbackafterpenaltyscored_pre(Self)");
        this.setPostcondition("runbackafterpenaltyscored_post(Self)");
        this.setInvariant("runbackafterpenaltyscored_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Fills slot 0 of the precondition term with Self.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Binds Self into the postcondition's only argument.
        this.postconditions_.unify(0, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Returns 1 when the invariant holds and -1 when it does not.
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // Takes no arguments, so the target position is chosen by the executor.
        execution_.moveToWatchPenaltyPosition();
    }

}
