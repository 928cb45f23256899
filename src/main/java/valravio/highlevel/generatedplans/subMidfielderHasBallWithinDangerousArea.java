package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderHasBallWithinDangerousArea
public class subMidfielderHasBallWithinDangerousArea extends Plan
{

	private static final long serialVersionUID = 1L;

    public subMidfielderHasBallWithinDangerousArea(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderHasBallWithinDangerousArea";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("submidfielderhasballwithindangerousarea_pre(Self)");
		// specify postcondition
		setPostcondition("submidfielderhasballwithindangerousarea_post");
		// specify invariant
		setInvariant("submidfielderhasballwithindangerousarea_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Puts the X0 object into position 0 of submidfielderhasballwithindangerousarea_pre(Self),
		// the place of Self in that term.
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
