/*
 * Defines a neck-turn Action for intercepting that, unlike the C0 and C1 variants, calls
 * turnNeckFrontWhenIntercept with a fixed negative angle argument. The precondition term has one
 * variable, X, which is never bound here, and the invariant check returns a constant 0.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tnFrontWhenInterceptC2 extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tnFrontWhenInterceptC2(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tnFrontWhenInterceptC2";
		// X is mapped to X0 only; no incoming parameter is declared and no unify call fills it.
		this.param_name_conversions_.put("X", "X0");
		this.setPrecondition("tnfrontwheninterceptc2_pre(X)");
		this.setPostcondition("tnfrontwheninterceptc2_post");
		this.setInvariant("tnfrontwheninterceptc2_inv");
	}
	
	public boolean checkPreconditions() {
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // Returns 0 without evaluating invariants_.
        return 0;
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	// -13.0 is the only input. tnFrontWhenInterceptC3 passes the same magnitude with the
    	// opposite sign.
    	this.execution_.turnNeckFrontWhenIntercept(-13.0);
	}

}
