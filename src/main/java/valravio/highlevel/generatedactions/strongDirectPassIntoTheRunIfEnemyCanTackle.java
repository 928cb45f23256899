/*
 * Guards a strong direct pass with its own Prolog precondition over Target and Self. Only Self,
 * argument 1, is bound before the check. run makes the same strongDirectPassIntoTheRun call with
 * X0 as the plain strongDirectPassIntoTheRun action, so the two differ only in the Prolog
 * conditions they name.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class strongDirectPassIntoTheRunIfEnemyCanTackle extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public strongDirectPassIntoTheRunIfEnemyCanTackle(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "strongDirectPassIntoTheRunIfEnemyCanTackle";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		
		
		// Self is the only incoming parameter; Target, X0, is mapped but not listed.
		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("strongdirectpassintotherunifenemycantackle_pre(Target,Self)");
		setPostcondition("strongdirectpassintotherunifenemycantackle_post");
		setInvariant("strongdirectpassintotherunifenemycantackle_inv");
	}

	 public boolean checkPreconditions(){
		// Self sits at index 1 of the precondition term, so it gets the value of X1; index 0,
		// Target, is left unbound here.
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
		// X0 must hold an Integer, or the cast throws ClassCastException.
		execution_.strongDirectPassIntoTheRun((Integer) getVariableValue("X0"));
	}
}
