package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderMarkAssigedEnemy
public class subMidfielderMarkAssigedEnemy extends Plan
{

	private static final long serialVersionUID = 1L;

    public subMidfielderMarkAssigedEnemy(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderMarkAssigedEnemy";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Self","X0");
		param_name_conversions_.put("Enemy","X1");
		param_name_conversions_.put("CyclesToIntercept","X2");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		
		// specify precondition
		setPrecondition("submidfieldermarkassigedenemy_pre(Self,Enemy,CyclesToIntercept)");
		// specify postcondition
		setPostcondition("submidfieldermarkassigedenemy_post");
		// specify invariant
		setInvariant("submidfieldermarkassigedenemy_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Only the first argument, Self, is bound; Enemy and CyclesToIntercept stay free during
		// the check.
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
