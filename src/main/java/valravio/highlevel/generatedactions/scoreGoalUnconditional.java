/*
 * Wraps the low-level goal-scoring call as an Action that takes no parameters. Its precondition,
 * postcondition and invariant are plain Prolog atoms, checked without binding any values first,
 * and run hands control straight to the execution's scoreGoalUnconditional method.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class scoreGoalUnconditional extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public scoreGoalUnconditional(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException at construction if the given Execution is not an
		// Execute, so a wrong execution type fails before any condition check or run.
		execution_ = (Execute) execution;
		internal_name_ = "scoreGoalUnconditional";

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("scoregoalunconditional_pre");
		setPostcondition("scoregoalunconditional_post");
		setInvariant("scoregoalunconditional_inv");
	}

	 public boolean checkPreconditions(){
		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 /**
	  * The invariant result maps to 1 when it holds and to -1 when it fails; no other value is
	  * returned.
	  */
	 public int checkInvariants(){
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		execution_.scoreGoalUnconditional();
	}
}
