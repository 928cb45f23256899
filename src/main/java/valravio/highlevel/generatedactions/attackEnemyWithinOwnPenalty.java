/*
 * Defines an Action that intercepts the Enemy player once
 * attackenemywithinownpenalty_pre(Enemy,Self) holds. Enemy comes first in that term, so it maps to
 * X0 and Self to X1. checkPreconditions binds both before the check, and run reads X0. No
 * penalty-area test appears in this class; the Java side only binds values and evaluates the term.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackEnemyWithinOwnPenalty extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackEnemyWithinOwnPenalty(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackEnemyWithinOwnPenalty"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("Self","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackenemywithinownpenalty_pre(Enemy,Self)");
	    setPostcondition("attackenemywithinownpenalty_post");
	    setInvariant("attackenemywithinownpenalty_inv");
	}
	
	public boolean checkPreconditions() 
	{
		preconditions_.unify(0, getVariableValue("X0"),"object");
		preconditions_.unify(1, getVariableValue("X1"),"object");
		return preconditions_.checkCondition();
	}

	public boolean checkPostconditions() 
	{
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
		// Casting to Integer throws ClassCastException if Enemy was stored as another type.
		execution_.interceptPlayer((Integer)getVariableValue("X0"));
	}
}
