/*
 * Defines a planner action that checks a Prolog precondition for the acting player and then asks
 * the low-level executor for a running pass. The constructor maps each named parameter to a
 * positional variable, and run reads those variables back. The pre, post and invariant checks each
 * delegate to their condition object.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class runningPassInEnemyPenalty extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassInEnemyPenalty(Prolog prolog,Execution execution)
	{
		super(prolog);
		execution_ = (Execute)execution;
		internal_name_ = "runningPassInEnemyPenalty";
		// Each Xn index equals the argument position in the precondition term, here Target at 0
		// and Self at 1. Reordering the term means changing these names, the unify index and the
		// reads in run together.
		param_name_conversions_.put("Target", "X0");
		param_name_conversions_.put("Self", "X1");
		param_name_conversions_.put("PositionX", "X2");
		param_name_conversions_.put("PositionY", "X3");
		incoming_parameters_.add("Self");
		setPrecondition("runningpassinenemypenalty_pre(Target,Self,PositionX,PositionY)");
		setPostcondition("runningpassinenemypenalty_post");
		setInvariant("runningpassinenemypenalty_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// Only Self is unified. Target and both positions are not bound here, yet run reads X0, X2
		// and X3.
		Object argument_value = getVariableValue("X1");
		preconditions_.unify(1,argument_value,"object");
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
		boolean result_value = invariants_.checkCondition();
		return result_value ? 1 : -1 ;
	}
	@Override
	protected Execution getExecution()
	{
		return execution_;
	}
	@Override
	public void run()
	{
		execution_.runningPass((java.lang.Integer)getVariableValue("X0"),
							(java.lang.Double)getVariableValue("X2"),
							(java.lang.Double)getVariableValue("X3"));
	}
}
