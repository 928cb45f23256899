/*
 * Defines an Action that runs straight to a blocking point with runToPositionVeryFast, unlike
 * blockEnemy and blockEnemySlow, which use the ball-circle-avoiding calls. Its precondition takes
 * Enemy, PositionX and PositionY, mapped to X0 through X2, and binds only Enemy at index 0. The
 * postcondition appends Self as a fourth argument and binds both Enemy and Self before the check.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class blockEnemyWithinDangerousArea extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public blockEnemyWithinDangerousArea(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "blockEnemyWithinDangerousArea"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("PositionX","X1");
	    param_name_conversions_.put("PositionY","X2");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("blockenemywithindangerousarea_pre(Enemy,PositionX,PositionY)");
	    setPostcondition("blockenemywithindangerousarea_post(Enemy,PositionX,PositionY,Self)");
	    setInvariant("blockenemywithindangerousarea_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"),"object");
		// Index 3 is Self's slot in the four-argument postcondition; the precondition has no such
		// slot.
		postconditions_.unify(3, getVariableValue("Self"),"object");
		return postconditions_.checkCondition();
	}

	public int checkInvariants() 
	{
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1;
	}
	
	protected Execution getExecution() {
		return execution_;
	}
	public void run()
	{
		// The Double casts throw ClassCastException if PositionX or PositionY is stored as another
		// type.
		execution_.runToPositionVeryFast((Double)getVariableValue("X1"),(Double)getVariableValue("X2"));
	}
}
