package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/** PDDL Action Class */
public class disturbEnemyPass extends Action 
{

	/**
	 * Serialization version for this action; change it only when the serialized form must stop
	 * matching older instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Reference to object containing code for action execution */
	private Execute execution_;
	
	/** Constructor */
	public disturbEnemyPass(Prolog prolog, Execution execution) 
	{
		super(prolog);
		// create an instance of the underlying action execution implementation
		execution_ = (Execute)execution;
		// set internal name of the action
		internal_name_ = "disturbEnemyPass";
		// set mapping to convert prolog iternal variable names to java internal names
		param_name_conversions_.put("Enemy", "X0");
		// The X indices follow the argument order of the precondition term: Enemy 0, Target 1,
		// Self 2, PositionX 3, PositionY 4.
		param_name_conversions_.put("Target", "X1");
		param_name_conversions_.put("Self", "X2");
		param_name_conversions_.put("PositionX", "X3");
		param_name_conversions_.put("PositionY", "X4"); 		
		// set names of parameters that are changed in this action and are not e.g. passed in
		incoming_parameters_.add("Self");
		// set to use Conditions as parsed by the prolog engine
		setPrecondition("disturbenemypass_pre(Enemy,Target,Self,PositionX,PositionY)");
		// The postcondition and invariant have no arguments, so only Self is ever bound from Java.
		setPostcondition("disturbenemypass_post");
		setInvariant("disturbenemypass_inv");
	}
	
	/**
	 * Self is the third argument, so it is unified at index 2; the other arguments are left for
	 * the engine to fill.
	 */
	public boolean checkPreconditions() 
	{
		// Set value for the subgoal of type Java class corresponding to
		// subgoal of # DL predicate
		
		// Value of internal prolog variable Self is set to one of the input Java parameters		
		// NOTE: here we need to take care of the object type name
		preconditions_.unify(2, getVariableValue("X2"), "object");
		
		// test truth value of the precondition and return the result
		return preconditions_.checkCondition();
	}
	
	public boolean checkPostconditions() 
	{		
		return postconditions_.checkCondition();
	}
	
	/** Returns actual value of the predicate defining the invariants of the action */
	public int checkInvariants() 
	{
		// test truth value of the invariant and return the result
		boolean result_value = invariants_.checkCondition();
		// 1 means the invariant holds and -1 means it fails; 0 is never returned.
		return (result_value ? 1 : -1);
	}

	protected Execution getExecution()
	{
		return execution_;
	}

	/** Launch action to be executed, if it should be physically executed it
	 *  actually calls here execution_.playerKick, etc. passing the reference
	 *  to it to get it started.
	 */
	public void run() 
	{		
		// The run ignores Enemy and Target and moves to PositionX and PositionY, which must be
		// Doubles or the casts throw.
		execution_.runToPositionVeryFast((Double)getVariableValue("X3"), (Double)getVariableValue("X4"));
		
	}
}
