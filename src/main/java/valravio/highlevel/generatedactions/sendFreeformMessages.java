/*
 * Wraps the execution's sendFreeformMessages call as an Action with no parameter mappings and no
 * incoming parameters. All three conditions are argument-free Prolog atoms, checked without
 * binding anything first, and run delegates directly.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class sendFreeformMessages extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public sendFreeformMessages(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		// The internal name differs from the lowercase atoms used in the conditions below.
		internal_name_ = "sendFreeformMessages";

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("sendfreeformmessages_pre");
		setPostcondition("sendfreeformmessages_post");
		setInvariant("sendfreeformmessages_inv");
	}

	 public boolean checkPreconditions(){
		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		// The check maps to 1 when the invariant holds and to -1 otherwise.
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		execution_.sendFreeformMessages();
	}
}
