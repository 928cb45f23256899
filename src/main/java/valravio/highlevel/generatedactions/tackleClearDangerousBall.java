/*
 * Wraps a tackle-and-clear move as an Action whose precondition term takes two arguments, Self and
 * Ball. The constructor registers the internal name, the Self→X0 and Ball→X1 mapping, both
 * incoming parameters and the three condition strings with the base class. checkPreconditions
 * fills both argument slots from the stored variable values before evaluating the term. run then
 * hands control to the Execute object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class tackleClearDangerousBall extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public tackleClearDangerousBall(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast throws ClassCastException unless the supplied Execution is an Execute, which
		// run needs for its tackle call.
		this.execution_ = (Execute) execution;
		this.internal_name_ = "tackleClearDangerousBall";
		this.param_name_conversions_.put("Self", "X0");
		this.param_name_conversions_.put("Ball", "X1");
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("tacklecleardangerousball_pre(Self,Ball)");
		this.setPostcondition("tacklecleardangerousball_post");
		this.setInvariant("tacklecleardangerousball_inv");
	}
	
	public boolean checkPreconditions() {
        // Slot 0 is Self and slot 1 is Ball, their positions in the precondition term; each value
        // is read under the X-name mapped in the constructor.
        this.preconditions_.unify(0, this.getVariableValue("X0"), "object");
        this.preconditions_.unify(1, this.getVariableValue("X1"), "object");
        return this.preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() {
		return this.postconditions_.checkCondition();
	}
	
	public int checkInvariants() {
        // A holding invariant gives 1 and a failing one gives -1.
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
