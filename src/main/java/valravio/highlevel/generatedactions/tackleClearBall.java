package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Tackle action where Self is passed in and Enemy is bound by the precondition.
 */
public class tackleClearBall extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public tackleClearBall(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "tackleClearBall";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Enemy", "X1");

		// Enemy is not incoming; it is used only by the precondition.
		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("tackleclearball_pre(Self,Enemy)");
		setPostcondition("tackleclearball_post");
		setInvariant("tackleclearball_inv");
	}

	 public boolean checkPreconditions(){
		// Position 0 is Self, the first argument of tackleclearball_pre.
		preconditions_.unify(0, getVariableValue("X0"),"object");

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
		// The call takes no arguments, so Self and Enemy affect only the precondition.
		execution_.tackeClearBall();
	}
}
