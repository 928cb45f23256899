package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subHasBall
public class subHasBall extends Plan
{

	private static final long serialVersionUID = 1L;

    public subHasBall(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subHasBall";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subhasball_pre(Self)");
		// specify postcondition
		setPostcondition("subhasball_post");
		// specify invariant
		setInvariant("subhasball_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Puts the X0 value as an object into the first argument of subhasball_pre(Self) before
		// evaluating it.
		preconditions_.unify(0, getVariableValue("X0"),"object");
		return preconditions_.checkCondition();
	}
	
    public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	
    public int checkInvariants()
	{
		// Gives 1 while the invariant holds and -1 otherwise.
		return invariants_.checkCondition()? 1: -1;
	}
}
