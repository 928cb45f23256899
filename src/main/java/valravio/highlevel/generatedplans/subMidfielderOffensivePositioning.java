package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderOffensivePositioning
public class subMidfielderOffensivePositioning extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Here the invariant, not the precondition, takes Self as its argument.
     */
    public subMidfielderOffensivePositioning(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderOffensivePositioning";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("submidfielderoffensivepositioning_pre");
		// specify postcondition
		setPostcondition("submidfielderoffensivepositioning_post");
		// specify invariant
		setInvariant("submidfielderoffensivepositioning_inv(Self)");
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
		// Binds the first argument of the invariant term to the Self value directly, since Self
		// has no X name mapping.
		invariants_.unify(0, getVariableValue("Self"),"object");
		// Gives 1 while the invariant holds and -1 otherwise.
		return invariants_.checkCondition()? 1: -1;
	}
}
