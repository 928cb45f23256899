/*
 * Wraps the execution's sendInitialPlayerChange call as an Action with no parameters. Its
 * precondition, postcondition and invariant are plain Prolog atoms, so each check evaluates the
 * condition without binding any values first, and run calls the execution directly.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class sendInitialPlayerChange extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public sendInitialPlayerChange(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast makes construction fail with ClassCastException when the Execution is not an
		// Execute.
		execution_ = (Execute) execution;
		internal_name_ = "sendInitialPlayerChange";

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("sendinitialplayerchange_pre");
		setPostcondition("sendinitialplayerchange_post");
		setInvariant("sendinitialplayerchange_inv");
	}

	 public boolean checkPreconditions(){
		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		// The invariant outcome becomes 1 if it holds and -1 if it fails.
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		execution_.sendInitialPlayerChange();
	}
}
