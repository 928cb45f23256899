package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderRegular
public class subMidfielderRegular extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Takes Self and Ball in; no condition has an argument, so no check binds a value.
     */
    public subMidfielderRegular(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderRegular";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("submidfielderregular_pre");
		// specify postcondition
		setPostcondition("submidfielderregular_post");
		// specify invariant
		setInvariant("submidfielderregular_inv");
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
