/*
 * Defines an Action that intercepts the Enemy player once the Prolog precondition over Self and
 * Enemy holds. The constructor maps Self to X0 and Enemy to X1. checkPreconditions binds both at
 * the matching term indices before evaluating. run passes the X1 value to interceptPlayer and
 * tests no distance in the Java code.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackEnemyIfWithinAttackDistance extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackEnemyIfWithinAttackDistance(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackEnemyIfWithinAttackDistance"; 
	    param_name_conversions_.put("Self","X0");
	    param_name_conversions_.put("Enemy","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackenemyifwithinattackdistance_pre(Self,Enemy)");
	    setPostcondition("attackenemyifwithinattackdistance_post");
	    setInvariant("attackenemyifwithinattackdistance_inv");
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
		// X1 is Enemy here, whereas attackEnemy keeps Enemy in X0; each order follows its own
		// precondition term.
		execution_.interceptPlayer((Integer)getVariableValue("X1"));
	}
}
