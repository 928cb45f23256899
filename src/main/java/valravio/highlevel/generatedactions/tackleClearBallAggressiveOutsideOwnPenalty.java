/*
 * Wraps a tackle-and-clear as an Action guarded by a three-argument Prolog precondition over Self,
 * Enemy and Ball. Self and Ball are bound before the check, while Enemy is not. run calls the
 * execution's tackeClearBall without arguments, so the bound values affect only the condition
 * check.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tackleClearBallAggressiveOutsideOwnPenalty extends Action {

	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public tackleClearBallAggressiveOutsideOwnPenalty(Prolog prolog, Execution execution) {
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "tackleClearBallAggressiveOutsideOwnPenalty";

		/* fill Hashtable: 1-1 mapping between execution's and prolog's arg */
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Enemy", "X1");
		param_name_conversions_.put("Ball", "X2");

		// Self and Ball are declared incoming, matching the two unify calls in checkPreconditions.
		incoming_parameters_.add("Self"); // pre and invariant
		incoming_parameters_.add("Ball"); // pre and invariant

		// pre/posts are channeled into execution via variable mapping
		setPrecondition("tackleclearballaggressiveoutsideownpenalty_pre(Self,Enemy,Ball)");
		setPostcondition("tackleclearballaggressiveoutsideownpenalty_post");
		setInvariant("tackleclearballaggressiveoutsideownpenalty_inv");
	}

	 public boolean checkPreconditions(){
		// Positions follow the term order Self, Enemy, Ball, so X0 fills index 0 and X2 fills
		// index 2.
		preconditions_.unify(0, getVariableValue("X0"),"object");
		// Index 1, Enemy, is skipped, so the precondition is checked with Enemy unbound by this
		// method.
		preconditions_.unify(2, getVariableValue("X2"),"object");

		return preconditions_.checkCondition();
	}

	 public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}

	 public int checkInvariants(){
		// The result is 1 when the invariant holds and -1 when it fails.
		boolean result_value = invariants_.checkCondition();

		// TODO implement bookkeeping in system for ERROR vs FAILURE
		return result_value ? 1 : -1;
	}

	protected Execution getExecution() {
		return execution_;
	}

	public void run(){
		// No mapped value is passed here; the call takes no arguments.
		execution_.tackeClearBall();
	}
}
