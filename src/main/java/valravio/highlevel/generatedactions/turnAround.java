/*
 * Wraps the Execute turnAround call as a parameterless Action. All three condition terms are fixed
 * atoms that are evaluated as set in the constructor, with nothing bound beforehand.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnAround extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnAround(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException unless the given Execution is an Execute.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnAround";
		this.setPrecondition("turnaround_pre");
		this.setPostcondition("turnaround_post");
		this.setInvariant("turnaround_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // A holding invariant yields 1 and a failing one yields -1.
        return (result_value == true ? 1 : -1);
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	this.execution_.turnAround();
	}

}
