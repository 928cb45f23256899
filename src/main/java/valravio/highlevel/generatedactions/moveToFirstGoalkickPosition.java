/*
 * Wraps an action that moves the player to a goal-kick position. Self maps to X0 and the
 * coordinates to X1 and X2; the pre- and postconditions bind Self at its position in each goal,
 * and run passes the coordinates to moveToPosition.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class moveToFirstGoalkickPosition extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public moveToFirstGoalkickPosition(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "moveToFirstGoalkickPosition";

		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("PositionX","X1");
		param_name_conversions_.put("PositionY","X2");

		incoming_parameters_.add("Self");

		setPrecondition("movetofirstgoalkickposition_pre(Self,PositionX,PositionY)");
		setPostcondition("movetofirstgoalkickposition_post(PositionX,PositionY,Self)");
		setInvariant("movetofirstgoalkickposition_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		// Self is first in the precondition goal, so it binds at index 0.
		preconditions_.unify(0, getVariableValue("X0"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		// In the postcondition Self is third, after PositionX and PositionY, so the X0 value binds
		// at index 2.
		postconditions_.unify(2, getVariableValue("X0"), "object");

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
		execution_.moveToPosition((Double) getVariableValue( "X1" ), (Double) getVariableValue( "X2" ));
	}
}
