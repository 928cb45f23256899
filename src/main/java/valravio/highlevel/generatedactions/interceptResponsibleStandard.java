/*
 * Wraps a slow run-to-point behaviour behind its own Prolog goals. Names map to slots X0–X3; the
 * preconditions bind Self and Ball at argument positions 0 and 1, the postcondition binds Self,
 * and run feeds the X2/X3 coordinates to the executor.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class interceptResponsibleStandard extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public interceptResponsibleStandard(Prolog parent,Execution execution)
	{
		super(parent);
		// Casting here means an executor that is not an Execute fails at construction rather than
		// when run is called.
		execution_  = (Execute) execution;
		
		internal_name_    = "interceptResponsibleStandard";

		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("Ball","X1");
		param_name_conversions_.put("PositionX","X2");
		param_name_conversions_.put("PositionY","X3");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");

		setPrecondition("interceptresponsiblestandard_pre(Self,Ball,PositionX,PositionY)");
		setPostcondition("interceptresponsiblestandard_post(Self)");
		setInvariant("interceptresponsiblestandard_inv");
	}

	@Override
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"), "object");
		preconditions_.unify(1, getVariableValue("X1"), "object");

		return preconditions_.checkCondition();
	}

	@Override
	public boolean checkPostconditions() 
	{
		postconditions_.unify(0, getVariableValue("X0"), "object");

		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		// Maps the invariant goal's outcome to 1 when it holds and -1 when it does not.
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
		// Both coordinates are cast to Double, so a slot holding another type throws
		// ClassCastException.
		execution_.runToPositionSlow((Double) getVariableValue( "X2" ), (Double) getVariableValue( "X3" ));
	}
}
