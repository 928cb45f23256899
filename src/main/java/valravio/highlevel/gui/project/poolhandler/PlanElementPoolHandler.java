/*
 * Keeps the project's plans and actions in one pool keyed by internal name and sorted by that
 * name. A refresh empties the pool and reads every XML file in each plan directory and then each
 * action directory, keeping only files whose handler validates. All additions go through
 * addPlanElementXMLHandler, which keeps the first entry for a name and warns on later ones.
 * getPlans, getActions, hasPlan and hasAction split the pool by handler type.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.toolkit.filefilter.XMLFileFilter;

public class PlanElementPoolHandler extends PoolHandler {

	private Map<String, PlanElementXMLHandler> plan_element_pool_;
	
	public PlanElementPoolHandler(HighLevelProject project, UserInfo user_info) {
		super(project, user_info);
	}
	
	// ########################################## implements PoolHandler abstract methods
	
	@Override
	protected void init() {
		plan_element_pool_ = new TreeMap<String, PlanElementXMLHandler>();
	}
	
	@Override
	protected void refreshHandler() {
		getUserInfo().addInfoMessage("Loading plan elements...");
		clear();
		
		// Plans load before actions, so when a plan and an action share an internal name the plan
		// is kept and the action only produces a duplicate warning. Within each kind, earlier
		// directories win.
		for (File plan_dir : getProject().getPlanDirectories())
			loadPlans(plan_dir);
		for (File action_dir : getProject().getActionDirectories())
			loadActions(action_dir);
	}
	
	@Override
	protected void clear() {
		plan_element_pool_.clear();
	}

	@Override
	public Collection<PlanElementXMLHandler> getPoolElements() {
		// Returns a live view of the map, so it reflects later additions and clears.
		return plan_element_pool_.values();
	}

	@Override
	public Set<String> getPoolElementNames() {
		return plan_element_pool_.keySet();
	}

	@Override
	public PlanElementXMLHandler getElement(String name) {
		return plan_element_pool_.get(name);
	}

	@Override
	public int getElementCount() {
		return plan_element_pool_.size();
	}
	
	// ########################################## extra methods
	
	public Collection<PlanXMLHandler> getPlans() {
		// Builds a new list on each call, in internal-name order because the pool is a TreeMap.
		List<PlanXMLHandler> plans = new LinkedList<PlanXMLHandler>(); 
		for(PlanElementXMLHandler plan_element : plan_element_pool_.values())
			if(plan_element instanceof PlanXMLHandler)
				plans.add((PlanXMLHandler) plan_element);
		
		return plans;
	}
	
	public Collection<ActionXMLHandler> getActions() {
		List<ActionXMLHandler> actions = new LinkedList<ActionXMLHandler>();
		
		for(PlanElementXMLHandler action : plan_element_pool_.values())
			if(action instanceof ActionXMLHandler)
				actions.add((ActionXMLHandler) action);
		
		return actions;
	}
	
	private void loadPlans(File plan_dir) {
		// A missing directory is reported and skipped, and the other directories are still loaded.
		if(!plan_dir.exists()) {
			getUserInfo().addErrorMessage(String.format("Plan directory '%s' does not exist.", plan_dir.getPath()));
			return;
		}
		
		// Only files accepted by XMLFileFilter are read, and a file whose handler fails
		// validates() is dropped without a message.
		for(File file : plan_dir.listFiles(new XMLFileFilter())) {
			PlanXMLHandler plan = new PlanXMLHandler(file);
			if(plan.validates())
				addPlanElementXMLHandler(plan);
		}
	}
	
	private void loadActions(File action_dir) {
		if(!action_dir.exists()) {
			getUserInfo().addErrorMessage(String.format("Action directory '%s' does not exist.", action_dir.getPath()));
			return;
		}
		
		for(File file : action_dir.listFiles(new XMLFileFilter())) {
			ActionXMLHandler action = new ActionXMLHandler(file);
			if(action.validates())
				addPlanElementXMLHandler(action);
		}
	}

	/**
	 * Unlike directory loading, addPlan and addAction add the handler without checking
	 * validates().
	 */
	public void addPlan(File file) {
		addPlanElementXMLHandler(new PlanXMLHandler(file));
	}
	
	public void addAction(File file) {
		addPlanElementXMLHandler(new ActionXMLHandler(file));
	}
	
	public void addPlanElementXMLHandler(PlanElementXMLHandler handler) {
		String internal_name = handler.getInternalName();
		// The first handler for a name stays. For example, adding a second file with internal name
		// "walk" leaves the first in place and adds one warning.
		if(plan_element_pool_.containsKey(internal_name) == false)
			plan_element_pool_.put(internal_name, handler);
		else
			getUserInfo().addWarningMessage(String.format("Duplicate plan element '%s'.", internal_name));
	}
	
	public boolean hasPlan(String internal_name) {
		// A missing name gives null, and null instanceof is false, so an absent name returns
		// false.
		return plan_element_pool_.get(internal_name) instanceof PlanXMLHandler;
	}
	
	public boolean hasAction(String internal_name) {
		return plan_element_pool_.get(internal_name) instanceof ActionXMLHandler;
	}
}
