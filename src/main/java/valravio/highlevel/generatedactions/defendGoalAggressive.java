/*
 * Calls defendGoal with the target coordinates held in slots X1 and X2. Ball fills X0 and is
 * passed into the precondition. After running, the postcondition receives the value stored under
 * the name Self.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class defendGoalAggressive extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public defendGoalAggressive (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "defendGoalAggressive";
		param_name_conversions_.put("Ball", "X0");
		param_name_conversions_.put("TargetX", "X1");
		param_name_conversions_.put("TargetY", "X2");
		// Self has no slot mapping, and checkPostconditions reads it by the name Self instead of
		// through an X slot.
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition ("defendgoalaggressive_pre(Ball,TargetX,TargetY)");
		setPostcondition("defendgoalaggressive_post(TargetX,TargetY,Self)");
		setInvariant    ("defendgoalaggressive_inv");
	}
	public boolean checkPreconditions(){
		// Index 0 is Ball's position in defendgoalaggressive_pre(Ball,TargetX,TargetY). The
		// coordinates get no value here.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		// Index 2 is Self's position in defendgoalaggressive_post(TargetX,TargetY,Self).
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
		// Each cast throws ClassCastException if the stored coordinate is not a Double, for
		// example if it is an Integer.
		execution_.defendGoal((Double) getVariableValue("X1"), (Double) getVariableValue("X2"));
	}
}
