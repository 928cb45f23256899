package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

// TeamPlan: subMidfielderAttackEnemyWithBall
public class subMidfielderAttackEnemyWithBall extends Plan
{

	private static final long serialVersionUID = 1L;

    public subMidfielderAttackEnemyWithBall(Prolog prolog)
	{
		super(prolog);
		
		// set internal plan name
		internal_name_ = "subMidfielderAttackEnemyWithBall";
		
		// specify any atoms which need to be converted to objects
		param_name_conversions_.put("Enemy","X0");
		
		// specify any atoms which need to be taken from incoming parameters
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Ball");
		
		// specify precondition
		setPrecondition("submidfielderattackenemywithball_pre(Enemy)");
		// specify postcondition
		setPostcondition("submidfielderattackenemywithball_post");
		// specify invariant
		setInvariant("submidfielderattackenemywithball_inv");
	}
	
    public boolean checkPreconditions()
	{
		// Enemy is not bound here, so the precondition is evaluated with it free.
		return preconditions_.checkCondition();
	}
	
    public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	
    public int checkInvariants()
	{
		// Gives 1 while the invariant holds and -1 otherwise; no other value occurs.
		return invariants_.checkCondition()? 1: -1;
	}
}
