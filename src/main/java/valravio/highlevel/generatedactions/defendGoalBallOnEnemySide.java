/*
 * Calls defendGoal with coordinates from slots X0 and X1, guarded by a precondition into which
 * only Ball is passed. The postcondition then receives the value stored under the name Self, which
 * has no slot mapping.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class defendGoalBallOnEnemySide extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public defendGoalBallOnEnemySide (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "defendGoalBallOnEnemySide";
		// Slot numbers follow the argument order of the precondition term, so Ball, which comes
		// third there, is X2.
		param_name_conversions_.put("TargetX", "X0");
		param_name_conversions_.put("TargetY", "X1");
		param_name_conversions_.put("Ball", "X2");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition ("defendgoalballonenemyside_pre(TargetX,TargetY,Ball)");
		setPostcondition("defendgoalballonenemyside_post(TargetX,TargetY,Self)");
		setInvariant    ("defendgoalballonenemyside_inv");
	}
	public boolean checkPreconditions(){
		// Both index 2 and slot X2 refer to Ball, the third precondition argument. The two
		// coordinates are not passed in.
		preconditions_.unify(2, getVariableValue("X2"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		// Self is looked up by name because it is only an incoming parameter. Index 2 is its
		// position in the postcondition term.
		postconditions_.unify(2, getVariableValue("Self"), "object");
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
		// Here the coordinates come from X0 and X1, not from X1 and X2 as in the aggressive
		// variant. A non-Double value makes the cast throw.
		execution_.defendGoal((Double) getVariableValue("X0"), (Double) getVariableValue("X1"));
	}
}
