/*
 * Defines an Action that moves to a blocking position with runToPositionAvoidingBallCircleSlow.
 * Its precondition has three arguments, Enemy, PositionX and PositionY, mapped to X0 through X2,
 * and binds only Enemy. The postcondition adds Self as a fourth argument and binds it at index 3
 * alongside Enemy at index 0.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class blockEnemySlow extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public blockEnemySlow(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "blockEnemySlow"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("PositionX","X1");
	    param_name_conversions_.put("PositionY","X2");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("blockenemyslow_pre(Enemy,PositionX,PositionY)");
	    setPostcondition("blockenemyslow_post(Enemy,PositionX,PositionY,Self)");
	    setInvariant("blockenemyslow_inv");
	}
	
	public boolean checkPreconditions() 
	{
		// Only Enemy is bound because the three-argument precondition has no Self slot.
		preconditions_.unify(0, getVariableValue("X0"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"),"object");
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
		// X1 and X2 are PositionX and PositionY; this is the slow variant of the call that
		// blockEnemy makes.
		execution_.runToPositionAvoidingBallCircleSlow((Double)getVariableValue("X1"),(Double)getVariableValue("X2"));
	}
}
