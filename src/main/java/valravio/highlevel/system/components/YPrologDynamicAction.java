/*
 * Action with a limited lifetime: its preconditions are built from strings, and when it runs it
 * invokes a reflected Method on an Execution. The constructor registers the action with the
 * gateway as a time listener. Each time event lowers validity_period_, and once that value drops
 * below zero the preconditions no longer hold. run replaces string parameters that name variables
 * with their values before the call.
 */
package valravio.highlevel.system.components;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.toolkit.string.StringBuilding;

public class YPrologDynamicAction extends Action implements TimeEventListener {

	private static final long serialVersionUID = 212972210457721287L;
	private int validity_period_;
	private Execution execution_;
	private Method execute_;
	private Object[] exec_params_;
	
	public YPrologDynamicAction(HighLevelGateway hl, Prolog prolog, String name,
			String[] preconditions, int validity_period, Execution execution, Method execute, Object ...exec_params) {
		super(prolog);

		String goals = parseGoals(preconditions);

		String method_params = StringBuilding.createArgumentList(exec_params);
		String debug_out = "DynamicAction: id=" + name + " validity=" + validity_period + " precond=" + goals + " method=" + execute + "(" + method_params + ")";
		System.out.println(debug_out);
		setPrecondition(goals);

		hl.addTimeEventListener(this);
		
		validity_period_ = validity_period;
		execution_ = execution;
		execute_ = execute;
		exec_params_ = exec_params;
		internal_name_ = name;
	}
	
	
	/**
	 * Joins the goals with commas and ends the text with a period; for example, ["a(X)","b(Y)"]
	 * gives "a(X),b(Y).". At least one goal is needed, because an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String parseGoals(String[] term_list) {
		StringBuilder str = new StringBuilder();
		for(int i = 0; i < term_list.length-1; i++) {
			str.append(term_list[i]);
			str.append(',');
		}
		str.append(term_list[term_list.length-1]);
		str.append(".");
		return str.toString();
	}


	@Override
	public boolean checkPreconditions() {
		if(isValid()) {
			return super.checkPreconditions();
		}
		return false;
	}

	@Override
	public boolean checkPostconditions() {
		// Always false, whatever the state.
		return false;
	}

	@Override
	protected Execution getExecution() {
		return execution_;
	}


	@Override
	public void run() {
		
		// Transform var names into assignments
		ArrayList<Object> args = new ArrayList<Object>();
		Object subst;
		// A String parameter with a non-null variable value is replaced by that value. Any other
		// parameter, including a string with no value, is passed unchanged.
		for(Object param: exec_params_) {
			subst = null;
			if(param instanceof String) {
				subst = this.getVariableValue((String)param);
			}
			if(subst != null) {
				args.add(subst);
			} else {
				args.add(param);
			}
		}

		// Run rule on this Execution
		try {
			// Exceptions from the reflective call are printed and not rethrown, so a failed run
			// returns normally.
			execute_.invoke(this.getExecution(), args.toArray());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void timeChanged(TimeEvent event) {
		validity_period_--;
	}


	@Override
	public boolean isValid() {
		// With a period of 3, the action stays valid through three time events, which bring it to
		// 0, and becomes invalid on the fourth, at -1.
		return validity_period_ >= 0;
	}
	

}
