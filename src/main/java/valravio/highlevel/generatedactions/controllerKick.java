/*
 * Exposes a kick as an action whose precondition, postcondition and invariant are Prolog goals;
 * the precondition takes the acting player, and run carries out the kick as the executor's
 * scoreGoal.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.Execution;
import valravio.system.lowlevel.execution.Execute;

public class controllerKick extends Action {

private static final long serialVersionUID = 1L;
private Execute execution_;

public controllerKick(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast needs an Execute, so passing any other Execution fails here with a
		// ClassCastException.
		execution_ = (Execute) execution;
		internal_name_ = "controllerKick";
		// The Self in the precondition goal is tracked under the variable name X0.
		param_name_conversions_.put("Self", "X0");
		setPrecondition("controllerkick_pre(Self)");
		setPostcondition("controllerkick_post");
		setInvariant("controllerkick_inv");
	}
	
	
	public boolean checkPreconditions() {
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
		boolean result_value = invariants_.checkCondition();
		return result_value ? INVARIANT_TRUE : INVARIANT_FALSE;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	
	public void run() {
		execution_.scoreGoal();
	}
	
}
