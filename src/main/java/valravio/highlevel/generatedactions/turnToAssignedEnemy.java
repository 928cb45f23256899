/*
 * Exposes a turn-to-player Action in which Self is bound into the precondition and Enemy is read
 * only when the action runs. The constructor maps Self to X0 and Enemy to X1. run passes the X1
 * value, as an Integer, to turnToPlayer on the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToAssignedEnemy extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnToAssignedEnemy(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnToAssignedEnemy";
		this.param_name_conversions_.put("Self", "X0");
		// Enemy is mapped but not declared incoming; run is the only place that reads X1.
		this.param_name_conversions_.put("Enemy", "X1");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("turntoassignedenemy_pre(Self,Enemy)");
		this.setPostcondition("turntoassignedenemy_post");
		this.setInvariant("turntoassignedenemy_inv");
	}
	
	public boolean checkPreconditions() {
        // Only Self, slot 0 of the precondition term, is bound here.
        this.preconditions_.unify(0, this.getVariableValue("X0"), "object");
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        boolean result_value = this.invariants_.checkCondition();
        return (result_value == true ? 1 : -1);
	}

	@Override
	protected Execution getExecution() {
		return this.execution_;
	}

	@Override
	public void run() {
    	// The value under X1 must be an Integer, or the cast throws ClassCastException.
    	this.execution_.turnToPlayer((Integer)this.getVariableValue("X1"));
	}

}
