/*
 * Wraps an Action with no parameters whose run delegates to the execution's dummy method. Its
 * precondition, postcondition and invariant are argument-free Prolog atoms, checked without
 * binding any values.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class stand extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public stand(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException if the Execution passed in is not an Execute.
		execution_ = (Execute) execution;
		internal_name_ = "stand";

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("stand_pre");
		setPostcondition("stand_post");
		setInvariant("stand_inv");
	}

	 public boolean checkPreconditions(){
		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		// This returns 1 when the invariant holds and -1 when it does not.
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		execution_.dummy();
	}
}
