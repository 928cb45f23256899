/*
 * Wraps a marking action governed by its own Prolog goals. Enemy, TargetX and TargetY map to
 * X0–X2; the precondition binds Enemy at index 0, the postcondition binds Enemy and Self, and run
 * sprints to the target coordinates.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class markEnemyFastestToBallWithinDangerousZone extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public markEnemyFastestToBallWithinDangerousZone(Prolog parent,Execution execution)
	{
		super(parent);
		// An executor that is not an Execute fails here with ClassCastException.
		execution_  = (Execute) execution;
		
		internal_name_    = "markEnemyFastestToBallWithinDangerousZone";

		param_name_conversions_.put("Enemy","X0");
		param_name_conversions_.put("TargetX","X1");
		param_name_conversions_.put("TargetY","X2");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Enemy");
		incoming_parameters_.add("CyclesToIntercept");

		setPrecondition("markenemyfastesttoballwithindangerouszone_pre(Enemy,TargetX,TargetY)");
		setPostcondition("markenemyfastesttoballwithindangerouszone_post(Enemy,TargetX,TargetY,Self)");
		setInvariant("markenemyfastesttoballwithindangerouszone_inv");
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
		// Index 3 is Self in the four-argument postcondition; Self has no slot mapping, so its
		// value is read under its own name.
		postconditions_.unify(3, getVariableValue("Self"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		// Returns 1 if the invariant goal succeeds, -1 otherwise.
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
		// Uses the TargetX/TargetY slots, each cast to Double.
		execution_.runToPositionVeryFast((Double) getVariableValue( "X1" ), (Double) getVariableValue( "X2" ));
	}
}
