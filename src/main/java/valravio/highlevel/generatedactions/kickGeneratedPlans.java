/*
 * Wraps a kick action. The precondition binds Self into a one-argument goal, the postcondition is
 * evaluated without any binding, the invariant is not evaluated, and run passes two coordinates to
 * the executor's kickGeneratedPlans.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class kickGeneratedPlans extends Action
{
	private static final long serialVersionUID = 1;
	
	private Execute execution_;

	public kickGeneratedPlans(Prolog parent,Execution execution)
	{
		super(parent);
		execution_  = (Execute) execution;
		
		internal_name_    = "kickGeneratedPlans";

		param_name_conversions_.put("Self","X0");

		incoming_parameters_.add("Self");
		incoming_parameters_.add("PosX");
		incoming_parameters_.add("PosY");

		setPrecondition("kickgeneratedplans_pre(Self)");
		setPostcondition("kickgeneratedplans_post");
		setInvariant("kickgeneratedplans_inv");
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
		return postconditions_.checkCondition();
	}

	@Override
	public int checkInvariants() 
	{		
		// Reports 0 without evaluating the invariant goal.
		return 0;
	}

	@Override
	protected Execution getExecution() 
	{
		return execution_;
	}

	@Override
	public void run() 
	{
		// The coordinates are read under the names PosX and PosY directly; these appear only as
		// incoming parameters and have no slot mapping, unlike Self, which is mapped to X0.
		execution_.kickGeneratedPlans((Double) getVariableValue( "PosX" ), (Double) getVariableValue( "PosY" ));
	}
}
