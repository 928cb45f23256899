/*
 * Defines a test Action with one incoming parameter, self, and argument-free condition terms.
 * Preconditions, postconditions and the invariant are each evaluated as set in the constructor,
 * with no binding. run delegates to clearBall.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class testActionInvalidInvariant extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public testActionInvalidInvariant(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "testActionInvalidInvariant";
		// self has no entry in the name mapping and no condition term refers to it, so this class
		// never binds anything from it.
		this.incoming_parameters_.add("self");
		this.setPrecondition("testactioninvalidinvariant_pre");
		this.setPostcondition("testactioninvalidinvariant_post");
		this.setInvariant("testactioninvalidinvariant_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        // Returns 1 when the invariant holds and -1 otherwise.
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
