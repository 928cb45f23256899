package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subGoalieStandardSituation
public class subGoalieStandardSituation extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Takes Self and Ball in, but none of the three conditions has an argument, so no check binds
     * a value.
     */
    public subGoalieStandardSituation(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subGoalieStandardSituation";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("subgoaliestandardsituation_pre");
		// specify postcondition
		setPostcondition("subgoaliestandardsituation_post");
		// specify invariant
		setInvariant("subgoaliestandardsituation_inv");
	}
	
    public boolean checkPreconditions()
	{
		return preconditions_.checkCondition();
	}
	
    public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	
    public int checkInvariants()
	{
		// Gives 1 while the invariant holds and -1 otherwise; no other value is returned.
		return invariants_.checkCondition()? 1: -1;
	}
}
