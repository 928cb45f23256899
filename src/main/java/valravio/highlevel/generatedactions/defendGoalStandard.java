/*
 * Calls defendGoal with the TargetX and TargetY values from slots X0 and X1. The precondition runs
 * without any values passed in. The postcondition receives the value named Self at argument index
 * 2.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class defendGoalStandard extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public defendGoalStandard (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "defendGoalStandard";
		param_name_conversions_.put("TargetX", "X0");
		param_name_conversions_.put("TargetY", "X1");
		// Self is registered as incoming without a slot, so it is fetched by name in
		// checkPostconditions.
		incoming_parameters_.add("Self");
		setPrecondition ("defendgoalstandard_pre(TargetX,TargetY)");
		setPostcondition("defendgoalstandard_post(TargetX,TargetY,Self)");
		setInvariant    ("defendgoalstandard_inv");
	}
	public boolean checkPreconditions(){
		// Nothing is passed into defendgoalstandard_pre before this check.
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		// Index 2 matches Self, the last argument of defendgoalstandard_post.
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
		// Both coordinates must be Double values, or the casts fail with ClassCastException.
		execution_.defendGoal((Double) getVariableValue("X0"), (Double) getVariableValue("X1"));
	}
}
