/*
 * Runs the generated plans toward a position, as a condition-checked action. No name conversions
 * are registered, so Self, PosX and PosY are read by their own names. The precondition is an atom.
 * The postcondition and invariant both take the three values, which are bound at slots 0 to 2
 * before each evaluation, and run passes PosX and PosY to the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runGeneratedPlans extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public runGeneratedPlans(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // The cast throws ClassCastException when the executor is not an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "runGeneratedPlans";
        // All three names are incoming, and none has an X-name mapping, so the lookups below use
        // the plain names.
        this.incoming_parameters_.add("Self");
        this.incoming_parameters_.add("PosX");
        this.incoming_parameters_.add("PosY");
        // The precondition has no arguments, but the postcondition and invariant take Self, PosX
        // and PosY in that order.
        this.setPrecondition("rungeneratedplans_pre");
        this.setPostcondition("rungeneratedplans_post(Self,PosX,PosY)");
        this.setInvariant("rungeneratedplans_inv(Self,PosX,PosY)");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Evaluates the bare precondition atom with nothing bound.
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Binds the slots in term order: Self at 0 as an object, then PosX and PosY at 1 and 2
        // with the double-object tag.
        this.postconditions_.unify(0, getVariableValue("Self"), "object");
        this.postconditions_.unify(1, getVariableValue("PosX"), "double-object");
        this.postconditions_.unify(2, getVariableValue("PosY"), "double-object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        // Uses the same slot order and type tags as the postcondition, because the invariant term
        // has identical arguments.
        this.invariants_.unify(0, getVariableValue("Self"), "object");
        this.invariants_.unify(1, getVariableValue("PosX"), "double-object");
        this.invariants_.unify(2, getVariableValue("PosY"), "double-object");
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
        // PosX and PosY must be stored as Doubles, or the casts throw ClassCastException.
        execution_.runGeneratedPlans((Double) getVariableValue("PosX"),
                (Double) getVariableValue("PosY"));
    }

}
