/*
 * Wraps a strong direct pass as an Action. The Prolog precondition takes Target and Self, but only
 * Self, argument 1, is bound before the check. run passes the Target value, read from X0 as an
 * Integer, to the execution's strongDirectPassIntoTheRun.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class strongDirectPassIntoTheRun extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public strongDirectPassIntoTheRun(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "strongDirectPassIntoTheRun";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		
		
		// Target is not listed as incoming, although run reads it.
		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("strongdirectpassintotherun_pre(Target,Self)");
		setPostcondition("strongdirectpassintotherun_post");
		setInvariant("strongdirectpassintotherun_inv");
	}

	 public boolean checkPreconditions(){
		// Index 1 is used because Self is the second argument of the precondition term; Target at
		// index 0 gets no value from this method.
		preconditions_.unify(1, getVariableValue("X1"),"object");

		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		// A non-Integer value in X0 throws ClassCastException here.
		execution_.strongDirectPassIntoTheRun((Integer) getVariableValue("X0"));
	}
}
