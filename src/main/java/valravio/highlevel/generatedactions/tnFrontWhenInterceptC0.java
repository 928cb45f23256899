/*
 * Defines a neck-turn Action for intercepting, whose precondition term carries one variable, X,
 * mapped to X0. The checks evaluate their terms without binding X, and the invariant check returns
 * a fixed 0. run calls turnNeckToBallWhenIntercept on the Execute object with no argument.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tnFrontWhenInterceptC0 extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tnFrontWhenInterceptC0(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tnFrontWhenInterceptC0";
		// X is mapped but never listed as incoming and never unified, so the precondition term is
		// evaluated with X unbound by this class.
		this.param_name_conversions_.put("X", "X0");
		this.setPrecondition("tnfrontwheninterceptc0_pre(X)");
		this.setPostcondition("tnfrontwheninterceptc0_post");
		this.setInvariant("tnfrontwheninterceptc0_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // Returns 0 without consulting invariants_, unlike the 1 or -1 from actions that evaluate
        // it.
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
