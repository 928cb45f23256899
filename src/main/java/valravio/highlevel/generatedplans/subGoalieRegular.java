package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subGoalieRegular
public class subGoalieRegular extends Plan
{

	private static final long serialVersionUID = 1L;

    /**
     * Takes Self and Ball as incoming parameters; only the invariant has an argument to fill.
     */
    public subGoalieRegular(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subGoalieRegular";
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("subgoalieregular_pre");
		// specify postcondition
		setPostcondition("subgoalieregular_post");
		// specify invariant
		setInvariant("subgoalieregular_inv(Self)");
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
		// Binds the first argument of subgoalieregular_inv(Self) to the current Self value as an
		// object; without it the invariant is checked with Self unbound.
		invariants_.unify(0, getVariableValue("Self"),"object");
		// Gives 1 while the invariant holds and -1 otherwise.
		return invariants_.checkCondition()? 1: -1;
	}
}
