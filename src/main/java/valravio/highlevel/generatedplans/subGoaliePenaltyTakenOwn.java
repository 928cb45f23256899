package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subGoaliePenaltyTakenOwn
public class subGoaliePenaltyTakenOwn extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Builds the plan from Prolog condition names; the checks below evaluate those conditions, and
     * this plan binds no argument before checking.
     */
    public subGoaliePenaltyTakenOwn(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subGoaliePenaltyTakenOwn";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subgoaliepenaltytakenown_pre");
		// specify postcondition
		setPostcondition("subgoaliepenaltytakenown_post");
		// specify invariant
		setInvariant("subgoaliepenaltytakenown_inv");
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
		// Reports the invariant as an int: 1 while it holds, -1 once it fails, never 0.
		return invariants_.checkCondition()? 1: -1;
	}
}
