package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subHasBallAfterGoalKick
public class subHasBallAfterGoalKick extends Plan
{

	private static final long serialVersionUID = 1L;

    public subHasBallAfterGoalKick(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subHasBallAfterGoalKick";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subhasballaftergoalkick_pre(Self)");
		// specify postcondition
		setPostcondition("subhasballaftergoalkick_post");
		// specify invariant
		setInvariant("subhasballaftergoalkick_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Binds position 0 of subhasballaftergoalkick_pre(Self) to the X0 object; the index
		// follows Self's place in the term.
		preconditions_.unify(0, getVariableValue("X0"),"object");
		return preconditions_.checkCondition();
	}
	
    public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	
    public int checkInvariants()
	{
		// Gives 1 while the invariant holds and -1 otherwise, so callers can treat a negative
		// result as failure.
		return invariants_.checkCondition()? 1: -1;
	}
}
