package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subIndirectFreeKickEnemy
public class subIndirectFreeKickEnemy extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Only Self comes in, and none of the conditions takes an argument, so every check evaluates
     * its term as it stands.
     */
    public subIndirectFreeKickEnemy(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subIndirectFreeKickEnemy";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subindirectfreekickenemy_pre");
		// specify postcondition
		setPostcondition("subindirectfreekickenemy_post");
		// specify invariant
		setInvariant("subindirectfreekickenemy_inv");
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
