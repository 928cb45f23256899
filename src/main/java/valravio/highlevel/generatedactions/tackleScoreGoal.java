/*
 * Exposes a tackle-and-shoot Action in which Self is bound into the precondition before the check,
 * and Direction is read only when the action runs. The constructor maps Self to X0 and Direction
 * to X1. run passes the X1 value to tackleScoreGoal on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tackleScoreGoal extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tackleScoreGoal(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tackleScoreGoal";
		this.param_name_conversions_.put("Self", "X0");
		this.param_name_conversions_.put("Direction", "X1");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("tacklescoregoal_pre(Self,Direction)");
		this.setPostcondition("tacklescoregoal_post");
		this.setInvariant("tacklescoregoal_inv");
	}
	
	public boolean checkPreconditions() {
        // Only Self, slot 0 of the precondition term, is bound here; no value is bound for
        // Direction.
        this.preconditions_.unify(0, this.getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        return (result_value == true ? 1 : -1);
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	// The value stored under X1 must be a Double, or the cast throws ClassCastException.
    	this.execution_.tackleScoreGoal((Double)this.getVariableValue("X1"));
	}

}
