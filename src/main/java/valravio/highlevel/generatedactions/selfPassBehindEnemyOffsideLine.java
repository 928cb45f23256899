/*
 * Wraps a self pass that is gated by its own four-argument Prolog precondition over Self,
 * PositionX, PositionY and NearestEnemy. Only Self is bound before the check. run makes the same
 * execution selfPass call with X1 and X2 as the plain selfPass action, so this action differs from
 * that one only in the Prolog conditions it names.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class selfPassBehindEnemyOffsideLine extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public selfPassBehindEnemyOffsideLine(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "selfPassBehindEnemyOffsideLine";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("PositionX", "X1");
		param_name_conversions_.put("PositionY", "X2");
		param_name_conversions_.put("NearestEnemy", "X3");

		// Only Self is listed as incoming, although four names are mapped above.
		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("selfpassbehindenemyoffsideline_pre(Self,PositionX,PositionY,NearestEnemy)");
		setPostcondition("selfpassbehindenemyoffsideline_post");
		setInvariant("selfpassbehindenemyoffsideline_inv");
	}

	 public boolean checkPreconditions(){
		// Binds the value of X0 as argument 0, Self, before the condition is evaluated; the other
		// three arguments get no value from this method.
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
		// NearestEnemy, X3, is not passed on; only the two Double coordinates reach the execution,
		// and a non-Double value throws ClassCastException.
		execution_.selfPass((Double) getVariableValue("X1"),(Double) getVariableValue("X2"));
	}
}
