/*
 * Links one plan step to a Prolog-checked move. The constructor registers the parameter names and
 * the precondition, postcondition and invariant terms. Each check method fills the term's
 * arguments from the step's variables before evaluating it, and run sends two coordinates to the
 * low-level executor. X2 and X3, which run reads, appear in the precondition term but are not
 * listed as incoming parameters.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class moveToSecondGoalKickPosition extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public moveToSecondGoalKickPosition(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // The cast throws ClassCastException when the Execution passed in is not an Execute, so a
        // wrong executor fails at construction and not later in run.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "moveToSecondGoalKickPosition";
        // Maps each term variable to the internal name used with getVariableValue, so Self is read
        // as X0 and PositionX as X2.
        this.param_name_conversions_.put("Self", "X0");
        this.param_name_conversions_.put("CycleOfStdSituationStart", "X1");
        this.param_name_conversions_.put("PositionX", "X2");
        this.param_name_conversions_.put("PositionY", "X3");
        this.incoming_parameters_.add("Self");
        this.incoming_parameters_.add("CycleOfStdSituationStart");
        this.setPrecondition("movetosecondgoalkickposition_pre(Self,CycleOfStdSituationStart,PositionX,PositionY)");
        this.setPostcondition("movetosecondgoalkickposition_post(PositionX,PositionY,Self)");
        this.setInvariant("movetosecondgoalkickposition_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // The first unify argument is the zero-based position in the term, so Self fills slot 0 of
        // the precondition term.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        this.preconditions_.unify(1, getVariableValue("X1"), "int-object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Self is the third argument of the postcondition term, so this uses slot 2 rather than 0.
        this.postconditions_.unify(2, getVariableValue("X0"), "object");
        return this.postconditions_.checkCondition();
    }

    /**
     * Invariant check
     **/
    public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Turns the boolean into 1 when the invariant holds and -1 when it does not.
        return (result_value ? 1 : -1);
    }

    /**
     * Execution management
     **/
    protected Execution getExecution() {
        return this.execution_;
    }

    public void run() {
        // Each cast throws ClassCastException if the stored value is not a Double.
        execution_.moveToPosition((Double) getVariableValue("X2"),
                (Double) getVariableValue("X3"));
    }

}
