/*
 * Exposes the executor's intercept as an action guarded by parameterless Prolog goals for
 * precondition, postcondition and invariant; run forwards to intercept with no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.Execution;
import valravio.system.lowlevel.execution.Execute;

public class controllerIntercept extends Action {

private static final long serialVersionUID = 1L;
private Execute execution_;

public controllerIntercept(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast needs an Execute, so passing any other Execution fails here with a
		// ClassCastException.
		execution_ = (Execute) execution;
		internal_name_ = "controllerIntercept";
		setPrecondition("controllerintercept_pre");
		setPostcondition("controllerintercept_post");
		setInvariant("controllerintercept_inv");
	}
	
	
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
		boolean result_value = invariants_.checkCondition();
		// The boolean condition becomes one of the two invariant constants, so no third result
		// occurs.
		return result_value ? INVARIANT_TRUE : INVARIANT_FALSE;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	
	public void run() {
		execution_.intercept();
	}
	
}
