/*
 * Issues the Execute layer's clearBall command once a precondition on Self holds, reading Self
 * from slot X0. The postcondition and invariant terms take no arguments, so they are checked
 * exactly as registered.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class clearBallCloseToEnemyGoal extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public clearBallCloseToEnemyGoal (Prolog prolog, Execution execution){
		super(prolog);
		// Throws ClassCastException if the Execution given is not an Execute.
		execution_ = (Execute) execution;
		internal_name_ = "clearBallCloseToEnemyGoal";
		param_name_conversions_.put("Self", "X0");
		incoming_parameters_.add("Self");
		setPrecondition ("clearballclosetoenemygoal_pre(Self)");
		setPostcondition("clearballclosetoenemygoal_post");
		setInvariant    ("clearballclosetoenemygoal_inv");
	}
	public boolean checkPreconditions(){
		// Index 0 is Self's position in the precondition term. This is the only place the class
		// passes a slot value into a condition.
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
