package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * The only action here whose invariant also takes an argument, Self.
 */
public class shoot extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public shoot(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "shoot";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");

		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("shoot_pre(Self)");
		setPostcondition("shoot_post");
		// Because the invariant takes Self, checkInvariants must unify it as well.
		setInvariant("shoot_inv(Self)");
	}

	 public boolean checkPreconditions(){
		preconditions_.unify(0, getVariableValue("X0"),"object");

		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		// Binds position 0 of shoot_inv(Self) on every check, before the condition is evaluated.
		invariants_.unify(0, getVariableValue("X0"),"object");

		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		// Makes the same scoreGoal call as scoreGoalSafe; only the conditions differ.
		execution_.scoreGoal();
	}
}
