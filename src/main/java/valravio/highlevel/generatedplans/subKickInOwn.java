package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subKickInOwn
public class subKickInOwn extends Plan
{

	private static final long serialVersionUID = 1L;

    public subKickInOwn(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subKickInOwn";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Cycle","X0");
		param_name_conversions_.put("WaitingTime","X1");
		param_name_conversions_.put("WaitingTimeForPositioning","X2");
		param_name_conversions_.put("MaxTime","X3");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subkickinown_pre(Cycle,WaitingTime,WaitingTimeForPositioning,MaxTime)");
		// specify postcondition
		setPostcondition("subkickinown_post");
		// specify invariant
		setInvariant("subkickinown_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Evaluates the precondition without binding any of its four arguments first.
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
