/*
 * Defines an Action that intercepts the Enemy player once the three-argument Prolog precondition
 * over Own, Self and Enemy holds. Only Self and Enemy are incoming parameters. Only those two are
 * unified, at indices 1 and 2, which match their positions in the term; Own at index 0 is not
 * bound here.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class attackAssignedEnemyOfSupportedPlayer extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;

	public attackAssignedEnemyOfSupportedPlayer(Prolog mogp, Execution mofe)
	{
	    super(mogp);
	    execution_ = (Execute)mofe;
	    internal_name_ = "attackAssignedEnemyOfSupportedPlayer";
	    param_name_conversions_.put("Own","X0");
	    param_name_conversions_.put("Self","X1");
	    param_name_conversions_.put("Enemy","X2");
	    incoming_parameters_.add("Self");
	    incoming_parameters_.add("Enemy");
	    setPrecondition("attackassignedenemyofsupportedplayer_pre(Own,Self,Enemy)");
	    setPostcondition("attackassignedenemyofsupportedplayer_post");
	    setInvariant("attackassignedenemyofsupportedplayer_inv");
	}
	
	public boolean checkPreconditions() 
	{
		// Indices start at 1 because index 0 is Own, which this action neither receives nor binds.
		preconditions_.unify(1, getVariableValue("X1"),"object");
		preconditions_.unify(2, getVariableValue("X2"),"object");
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
		// Enemy sits in X2, not X1, because Own occupies X0 and shifts Self to X1.
		execution_.interceptPlayer((Integer) getVariableValue("X2"));
	}
}
