/*
 * Exposes a direct pass as an action whose precondition goal takes the passer and the target; run
 * reads the target's value and hands it to the executor's directPass.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.Execution;
import valravio.system.lowlevel.execution.Execute;

public class controllerPass extends Action {

private static final long serialVersionUID = 1L;
private Execute execution_;

public controllerPass(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast needs an Execute, so passing any other Execution fails here with a
		// ClassCastException.
		execution_ = (Execute) execution;
		internal_name_ = "controllerPass";
		param_name_conversions_.put("Self", "X0");
		// Target becomes X1, the name run later reads the pass target from.
		param_name_conversions_.put("Target", "X1");
		setPrecondition("controllerpass_pre(Self,Target)");
		setPostcondition("controllerpass_post");
		setInvariant("controllerpass_inv");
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
		// The value stored under X1 must be an Integer, or the cast throws.
		execution_.directPass((Integer)getVariableValue("X1"));
	}
	
}
