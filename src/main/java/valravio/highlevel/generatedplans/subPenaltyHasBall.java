/*
 * Plan wrapper whose precondition takes one argument. The constructor maps the external name Self
 * to the internal variable X0, and checkPreconditions reads X0 and passes it in before evaluating
 * the precondition.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subPenaltyHasBall extends Plan{

private static final long serialVersionUID = 1L;
	
	public subPenaltyHasBall(Prolog p){
		super(p);
		this.internal_name_ = "subPenaltyHasBall";
		this.param_name_conversions_.put("Self", "X0");
		this.incoming_parameters_.add("Self");
		this.incoming_parameters_.add("Ball");
		this.setPrecondition("subpenaltyhasball_pre(Self)");
		this.setPostcondition("subpenaltyhasball_post");
		this.setInvariant("subpenaltyhasball_inv");
	}

	public boolean checkPreconditions()
	{
		// Index 0 is the Self slot of subpenaltyhasball_pre(Self). Ball is declared incoming, but
		// it is not passed to any condition.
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
