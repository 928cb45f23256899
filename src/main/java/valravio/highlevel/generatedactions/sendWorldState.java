package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action where StartCycle is passed in and SendTime is left for the precondition to bind.
 */
public class sendWorldState extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public sendWorldState(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "sendWorldState";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("SendTime", "X0");
		param_name_conversions_.put("StartCycle", "X1");

		// Only StartCycle comes in; SendTime stays unbound here.
		incoming_parameters_.add("StartCycle"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("sendworldstate_pre(SendTime,StartCycle)");
		setPostcondition("sendworldstate_post");
		setInvariant("sendworldstate_inv");
	}

	 public boolean checkPreconditions(){
		// Position 1 of sendworldstate_pre(SendTime,StartCycle) is StartCycle, unified as
		// "int-object" rather than "object".
		preconditions_.unify(1, getVariableValue("X1"),"int-object");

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
		// Neither SendTime nor StartCycle is passed to the call.
		execution_.sendWorldState();
	}
}
