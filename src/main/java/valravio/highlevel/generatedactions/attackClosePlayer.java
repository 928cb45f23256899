/*
 * Defines an Action that calls attackClosePlayer on the Execute backend with the value stored
 * under X0. That value is the Enemy variable of the precondition
 * attackcloseplayer_pre(Enemy,Self). Only Self, at term index 1, is unified before the check, so
 * the enemy is not bound by this class.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackClosePlayer extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackClosePlayer(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackClosePlayer"; 
	    param_name_conversions_.put("Enemy","X0");
	    param_name_conversions_.put("Self","X1");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Ball");
	    setPrecondition("attackcloseplayer_pre(Enemy,Self)");
	    setPostcondition("attackcloseplayer_post");
	    setInvariant("attackcloseplayer_inv");
	}
	
	public boolean checkPreconditions() 
	{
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
	
	protected Execution getExecution() 
	{
		return execution_;
	}
	public void run()
	{
		// The cast to Integer throws ClassCastException if X0 holds another type.
		execution_.attackClosePlayer((Integer)getVariableValue("X0"));
	}
}
