/*
 * Wraps the Execute turnToBall call as an Action whose only parameter, Ball, feeds the
 * precondition. The constructor maps Ball to X0. checkPreconditions binds that value as the term's
 * single argument before evaluating. run calls turnToBall with no argument.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToBall extends Action {
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	
	public turnToBall(Prolog prolog, Execution execution) {
		super(prolog);
		this.execution_ = (Execute) execution;
		this.internal_name_ = "turnToBall";
		// The X0 key registered here is the one checkPreconditions reads for Ball.
		this.param_name_conversions_.put("Ball", "X0");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("turntoball_pre(Ball)");
		this.setPostcondition("turntoball_post");
		this.setInvariant("turntoball_inv");
	}
	
	public boolean checkPreconditions() {
        // Ball is the only argument of the precondition term, so it sits in slot 0.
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
    	// Ball matters only to the precondition; this call receives nothing from it.
    	this.execution_.turnToBall();
	}

}
