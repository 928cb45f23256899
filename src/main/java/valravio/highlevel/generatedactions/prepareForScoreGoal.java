/*
 * Prepares the player for a goal attempt through a condition-checked action. The precondition
 * receives Self as X0. The postcondition and invariant are argument-free atoms, and run calls the
 * executor with no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class prepareForScoreGoal extends Action {

    private static final long serialVersionUID = 1L;
    private Execute execution_;


    /**
     * Constructor
     **/
    public prepareForScoreGoal(Prolog knowledge_base, Execution execution) {
        super(knowledge_base);
        this.execution_ = (Execute) execution;
        this.internal_name_ = "prepareForScoreGoal";
        this.param_name_conversions_.put("Self", "X0");
        this.incoming_parameters_.add("Self");
        this.setPrecondition("prepareforscoregoal_pre(Self)");
        // Unlike the precondition, the postcondition takes no arguments, so checkPostconditions
        // binds nothing.
        this.setPostcondition("prepareforscoregoal_post");
        this.setInvariant("prepareforscoregoal_inv");
    }

    /**
     * Precondition check
     **/
    public boolean checkPreconditions() {
        // Fills slot 0 of the precondition term with the value stored under X0.
        this.preconditions_.unify(0, getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
    }

    /**
     * Postcondition check
     **/
    public boolean checkPostconditions() {
        // The argument-free postcondition is evaluated without any unify call.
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
        // No variable is read, so the executor alone decides how the preparation is done.
        execution_.prepareForScoreGoal();
    }

}
