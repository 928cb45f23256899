package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subGoalieTackle
public class subGoalieTackle extends Plan
{

	private static final long serialVersionUID = 1L;

    public subGoalieTackle(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subGoalieTackle";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("subgoalietackle_pre(Self)");
		// specify postcondition
		setPostcondition("subgoalietackle_post");
		// specify invariant
		setInvariant("subgoalietackle_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Fills the first argument of subgoalietackle_pre(Self) with the X0 value; position 0 must
		// match Self's place in the term.
		preconditions_.unify(0, getVariableValue("X0"),"object");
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
