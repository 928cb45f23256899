/*
 * Defines a parameterless test Action whose pre- and postconditions are evaluated from fixed
 * terms, while its invariant check never looks at the invariant term. run delegates to clearBall
 * on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class testActionInvalidPrePostCond extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public testActionInvalidPrePostCond(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException if the Execution passed in is not an Execute.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "testActionInvalidPrePostCond";
		this.setPrecondition("testactioninvalidprepostcond_pre");
		this.setPostcondition("testactioninvalidprepostcond_post");
		this.setInvariant("testactioninvalidprepostcond_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // Returns 0 without evaluating invariants_, a value distinct from the 1 and -1 that
        // evaluating actions return.
        return 0;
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
