/*
 * Registers a tackle-and-clear Action whose precondition term has two arguments, Self and Enemy,
 * with Self as the only incoming parameter. checkPreconditions binds only argument slot 0, using
 * the value stored under X0, before it evaluates the term. run calls the same Execute method as
 * tackleClearDangerousBall and passes no argument.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tackleClearEnemyFastestTo extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tackleClearEnemyFastestTo(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException if the given Execution is not an Execute.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tackleClearEnemyFastestTo";
		this.param_name_conversions_.put("Self", "X0");
		this.param_name_conversions_.put("Enemy", "X1");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("tackleclearenemyfastestto_pre(Self,Enemy)");
		this.setPostcondition("tackleclearenemyfastestto_post");
		this.setInvariant("tackleclearenemyfastestto_inv");
	}
	
	public boolean checkPreconditions() {
        // Slot 0 is Self, the first argument of the precondition term, read under the X0 key
        // mapped in the constructor.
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
    	this.execution_.tackeClearBall();
	}

}
