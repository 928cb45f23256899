/*
 * Wraps a self pass as an Action. The four-argument Prolog precondition has only Self bound from
 * this side before it is checked. run then sends the PositionX and PositionY values to the
 * execution's selfPass call, while the postcondition and invariant are argument-free atoms.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class selfPass extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public selfPass(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "selfPass";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");
		// Each key is a name from the Prolog term and each value is the X-name that
		// getVariableValue reads, so X1 and X2 are the coordinates that run uses.
		param_name_conversions_.put("PositionX", "X1");
		param_name_conversions_.put("PositionY", "X2");
		param_name_conversions_.put("NearestEnemy", "X3");

		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("selfpass_pre(Self,PositionX,PositionY,NearestEnemy)");
		setPostcondition("selfpass_post");
		setInvariant("selfpass_inv");
	}

	 public boolean checkPreconditions(){
		// Self is argument 0 of the precondition term, so it gets the value of X0; arguments 1 to
		// 3 are not bound here.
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
		// Each coordinate is cast to Double, so a value of any other type throws
		// ClassCastException at this point.
		execution_.selfPass((Double) getVariableValue("X1"),(Double) getVariableValue("X2"));
	}
}
