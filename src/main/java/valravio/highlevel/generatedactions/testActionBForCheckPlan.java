/*
 * Defines a second test Action that has no parameters and only fixed condition terms. The three
 * checks evaluate the terms set in the constructor without binding anything. run delegates to
 * clearBall on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class testActionBForCheckPlan extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public testActionBForCheckPlan(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException unless the given Execution is an Execute;
		// getExecution later returns this same object.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "testActionBForCheckPlan";
		this.setPrecondition("testactionbforcheckplan_pre");
		this.setPostcondition("testactionbforcheckplan_post");
		this.setInvariant("testactionbforcheckplan_inv");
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
    	this.execution_.clearBall();
	}

}
