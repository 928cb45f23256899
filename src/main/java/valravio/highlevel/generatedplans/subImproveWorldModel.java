package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subImproveWorldModel
public class subImproveWorldModel extends Plan
{

	private static final long serialVersionUID = 1L;

    public subImproveWorldModel(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subImproveWorldModel";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Ball","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("subimproveworldmodel_pre(Ball)");
		// specify postcondition
		setPostcondition("subimproveworldmodel_post");
		// specify invariant
		setInvariant("subimproveworldmodel_inv");
	}
	
    public boolean checkPreconditions()
	{
		// The precondition subimproveworldmodel_pre(Ball) is checked with no value bound to Ball
		// first.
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
