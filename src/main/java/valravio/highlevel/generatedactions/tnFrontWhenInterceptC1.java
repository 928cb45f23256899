/*
 * Defines a second neck-turn Action for intercepting, with its own condition names but the same
 * single-variable precondition and the same run call as tnFrontWhenInterceptC0. No value is bound
 * into X before the check, and the invariant result is fixed at 0.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tnFrontWhenInterceptC1 extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tnFrontWhenInterceptC1(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tnFrontWhenInterceptC1";
		// X maps to X0 here, but checkPreconditions never reads X0.
		this.param_name_conversions_.put("X", "X0");
		this.setPrecondition("tnfrontwheninterceptc1_pre(X)");
		this.setPostcondition("tnfrontwheninterceptc1_post");
		this.setInvariant("tnfrontwheninterceptc1_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // Returns 0 without consulting invariants_, a value outside the 1 or -1 that evaluating
        // actions return.
        return 0;
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	this.execution_.turnNeckToBallWhenIntercept();
	}

}
