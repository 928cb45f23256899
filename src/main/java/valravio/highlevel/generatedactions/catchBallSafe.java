/*
 * Wraps the Execute layer's catchBall command as an action guarded by Prolog condition terms. The
 * constructor maps Self, Ball and Enemy to the slots X0 to X2 and names the three terms. The check
 * methods pass slot values into those terms, and run issues the command with no arguments.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class catchBallSafe extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public catchBallSafe (Prolog prolog, Execution execution){
		super(prolog);
		// This cast throws ClassCastException unless the Execution passed in is an Execute.
		execution_ = (Execute) execution;
		internal_name_ = "catchBallSafe";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Ball", "X1");
		param_name_conversions_.put("Enemy", "X2");
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		setPrecondition ("catchballsafe_pre(Self,Ball,Enemy)");
		setPostcondition("catchballsafe_post");
		setInvariant    ("catchballsafe_inv");
	}
	public boolean checkPreconditions(){
		// Indexes 0 and 1 are the positions of Self and Ball in
		// catchballsafe_pre(Self,Ball,Enemy). Enemy, at index 2, is given no value by this class.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(1, getVariableValue("X1"), "object");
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
		execution_.catchBall();
	}
}
