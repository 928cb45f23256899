package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action that runs scoreGoal; its precondition takes Ball and Self, bound to Prolog arguments X0
 * and X1.
 */
public class scoreGoalSafe extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public scoreGoalSafe(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "scoreGoalSafe";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("Self", "X1");

		incoming_parameters_.add("Self"); // pre and invariant
		incoming_parameters_.add("Ball"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("scoregoalsafe_pre(Ball,Self)");
		setPostcondition("scoregoalsafe_post");
		setInvariant("scoregoalsafe_inv");
	}

	 public boolean checkPreconditions(){
		// The first argument to unify is the position in the precondition term, so 0 is Ball and 1
		// is Self, matching the order in scoregoalsafe_pre(Ball,Self).
		preconditions_.unify(0, getVariableValue("X0"),"object");
		preconditions_.unify(1, getVariableValue("X1"),"object");

		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 /**
	  * Returns 1 when the invariant holds and -1 otherwise; no other value is produced here.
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
		execution_.scoreGoal();
	}
}
