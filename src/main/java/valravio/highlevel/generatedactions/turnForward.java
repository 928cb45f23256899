/*
 * Wraps the Execute turnToEnemyGoal call as a parameterless Action. The same call backs
 * turnForwardForGoalKick and turnForwardWithBall, which differ in their parameters and condition
 * names. The checks evaluate fixed terms without any binding.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnForward extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnForward(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException if the Execution is not an Execute.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnForward";
		this.setPrecondition("turnforward_pre");
		this.setPostcondition("turnforward_post");
		this.setInvariant("turnforward_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // True maps to 1 and false to -1.
        boolean result_value = this.invariants_.checkCondition();
        return (result_value == true ? 1 : -1);
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	this.execution_.turnToEnemyGoal();
	}

}
