/*
 * Wraps a marking action for a break-through situation. Enemy and the target coordinates map to
 * X0–X2; the preconditions bind Enemy, the postconditions bind Enemy and Self, and run sprints to
 * the target via runToPositionVeryFast.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class markEnemyOnBreakThrough extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public markEnemyOnBreakThrough(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "markEnemyOnBreakThrough";

		param_name_conversions_.put("Enemy","X0");
		param_name_conversions_.put("TargetX","X1");
		param_name_conversions_.put("TargetY","X2");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Enemy");
		incoming_parameters_.add("CyclesToIntercept");

		setPrecondition("markenemyonbreakthrough_pre(Enemy,TargetX,TargetY)");
		setPostcondition("markenemyonbreakthrough_post(Enemy,TargetX,TargetY,Self)");
		setInvariant("markenemyonbreakthrough_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// TargetX and TargetY at indexes 1 and 2 are not bound here.
		preconditions_.unify(0, getVariableValue("X0"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"), "object");
		// Self is looked up by name, not through param_name_conversions_, and is bound at the
		// goal's fourth argument.
		postconditions_.unify(3, getVariableValue("Self"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		boolean result_value = invariants_.checkCondition();
		// Invariant success yields 1, failure -1.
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
		// X1 and X2 must hold Double values or the casts throw.
		execution_.runToPositionVeryFast((Double) getVariableValue( "X1" ), (Double) getVariableValue( "X2" ));
	}
}
