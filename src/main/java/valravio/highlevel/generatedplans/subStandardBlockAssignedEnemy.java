/*
 * Plan wrapper that maps Self to X0 and Enemy to X1. Its precondition names both, and
 * checkPreconditions supplies X0 at argument 0 before evaluating it. The postcondition and
 * invariant are checked with no arguments.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subStandardBlockAssignedEnemy extends Plan{

private static final long serialVersionUID = 1L;
	
	public subStandardBlockAssignedEnemy(Prolog p){
		super(p);
		this.internal_name_ = "subStandardBlockAssignedEnemy";
		this.param_name_conversions_.put("Self", "X0");
		this.param_name_conversions_.put("Enemy", "X1");
		// Only Self is declared incoming; Enemy appears only in the conversions and in the
		// precondition term.
		this.incoming_parameters_.add("Self");
		this.setPrecondition("substandardblockassignedenemy_pre(Self,Enemy)");
		this.setPostcondition("substandardblockassignedenemy_post");
		this.setInvariant("substandardblockassignedenemy_inv");
	}

	public boolean checkPreconditions()
	{
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	public int checkInvariants()
	{
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
