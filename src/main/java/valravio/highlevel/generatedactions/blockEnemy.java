/*
 * Defines an Action that moves to a blocking position with runToPositionAvoidingBallCircleFast.
 * The precondition and postcondition use the same term order, Enemy, PositionX, PositionY, Self,
 * mapped to X0 through X3. Both checks bind the two incoming parameters, Enemy at index 0 and Self
 * at index 3, before evaluating. The coordinates under X1 and X2 are not bound here, but they are
 * what run passes on.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class blockEnemy extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public blockEnemy(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "blockEnemy"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("PositionX","X1");
	    param_name_conversions_.put("PositionY","X2");
	    param_name_conversions_.put("Self","X3");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("blockenemy_pre(Enemy,PositionX,PositionY,Self)");
	    setPostcondition("blockenemy_post(Enemy,PositionX,PositionY,Self)");
	    setInvariant("blockenemy_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		preconditions_.unify(3, getVariableValue("X3"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"),"object");
		postconditions_.unify(3, getVariableValue("X3"),"object");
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
		// The Double casts throw ClassCastException if either coordinate is stored as another
		// numeric type, such as an Integer.
		execution_.runToPositionAvoidingBallCircleFast((Double)getVariableValue("X1"),(Double)getVariableValue("X2"));
	}
}
