/*
 * Finds the plan elements that refer to a given plain condition in their preconditions, invariants
 * or postconditions, scanning every element in the plan element pool. A negated reference such as
 * "!name" also counts as a use.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;

/**
 * The usage of Conditions.
 */
public class ConditionUsage implements ElementUsage<ConditionXMLHandler> {

	private PlanElementPoolHandler plan_element_pool_handler_;

	public ConditionUsage(PlanElementPoolHandler plan_element_pool_handler) {
		plan_element_pool_handler_ = plan_element_pool_handler;
	}

	@Override
	public Collection<PlanElementXMLHandler> getUsage(
			ConditionXMLHandler condition) {

		List<PlanElementXMLHandler> usage_list = new LinkedList<PlanElementXMLHandler>();

		for (PlanElementXMLHandler plan_element : plan_element_pool_handler_
				.getPoolElements()) {
			if (isConditionUsedByPlanElement(condition, plan_element)) {
				usage_list.add(plan_element);
			}
		}

		return usage_list;
	}

	private boolean isConditionUsedByPlanElement(ConditionXMLHandler condition,
			PlanElementXMLHandler plan_element) {

		// The || short-circuits, so an element that uses the condition in several lists is still
		// added only once.
		return (containsCondition(condition, plan_element.getPreconditions())
				|| containsCondition(condition, plan_element.getInvariants())
				|| containsCondition(condition, plan_element
						.getPostconditions()));
	}

	private boolean containsCondition(ConditionXMLHandler condition,
			List<Condition> conditions) {
		
		// A condition with no internal name matches nothing, so getUsage returns an empty list for
		// it.
		if(condition.getInternalName() == null)
			return false;
		
		for(Condition other_condition : conditions)
		{
			String name = other_condition.getName();
			// Strips one leading "!", so a reference "!door_open" matches the condition
			// "door_open".
			if(name.startsWith("!"))
				name = name.substring(1, name.length());
			
			if(condition.getInternalName().equals(name))
				return true;
		}
		
		return false;
	}
}
