/*
 * Checks and runs a direct pass to a player given by the Target variable. All three condition
 * terms take no arguments, so the checks bind nothing before they are evaluated. run reads Target
 * by its own name, because no name conversion is registered.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class pass extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public pass(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        this.execution_ = (Execute) execution;
        this.internal_name_ = "pass";
        // Target gets no param_name_conversions_ entry, so run looks it up by its plain name
        // rather than an X-name.
        this.incoming_parameters_.add("Target");
        // The condition terms are bare atoms, which is why the check methods below call unify
        // nowhere.
        this.setPrecondition("pass_pre");
        this.setPostcondition("pass_post");
        this.setInvariant("pass_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Evaluates the argument-free precondition as it stands.
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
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
        // Target must be stored as an Integer, or the cast throws ClassCastException.
        execution_.directPass((Integer) getVariableValue("Target"));
    }

}
