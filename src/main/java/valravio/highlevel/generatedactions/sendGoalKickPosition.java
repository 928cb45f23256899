package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action whose precondition receives InitialCycle as its only argument.
 */
public class sendGoalKickPosition extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public sendGoalKickPosition(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "sendGoalKickPosition";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("InitialCycle", "X0");

		// InitialCycle must already hold a value, since it is unified before the check.
		incoming_parameters_.add("InitialCycle"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("sendgoalkickposition_pre(InitialCycle)");
		setPostcondition("sendgoalkickposition_post");
		setInvariant("sendgoalkickposition_inv");
	}

	 public boolean checkPreconditions(){
		// Unified as "object", whereas sendWorldState binds its cycle as "int-object".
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
		// InitialCycle is used only by the precondition; the call takes no arguments.
		execution_.sendGoalKickPosition();
	}
}
