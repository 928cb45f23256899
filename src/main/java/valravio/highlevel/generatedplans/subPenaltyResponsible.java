/*
 * Plan wrapper that maps Self to X0 and Ball to X1. Before checking its precondition and its
 * invariant, it fills argument 0 of each from X0. The postcondition takes no argument.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subPenaltyResponsible extends Plan{

private static final long serialVersionUID = 1L;
	
	public subPenaltyResponsible(Prolog p){
		super(p);
		this.internal_name_ = "subPenaltyResponsible";
		this.param_name_conversions_.put("Self", "X0");
		this.param_name_conversions_.put("Ball", "X1");
		this.incoming_parameters_.add("Self");
		this.setPrecondition("subpenaltyresponsible_pre(Self,Ball)");
		this.setPostcondition("subpenaltyresponsible_post");
		this.setInvariant("subpenaltyresponsible_inv(Self)");
	}

	public boolean checkPreconditions()
	{
		// Only argument 0, the Self position, is supplied here, and its value comes from X0.
		preconditions_.unify(0, getVariableValue("X0"), "object");
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions()
	{		
		return postconditions_.checkCondition();	
	}
	
	public int checkInvariants()
	{
		invariants_.unify(0, this.getVariableValue("X0"),"object");
		// Returns 1 when the invariant holds for the value of X0, otherwise -1.
		return invariants_.checkCondition() ? 1 : -1;
	}
	
}
