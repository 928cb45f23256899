/*
 * Calls defendGoal with the coordinates in slots X1 and X2. Self, TargetX and TargetY occupy X0 to
 * X2 in the same order as the arguments of both the pre and post terms, so both checks pass the X0
 * value into index 0.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class defendGoalOnLine extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public defendGoalOnLine (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "defendGoalOnLine";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("TargetX", "X1");
		param_name_conversions_.put("TargetY", "X2");
		incoming_parameters_.add("Self");
		setPrecondition ("defendgoalonline_pre(Self,TargetX,TargetY)");
		setPostcondition("defendgoalonline_post(Self,TargetX,TargetY)");
		setInvariant    ("defendgoalonline_inv");
	}
	public boolean checkPreconditions(){
		// Index 0 is Self in defendgoalonline_pre(Self,TargetX,TargetY). The coordinates are not
		// passed in.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		// Unlike the other defendGoal actions, Self is read through its slot X0 here, because this
		// class maps it.
		postconditions_.unify(0, getVariableValue("X0"), "object");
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
		// X1 and X2 must hold Double values, or the casts throw ClassCastException.
		execution_.defendGoal((Double) getVariableValue("X1"), (Double) getVariableValue("X2"));
	}
}
