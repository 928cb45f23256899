/*
 * Wraps the Execute turnToEnemyGoal call as an Action that declares Self as an incoming parameter
 * but uses it nowhere. Its condition terms take no arguments, so every check evaluates them
 * exactly as set in the constructor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnForwardForGoalKick extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnForwardForGoalKick(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnForwardForGoalKick";
		// Self has no X-name mapping and the precondition term takes no argument, so
		// checkPreconditions binds nothing from it.
		this.incoming_parameters_.add("Self");
		this.setPrecondition("turnforwardforgoalkick_pre");
		this.setPostcondition("turnforwardforgoalkick_post");
		this.setInvariant("turnforwardforgoalkick_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Maps a holding invariant to 1 and a failing one to -1.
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
