package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subKickInEnemy
public class subKickInEnemy extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Only Self comes in; no condition has an argument, so nothing is bound before any check.
     */
    public subKickInEnemy(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subKickInEnemy";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subkickinenemy_pre");
		// specify postcondition
		setPostcondition("subkickinenemy_post");
		// specify invariant
		setInvariant("subkickinenemy_inv");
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
		// Gives 1 while the invariant holds and -1 otherwise.
		return invariants_.checkCondition()? 1: -1;
	}
}
