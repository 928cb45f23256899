/*
 * Wraps a marking action that sprints to a target point. Five Prolog names map to X0–X4; the
 * precondition binds Enemy, the postcondition binds Enemy and Self, and run sends the
 * TargetX/TargetY slots to runToPositionVeryFast.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class markEnemyFastestToBall extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public markEnemyFastestToBall(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "markEnemyFastestToBall";

		param_name_conversions_.put("Enemy","X0");
		param_name_conversions_.put("TargetX","X1");
		param_name_conversions_.put("TargetY","X2");
		param_name_conversions_.put("BallX","X3");
		param_name_conversions_.put("BallY","X4");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Enemy");
		// Self and CyclesToIntercept are incoming parameters without a slot mapping, while Enemy
		// is both incoming and mapped to X0.
		incoming_parameters_.add("CyclesToIntercept");

		setPrecondition("markenemyfastesttoball_pre(Enemy,TargetX,TargetY,BallX,BallY)");
		setPostcondition("markenemyfastesttoball_post(Enemy,TargetX,TargetY,Self)");
		setInvariant("markenemyfastesttoball_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"), "object");
		// Self is read by its own name rather than through a slot and is bound at index 3, its
		// place in markenemyfastesttoball_post(Enemy,TargetX,TargetY,Self).
		postconditions_.unify(3, getVariableValue("Self"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		boolean result_value = invariants_.checkCondition();
		return result_value?1:-1;
	}

	@Override
	protected Execution getExecution() 
	{
		return execution_;
	}

	@Override
	public void run() 
	{
		// X1 and X2 are TargetX and TargetY; BallX and BallY (X3, X4) appear in the precondition
		// only.
		execution_.runToPositionVeryFast((Double) getVariableValue( "X1" ), (Double) getVariableValue( "X2" ));
	}
}
