/*
 * Calls directPass with the Integer target from slot X0 behind its own precondition term. Target
 * and Self map to X0 and X1 in the term's argument order. Only Self is passed in before the check.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class directPassOnSameSideOutOfDangerousZone extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public directPassOnSameSideOutOfDangerousZone (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "directPassOnSameSideOutOfDangerousZone";
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		// Only Self is registered as incoming, although Target also has a slot.
		incoming_parameters_.add("Self");
		setPrecondition ("directpassonsamesideoutofdangerouszone_pre(Target,Self)");
		setPostcondition("directpassonsamesideoutofdangerouszone_post");
		setInvariant    ("directpassonsamesideoutofdangerouszone_inv");
	}
	public boolean checkPreconditions(){
		// Index 1 and slot X1 both refer to Self, the second argument of
		// directpassonsamesideoutofdangerouszone_pre.
		preconditions_.unify(1, getVariableValue("X1"), "object");
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}
	public int checkInvariants(){
		// The invariant term has no arguments and is checked as registered, giving 1 on success
		// and -1 on failure.
		boolean result_value = invariants_.checkCondition();
		return (result_value)?(1):(-1);
	}
	protected Execution getExecution(){
		return execution_;
	}
	public void run(){
		// Throws ClassCastException if the value in X0 is not an Integer.
		execution_.directPass((Integer) getVariableValue("X0"));
	}
}
