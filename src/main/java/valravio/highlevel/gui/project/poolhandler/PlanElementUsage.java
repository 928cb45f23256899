/*
 * Finds which plans use a given plan element by searching each pooled plan's node tree for a node
 * whose internal name equals the element's. The element itself is skipped when it is a plan, so a
 * plan is never reported as using itself.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;

public class PlanElementUsage implements ElementUsage<PlanElementXMLHandler> {

	private PlanElementPoolHandler plan_element_pool_handler_;
	
	public PlanElementUsage(PlanElementPoolHandler plan_element_pool_handler) {
		plan_element_pool_handler_ = plan_element_pool_handler;
	}
	
	@Override
	public Collection<PlanXMLHandler> getUsage(PlanElementXMLHandler plan_element) {
		List<PlanXMLHandler> usage_list = new LinkedList<PlanXMLHandler>();
		
		for(PlanXMLHandler plan : plan_element_pool_handler_.getPlans())
			if(!plan_element.equals(plan))
				if(isPlanElementUsedByPlan(plan_element, plan))
					usage_list.add(plan);
		
		return usage_list;
	}
	
	private boolean isPlanElementUsedByPlan(PlanElementXMLHandler plan_element, PlanXMLHandler plan) {
		return planTreeContainsPlanElement(plan_element, plan, plan.getRootNode());
	}
	
	/**
	 * Depth-first search that stops at the first match. The root node's own name is never
	 * compared, only the names of its descendants. For example, with element "grasp" and a tree
	 * root, "move", "grasp", the recursion passes through "move" and returns true at "grasp".
	 */
	private boolean planTreeContainsPlanElement(PlanElementXMLHandler plan_element, PlanXMLHandler plan, PlanElementNode current_root) {
		// abort if setup not valid (plan element has no name)
		if(plan_element.getInternalName() == null)
			return false;
		
		// compare names if current node is not the root node
		if(current_root instanceof RootNode == false) {
			String plan_name = current_root.getInternalName();
			
			if(plan_element.getInternalName().equals(plan_name))
				return true;
		}
		
		// continue search through all children
		for(PlanElementNode child : current_root.getChildren())
			if(planTreeContainsPlanElement(plan_element, plan, child))
				return true;
		
		return false;
	}
}
