/*
 * Issues clearBall when a precondition over Self and Enemy holds. Self and Enemy are mapped to
 * slots X0 and X1, but only Self is passed into the term before the check. The remaining terms
 * take no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class clearBallIfEnemyHasBall extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public clearBallIfEnemyHasBall (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "clearBallIfEnemyHasBall";
		param_name_conversions_.put("Self", "X0");
		// Enemy gets a slot but is not an incoming parameter, and no check method passes its value
		// in.
		param_name_conversions_.put("Enemy", "X1");
		incoming_parameters_.add("Self");
		setPrecondition ("clearballifenemyhasball_pre(Self,Enemy)");
		setPostcondition("clearballifenemyhasball_post");
		setInvariant    ("clearballifenemyhasball_inv");
	}
	public boolean checkPreconditions(){
		// Index 0 matches Self in clearballifenemyhasball_pre(Self,Enemy). Index 1 is left without
		// a value here.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}
	public int checkInvariants(){
		boolean result_value = invariants_.checkCondition();
		return (result_value)?(1):(-1);
	}
	protected Execution getExecution(){
		return execution_;
	}
	public void run(){
		execution_.clearBall();
	}
}
