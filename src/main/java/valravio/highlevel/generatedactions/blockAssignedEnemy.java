/*
 * Defines an Action that runs the player to a blocking point with
 * runToPositionAvoidingBallCircleVeryFast. The precondition and postcondition share the four
 * arguments Self, Enemy, PositionX and PositionY, mapped to X0 through X3. Only Self is incoming,
 * so both checks bind it at index 0 and leave the other three unbound in this class. run reads the
 * coordinates from X2 and X3.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class blockAssignedEnemy extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public blockAssignedEnemy(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "blockAssignedEnemy"; 
	    param_name_conversions_.put("Self","X0");
	    param_name_conversions_.put("Enemy","X1");
	    param_name_conversions_.put("PositionX","X2");
	    param_name_conversions_.put("PositionY","X3");
	    incoming_parameters_.add("Self");
	    setPrecondition("blockassignedenemy_pre(Self,Enemy,PositionX,PositionY)");
	    setPostcondition("blockassignedenemy_post(Self,Enemy,PositionX,PositionY)");
	    setInvariant("blockassignedenemy_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		// Unlike most actions here, the postcondition takes arguments, so Self is unified into it
		// the same way before the check.
		postconditions_.unify(0, getVariableValue("X0"),"object");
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
		execution_.runToPositionAvoidingBallCircleVeryFast((Double)getVariableValue("X2"),(Double)getVariableValue("X3"));
	}
}
