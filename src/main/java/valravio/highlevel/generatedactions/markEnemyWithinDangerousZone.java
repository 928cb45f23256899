/*
 * Wraps a marking action whose precondition takes ball coordinates, Enemy and the target. The five
 * names map to X0–X4; the precondition binds Enemy at index 2, the postcondition binds Enemy and
 * Self, and run sprints to the X3/X4 target.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class markEnemyWithinDangerousZone extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public markEnemyWithinDangerousZone(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "markEnemyWithinDangerousZone";

		param_name_conversions_.put("BallX","X0");
		param_name_conversions_.put("BallY","X1");
		param_name_conversions_.put("Enemy","X2");
		param_name_conversions_.put("TargetX","X3");
		param_name_conversions_.put("TargetY","X4");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Enemy");
		incoming_parameters_.add("CyclesToIntercept");

		setPrecondition("markenemywithindangerouszone_pre(BallX,BallY,Enemy,TargetX,TargetY)");
		setPostcondition("markenemywithindangerouszone_post(Enemy,TargetX,TargetY,Self)");
		setInvariant("markenemywithindangerouszone_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Enemy is third in markenemywithindangerouszone_pre(BallX,BallY,Enemy,TargetX,TargetY),
		// hence index 2 and slot X2.
		preconditions_.unify(2, getVariableValue("X2"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		// The postcondition goal starts with Enemy, so the same X2 value goes to index 0 here, not
		// 2.
		postconditions_.unify(0, getVariableValue("X2"), "object");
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
		// X3 and X4 are TargetX and TargetY; the ball slots X0 and X1 are not used by run.
		execution_.runToPositionVeryFast((Double) getVariableValue( "X3" ), (Double) getVariableValue( "X4" ));
	}
}
