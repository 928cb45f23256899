/*
 * Wraps a self pass behind a four-argument Prolog precondition whose last argument is EnemyGoalie,
 * mapped to X3. As in the other self-pass actions, only Self is bound before the check. run calls
 * the execution's selfPass with the PositionX and PositionY values, so the goalie argument affects
 * only the condition check and never the call.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class selfPassWithinEnemyPenalty extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public selfPassWithinEnemyPenalty(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "selfPassWithinEnemyPenalty";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("PositionX", "X1");
		param_name_conversions_.put("PositionY", "X2");
		param_name_conversions_.put("EnemyGoalie", "X3");

		// Only Self is declared incoming, so the other three mapped names are not listed here.
		incoming_parameters_.add("Self"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("selfpasswithinenemypenalty_pre(Self,PositionX,PositionY,EnemyGoalie)");
		setPostcondition("selfpasswithinenemypenalty_post");
		setInvariant("selfpasswithinenemypenalty_inv");
	}

	 public boolean checkPreconditions(){
		// Fills argument 0, Self, with the value of X0; arguments 1 to 3 are left unbound by this
		// method.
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
		// Both coordinates are cast to Double, and a value of another type throws
		// ClassCastException.
		execution_.selfPass((Double) getVariableValue("X1"),(Double) getVariableValue("X2"));
	}
}
