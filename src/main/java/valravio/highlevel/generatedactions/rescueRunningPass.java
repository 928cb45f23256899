/*
 * Plays a running pass to a teammate, toward a point where the ball should be met, through a
 * condition-checked action. Self, Target, PositionX and PositionY map to X0 through X3. Only the
 * precondition takes arguments, and it has Self bound. run hands the target and the coordinates to
 * the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class rescueRunningPass extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public rescueRunningPass(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        // Throws ClassCastException if the executor is not an Execute.
        this.execution_ = (Execute) execution;
        this.internal_name_ = "rescueRunningPass";
        this.param_name_conversions_.put("Self", "X0");
        // Target is read as X1 and must hold an Integer, while PositionX and PositionY are read as
        // X2 and X3 and must hold Doubles.
        this.param_name_conversions_.put("Target", "X1");
        this.param_name_conversions_.put("PositionX", "X2");
        this.param_name_conversions_.put("PositionY", "X3");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("rescuerunningpass_pre(Self,Target,PositionX,PositionY)");
        // The postcondition and invariant are argument-free atoms, so their checks perform no
        // unify calls.
        this.setPostcondition("rescuerunningpass_post");
        this.setInvariant("rescuerunningpass_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Slot 0 of the four-argument precondition term receives Self.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // Evaluates the bare postcondition atom.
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
        // Each cast throws ClassCastException if the stored value has the wrong type, an Integer
        // for X1 and Doubles for X2 and X3.
        execution_.runningPass((Integer) getVariableValue("X1"),
                (Double) getVariableValue("X2"),
                (Double) getVariableValue("X3"));
    }

}
