/*
 * Defines a test Action with fixed, argument-free condition terms and one incoming parameter,
 * selfIn, which has no X-name mapping. Each check evaluates its term as set in the constructor and
 * binds nothing first. run delegates to clearBall on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class testActionAForCheckPlan extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public testActionAForCheckPlan(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException when the given Execution is not an Execute.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "testActionAForCheckPlan";
		this.incoming_parameters_.add("selfIn");
		this.setPrecondition("testactionaforcheckplan_pre");
		this.setPostcondition("testactionaforcheckplan_post");
		this.setInvariant("testactionaforcheckplan_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		// selfIn is lower-case, so the postcondition holds it as a constant and its term has no
		// argument to bind.
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // Maps a holding invariant to 1 and a failing one to -1, so callers get a signed int and
        // not a boolean.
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
