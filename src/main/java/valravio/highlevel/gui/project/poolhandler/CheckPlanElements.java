/*
 * Checks every plan element in the pool and records problems through the inherited addError and
 * addWarning instead of returning them. checkPlanElement first checks the internal name and then
 * branches by type. For an action it compares the reflected execution method with the action's
 * parameters. For a plan it walks the node tree and checks each used element's parameter count and
 * variable names. Last, it checks the preconditions, invariants and postconditions against the
 * condition pool for existence and arity. The three pool handlers must be loaded before a check
 * runs, because every lookup reads their current contents.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.lang.reflect.Method;
import java.util.List;

import valravio.highlevel.gui.project.ErrorReporting;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.Parameter;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;

/**
 * Checks plan elements (actions and plan trees) for errors
 */
public class CheckPlanElements extends CheckElements {

	/**
	 * Gives checkConditions its existence check and the expected arity of plain and prolog
	 * conditions.
	 */
	private ConditionPoolHandler condition_pool_handler_;

	/**
	 * Supplies the elements to check and the definitions that plan nodes refer to by internal
	 * name.
	 */
	private PlanElementPoolHandler plan_element_pool_handler_;

	/**
	 * Turns action method names into reflected Methods so that parameter counts can be compared.
	 */
	private ExecutionPoolHandler execution_pool_handler_;

	public CheckPlanElements(
			PlanElementPoolHandler plan_element_pool_handler,
			ConditionPoolHandler condition_pool_handler,
			ExecutionPoolHandler execution_pool_handler,
			UserInfo user_info,
			ErrorReporting error_reporting) {
		super(user_info, error_reporting);

		plan_element_pool_handler_ = plan_element_pool_handler;
		condition_pool_handler_ = condition_pool_handler;
		execution_pool_handler_ = execution_pool_handler;
	}

	/**
	 * Calls checkPlanElement for each pool element in turn; the messages before and after go to
	 * the user info output.
	 */
	public void checkPlanElements() {
		printWarning("Not fully implemented.");

		for (PlanElementXMLHandler plan_element : plan_element_pool_handler_
				.getPoolElements()) {
			checkPlanElement(plan_element);
		}

		printMessage("Finished plan element check.");
	}

	/**
	 * Checks run in this order: name, then the type-specific check, then the conditions.
	 * Invariants pass check_empty=false, so an empty invariant list gives no warning, while empty
	 * preconditions or postconditions each give one.
	 */
	public void checkPlanElement(PlanElementXMLHandler plan_element) {
		checkInternalName(plan_element);

		// An element that is neither an action nor a plan gets only the name and condition checks.
		if (plan_element instanceof ActionXMLHandler) {
			checkExecutionParameters((ActionXMLHandler) plan_element);
		} else if (plan_element instanceof PlanXMLHandler) {
			checkPlanTree((PlanXMLHandler) plan_element);
		}

		checkConditions(plan_element, plan_element.getPreconditions(),
				"preconditions", true);
		checkConditions(plan_element, plan_element.getInvariants(),
				"invariants", false);
		checkConditions(plan_element, plan_element.getPostconditions(),
				"postconditions", true);
	}

	/**
	 * A plan whose root is null is skipped without a message. The root node itself is never passed
	 * to checkPlanParameters; only its descendants are.
	 */
	private void checkPlanTree(PlanXMLHandler plan) {
		PlanElementNode root = plan.getRootNode();
		if (root != null) {
			for (PlanElementNode node : root.getChildren()) {
				checkPlanPart(node, root, plan);
			}
		}

	}

	/**
	 * Depth-first walk: the node is checked before its children. plan_parent is passed unchanged,
	 * so it stays the root at every depth.
	 */
	private void checkPlanPart(PlanElementNode node,
			PlanElementNode plan_parent, PlanXMLHandler plan) {
		checkPlanParameters(node, plan_parent, plan);

		for (PlanElementNode child : node.getChildren()) {
			checkPlanPart(child, plan_parent, plan);
		}
	}

	/**
	 * The number of incoming parameters should match the number of incoming parameters defined by the used plan element. Also every used parameter should be available in the plan.
	 */
	private void checkPlanParameters(PlanElementNode node,
			PlanElementNode plan_parent, PlanXMLHandler plan) {
		int incoming_length = node.getIncomingUsedParameters().size();

		PlanElementXMLHandler plan_element = plan_element_pool_handler_
				.getElement(node.getInternalName());

		// For an unknown element the error is recorded and this node's count and name checks stop;
		// its children are still visited, because checkPlanPart recurses after this call returns.
		if (plan_element == null) 
		{
			addError(plan, String.format("Plan element '%s' does not exist.", node.getInternalName()));
			return;
		}
		
		List<ParameterDefinition> defined_parameters = plan_element.getIncomingParameters();
		int param_length = defined_parameters.size();

		// check incoming length
		if (incoming_length != param_length) {
			addError(plan,
					String.format(
							"Uses '%s' with wrong parameter count (%d instead of %d).",
							plan_element.getInternalName(), incoming_length,
							param_length));
			
			return;
		}

		// Names are matched with List.contains, so the match is exact and case-sensitive.
		List<String> available_variables = plan.getAvaiableVariables();

		// check if every incoming parameter name exists
		for (ParameterDefinition definition : node.getIncomingUsedParameters()) {
			String parameter = definition.getName();
			if (!available_variables.contains(parameter)) {
				addError(plan, String.format(
						"Uses '%s' with non existing parameter '%s'.",
						plan_element.getInternalName(), parameter));
			}
		}
	}

	private void checkConditions(PlanElementXMLHandler plan_element,
			List<Condition> conditions, String type, boolean check_empty) {
		// check if is empty
		if (check_empty && conditions.size() == 0) {
			addWarning(plan_element, String.format("Empty %s.", type));
		}

		for (Condition condition : conditions) {
			// leading ! means negation
			String condition_name = condition.getName();
			// Only one leading "!" is removed, so "!isOpen" is looked up as "isOpen", and "!!x"
			// would be looked up as "!x".
			if (condition_name.startsWith("!")) {
				condition_name = condition_name.substring("!".length(),
						condition_name.length());
			}

			// get parameter count
			int param_count = condition.getVariables().size();

			// check if condition exists
			if (!condition_pool_handler_.hasCondition(condition_name)) {
				addError(plan_element,
						String.format("Condition '%s' does not exists.",
								condition_name));

				continue;
			}

			// lowlevel condition
			ConditionXMLHandler condition_handler = condition_pool_handler_
					.getElement(condition_name);
			// A name can be both plain and prolog; in that case the plain arity check here and the
			// prolog check below both run.
			if (condition_handler != null) {
				int expected_count = condition_handler.getOjectParameterCount();

				if (param_count != expected_count) {
					addError(
							plan_element,
							String.format(
									"Uses condition '%s' with wrong parameter count (%d instead of %d).",
									condition_name, param_count,
									expected_count));
				}
			}

			// prolog condition
			List<PrologConditionXMLHandler> prolog_handler_list = condition_pool_handler_
					.getPrologCondition(condition_name);
			// Every prolog variant of the name must accept the caller's count. If any variant
			// differs, one error is recorded, showing the last variant's count and the number of
			// variants. For example, 2 variables against variants with counts 2 then 3 gives "(2
			// instead of 3, prolog count 2)".
			if (prolog_handler_list != null) {
				boolean params_ok = true;
				int size = prolog_handler_list.size();
				int expected_count = -1;

				for (PrologConditionXMLHandler prolog_condition : prolog_handler_list) {
					expected_count = prolog_condition.getGoalParameterCount();

					if (param_count != expected_count) {
						params_ok = false;
					}
				}

				if (!params_ok) {
					addError(
							plan_element,
							String.format(
									"Uses condition '%s' with wrong parameter count (%d instead of %d, prolog count %d).",
									condition_name, param_count,
									expected_count, size));
				}
			}

		}
	}

	/**
	 * A missing method is reported and ends the check. Otherwise only the number of declared Java
	 * parameter types is compared with the number of exec parameters; the types themselves are not
	 * checked.
	 */
	public void checkExecutionParameters(ActionXMLHandler action) {
		String method_name = action.getMethod();
		List<Parameter> parameters = action.getExecParameters();

		Method method = execution_pool_handler_.getMethod(method_name);

		if (method == null) {
			addError(action,
					String.format("Execution method '%s' does not exist.",
							method_name));
			return;
		}

		if (method.getParameterTypes().length != parameters.size()) {
			addError(
					action,
					String.format(
							"Uses execution method '%s' with wrong parameter count (%d instead of %d).",
							method_name, parameters.size(),
							method.getParameterTypes().length));
		}
	}
}
