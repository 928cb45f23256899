package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subIndirectFreeKickOwn
public class subIndirectFreeKickOwn extends Plan
{

	private static final long serialVersionUID = 1L;

    public subIndirectFreeKickOwn(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subIndirectFreeKickOwn";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Cycle","X0");
		param_name_conversions_.put("WaitingTime","X1");
		param_name_conversions_.put("WaitingTimeForPositioning","X2");
		param_name_conversions_.put("MaxTime","X3");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subindirectfreekickown_pre(Cycle,WaitingTime,WaitingTimeForPositioning,MaxTime)");
		// specify postcondition
		setPostcondition("subindirectfreekickown_post");
		// specify invariant
		setInvariant("subindirectfreekickown_inv");
	}
	
    public boolean checkPreconditions()
	{
		// No argument is bound here, so the precondition is evaluated with its four variables as
		// left by the condition.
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
