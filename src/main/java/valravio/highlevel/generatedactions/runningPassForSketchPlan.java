package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * The constructor maps the precondition's Prolog variables to positional names X0..X3, and run()
 * reads the pass target from X1, so Target must keep the X1 slot.
 */
public class runningPassForSketchPlan extends Action
{
	private static final long serialVersionUID = 1L;
	private Execute execution_;
	public runningPassForSketchPlan(Prolog prolog,Execution execution)
	{
		super(prolog);
		// This cast throws ClassCastException at construction unless the Execution passed in is an
		// Execute.
		execution_ = (Execute)execution;
		internal_name_ = "runningPassForSketchPlan";
		param_name_conversions_.put("Self", "X0");
		param_name_conversions_.put("Target", "X1");
		param_name_conversions_.put("X", "X2");
		param_name_conversions_.put("Y", "X3");
		// Self and Target are declared incoming; X and Y are expected to be bound by the
		// precondition query rather than supplied.
		incoming_parameters_.add("Self");
		incoming_parameters_.add("Target");
		setPrecondition("runningpassforsketchplan_pre(Self,Target,X,Y)");
		setPostcondition("runningpassforsketchplan_post");
		setInvariant("runningpassforsketchplan_inv");
	}
	@Override
	public boolean checkPreconditions()
	{
		// Binds the incoming values to arguments 0 and 1 of the precondition, matching the
		// positions of Self and Target in runningpassforsketchplan_pre(Self,Target,X,Y).
		preconditions_.unify(0,getVariableValue("X0"),"object");
		Object argument_value = getVariableValue("X1");
		preconditions_.unify(1,argument_value,"object");
		return preconditions_.checkCondition();
	}
	@Override
	public boolean checkPostconditions()
	{
		return postconditions_.checkCondition();
	}
	@Override
	public int checkInvariants()
	{
		boolean result_value = invariants_.checkCondition();
		// Maps the boolean result to 1 when the invariant holds and -1 when it fails.
		return result_value ? 1 : -1 ;
	}
	@Override
	protected Execution getExecution()
	{
		return execution_;
	}
	@Override
	public void run()
	{
		// The casts assume the precondition bound X1 to an Integer and X2, X3 to Doubles; any
		// other type throws ClassCastException.
		execution_.runningPass((java.lang.Integer)getVariableValue("X1"),
							(java.lang.Double)getVariableValue("X2"),
							(java.lang.Double)getVariableValue("X3"));
	}
}
