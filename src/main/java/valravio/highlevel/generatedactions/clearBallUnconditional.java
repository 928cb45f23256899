/*
 * Issues clearBall with no parameters. None of its three condition terms take arguments, so each
 * check evaluates its term without first passing in any slot value.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class clearBallUnconditional extends Action{
private static final long serialVersionUID = 1L;
	private Execute execution_;
	public clearBallUnconditional (Prolog prolog, Execution execution){
		super(prolog);
		execution_ = (Execute) execution;
		internal_name_ = "clearBallUnconditional";
		// No parameter mappings or incoming parameters are registered, so this class never calls
		// getVariableValue.
		setPrecondition ("clearballunconditional_pre");
		setPostcondition("clearballunconditional_post");
		setInvariant    ("clearballunconditional_inv");
	}
	public boolean checkPreconditions(){
		return preconditions_.checkCondition();
	}
	public boolean checkPostconditions(){
		return postconditions_.checkCondition();
	}
	public int checkInvariants(){
		boolean result_value = invariants_.checkCondition();
		// A passing invariant returns 1 and a failing one returns -1.
		return (result_value)?(1):(-1);
	}
	protected Execution getExecution(){
		return execution_;
	}
	public void run(){
		execution_.clearBall();
	}
}
