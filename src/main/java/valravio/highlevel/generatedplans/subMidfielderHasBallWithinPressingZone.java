package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderHasBallWithinPressingZone
public class subMidfielderHasBallWithinPressingZone extends Plan
{

	private static final long serialVersionUID = 1L;

    public subMidfielderHasBallWithinPressingZone(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderHasBallWithinPressingZone";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("submidfielderhasballwithinpressingzone_pre(Self)");
		// specify postcondition
		setPostcondition("submidfielderhasballwithinpressingzone_post");
		// specify invariant
		setInvariant("submidfielderhasballwithinpressingzone_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Binds position 0 of the precondition term, which is Self, to the X0 object before
		// evaluating it.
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
