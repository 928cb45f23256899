/*
 * Wraps the Execute turnToEnemyGoal call as an Action whose precondition depends on Self. The
 * constructor maps Self to X0. checkPreconditions binds that value into the term's only argument
 * before evaluating it. run itself takes no parameter.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnForwardWithBall extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnForwardWithBall(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnForwardWithBall";
		// This mapping lets checkPreconditions read Self's value under X0.
		this.param_name_conversions_.put("Self", "X0");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("turnforwardwithball_pre(Self)");
		this.setPostcondition("turnforwardwithball_post");
		this.setInvariant("turnforwardwithball_inv");
	}
	
	public boolean checkPreconditions() {
        // Self is the only argument of the precondition term, hence slot 0.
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
    	// Self is used only by the precondition check; the turn call takes no argument.
    	this.execution_.turnToEnemyGoal();
	}

}
