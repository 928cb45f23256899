/*
 * Finds the actions whose execution method name equals a method component's internal name by
 * scanning every action in the plan element pool; plans never appear in the result. It does the
 * same job for execution methods that ConditionMethodUsage does for condition methods.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.MethodComponent;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ExecutionMethodUsage implements ElementUsage<MethodComponent> {
	
	private PlanElementPoolHandler plan_element_pool_handler_;

	public ExecutionMethodUsage(PlanElementPoolHandler plan_element_pool_handler) {
		plan_element_pool_handler_ = plan_element_pool_handler;
	}

	@Override
	public Collection<? extends ProjectComponent> getUsage(MethodComponent method) {
		List<ActionXMLHandler> usage_list = new LinkedList<ActionXMLHandler>();

		for (ActionXMLHandler action : plan_element_pool_handler_.getActions()) {
			if (isExecutionMethodUsedByAction(method, action)) {
				usage_list.add(action);
			}
		}

		return usage_list;
	}

	private boolean isExecutionMethodUsedByAction(MethodComponent method,
			ActionXMLHandler action) {
		// Uses String.equals on the action's method name, so the match is exact and
		// case-sensitive.
		return action.getMethod().equals(method.getInternalName());
	}
}
