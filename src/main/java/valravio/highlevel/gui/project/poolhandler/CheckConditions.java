package valravio.highlevel.gui.project.poolhandler;

import java.lang.reflect.Method;

import valravio.highlevel.gui.project.ErrorReporting;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ParameterInUse;

/**
 * CheckConditions contains several functions to check conditions and condition methods for errors.
 * 
 */
public class CheckConditions extends CheckElements {
	/**
	 * Condition pool handler.
	 */
	private ConditionPoolHandler condition_pool_handler_;
	
	/**
	 * Condition method pool handler.
	 */
	private ConditionMethodPoolHandler condition_method_pool_handler_;
	
	/**
	 * Constructor.
	 * 
	 * @param condition_pool_handler Condition pool handler
	 * @param condition_method_pool_handler Condition method pool handler
	 * @param user_info User information
	 * @param error_reporting Error reporting
	 */
	public CheckConditions(ConditionPoolHandler condition_pool_handler, ConditionMethodPoolHandler condition_method_pool_handler, UserInfo user_info, ErrorReporting error_reporting) {
		super(user_info, error_reporting);
		
		condition_pool_handler_ = condition_pool_handler;
		condition_method_pool_handler_ = condition_method_pool_handler;
	}
	
	/**
	 * Check all conditions for errors.
	 */
	public void checkConditions() {
		for (ConditionXMLHandler condition: condition_pool_handler_.getConditions()) {
			// check condition
			checkCondition(condition);
		}
		
		printMessage("Finished condition check.");
	}
	
	/**
	 * Check a condition for errors. All found problems will be reported.
	 * 
	 * @param handler Condition
	 */
	public void checkCondition(ConditionXMLHandler handler) {
		// check internal name
		checkInternalName(handler);
		
		// check condition method
		checkMethod(handler);
	}

	/**
	 * Check that the method exists and that the parameter count and types are correct.
	 * 
	 * @param condition Condition
	 */
	private void checkMethod(ConditionXMLHandler condition) {
		String method_name = condition.getMethod();

		// check method
		Method method = condition_method_pool_handler_.getMethod(method_name);
		
		// An unknown method yields a single error, and no name or parameter checks are run for it.
		if (method == null)
			addError(condition, String.format("Method '%s' does not exist.", method_name));
		else {	
			// check internal name
			if (!method.getName().equals(condition.getInternalName()))
				addWarning(condition, String.format("Internal name does not match method."));
			
			// check parameters
			checkParameters(condition, method);
		}
	}
	
	/**
	 * Check that the parameter count and types of the condition and the method match.
	 * 
	 * @param condition Condition
	 * @param method Method
	 */
	private void checkParameters(ConditionXMLHandler condition, Method method) {
		// check parameter count
		if (condition.getParameters().size() != method.getParameterTypes().length) {
			// The first number printed is the method's parameter count and the second is the
			// condition's, in that order.
			addError(condition, String.format("Wrong paramter count (%d instead of %d).", method.getParameterTypes().length, condition.getParameters().size()));
			// Per-parameter type checks are skipped on a count mismatch, because indexing the
			// method's types by the condition's parameters could run past the array.
			return;
		}
		
		// check parameter method type
		for (int index=0; index<condition.getParameters().size(); index++) {
			ParameterInUse param = condition.getParameters().get(index);
			if (param.isErroneous()) {
				// An erroneous range is reported, but the type of the same parameter is still
				// checked.
				addError(condition, String.format("Parameter range for parameter %d missing or incorrect.", index));
			}
			// Parameter types are compared by Class.getName, so primitives appear as "int" or
			// "double" and reference types as fully qualified names. For example, "string" must
			// match "java.lang.String".
			Class<?> param_class = method.getParameterTypes()[index];
			
			// prepare parameter name
			String used_param_class = param.getName();
			// "object" is mapped to "int" and then matched by none of the later branches, so it
			// must equal a primitive int parameter.
			if (used_param_class.equals("object")) used_param_class = "int";
			
			// prepare YProlog classes
			if (used_param_class.equals("term")) used_param_class = "valravio.highlevel.system.yprolog.Term";
			
			// prepare use of Java Objects
			else if (used_param_class.equals("double-object")) used_param_class = "double";
			else if (used_param_class.equals("int-object")) used_param_class = "int";
			else if (used_param_class.equals("string-object")) used_param_class = "java.lang.String";
			else if (used_param_class.equals("string")) used_param_class = "java.lang.String";
			
			// check that class is correct
			if (!used_param_class.equals(param_class.getName()))
				addError(condition, String.format("Wrong parameter type for parameter %d.", index));
		}
	}
}
