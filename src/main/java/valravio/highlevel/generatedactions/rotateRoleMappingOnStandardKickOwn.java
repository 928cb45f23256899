/*
 * Rotates the role mapping on the team's own standard kick through a condition-checked action that
 * takes no parameters. No names are mapped or declared incoming, all three condition terms are
 * atoms, and run makes a single executor call that takes no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class rotateRoleMappingOnStandardKickOwn extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public rotateRoleMappingOnStandardKickOwn(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // The Execution must be an Execute, or this cast throws ClassCastException.
        this.execution_ = (Execute) execution;
        // No param_name_conversions_ or incoming_parameters_ entries are made, because nothing is
        // bound or read.
        this.internal_name_ = "rotateRoleMappingOnStandardKickOwn";
        this.setPrecondition("rotaterolemappingonstandardkickown_pre");
        this.setPostcondition("rotaterolemappingonstandardkickown_post");
        this.setInvariant("rotaterolemappingonstandardkickown_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // With no arguments to fill, the precondition is evaluated directly.
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Evaluates the argument-free postcondition in the same way.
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
        // Reads no variables, so the rotation is decided entirely by the executor.
        execution_.rotateRoles();
    }

}
