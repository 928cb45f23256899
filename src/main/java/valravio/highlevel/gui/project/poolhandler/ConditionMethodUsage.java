/*
 * Finds the plain conditions whose method name equals a method component's internal name by
 * scanning every entry of the condition pool. Prolog and additional conditions are not part of
 * this scan.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.MethodComponent;

public class ConditionMethodUsage implements ElementUsage<MethodComponent> {

	private ConditionPoolHandler condition_pool_handler_;

	public ConditionMethodUsage(ConditionPoolHandler condition_pool_handler) {
		condition_pool_handler_ = condition_pool_handler;
	}

	@Override
	public Collection<ConditionXMLHandler> getUsage(MethodComponent method) 
	{
		List<ConditionXMLHandler> usage_list = new LinkedList<ConditionXMLHandler>();

		for (ConditionXMLHandler condition : condition_pool_handler_
				.getConditions()) {
			if (isConditionMethodUsedByCondition(method, condition)) {
				usage_list.add(condition);
			}
		}

		return usage_list;
	}

	private boolean isConditionMethodUsedByCondition(MethodComponent method,
			ConditionXMLHandler condition) 
	{
		// Uses String.equals on the condition's method name, so the match is exact and
		// case-sensitive.
		return condition.getMethod().equals(method.getInternalName());
	}
}
