/*
 * Keeps three name-keyed maps: plain XML conditions, prolog goals (each name mapped to a list of
 * files), and additional names added in code. refreshHandler clears all three and reloads the
 * plain and prolog maps from the project's directories, so additional conditions have to be added
 * again after a refresh. init creates the maps and must run before any other call. getElement
 * looks only at plain conditions, getPrologCondition returns the prolog list, and hasCondition
 * accepts a name from any of the three maps.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.AdditionalCondition;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;
import valravio.toolkit.filefilter.XMLFileFilter;

/**
 * Handles the condition directory.
 */
public class ConditionPoolHandler extends PoolHandler
{
	/**
	 * A TreeMap keyed by internal name, so iteration is in sorted order; a later file with the
	 * same internal name replaces the earlier entry.
	 */
	private Map<String, ConditionXMLHandler> condition_map_;
	/**
	 * Keyed by the goal without parameters; several files with the same goal collect in one list
	 * in load order.
	 */
	private Map<String, List<PrologConditionXMLHandler>> prolog_condition_map_;
	private Map<String, AdditionalCondition> additional_conditions_;

	public ConditionPoolHandler(HighLevelProject project, UserInfo userInfo)
	{
		super(project, userInfo);
	}

	@Override
	protected void init()
	{
		condition_map_ = new TreeMap<String, ConditionXMLHandler>();
		prolog_condition_map_ = new TreeMap<String, List<PrologConditionXMLHandler>>();
		additional_conditions_ = new TreeMap<String, AdditionalCondition>();
	}

	@Override
	protected void refreshHandler()
	{
		getUserInfo().addInfoMessage("Loading conditions...");

		// Clearing first means files removed from disk disappear on reload; it also drops the
		// additional conditions.
		clear();

		for (File condition_dir : getProject().getConditionDirectories())
		{
			loadConditions(condition_dir);
		}

		for (File prolog_condition_dir : getProject()
				.getPrologConditionDirectories())
		{
			loadPrologConditions(prolog_condition_dir);
		}
	}

	@Override
	protected void clear() {
		condition_map_.clear();
		prolog_condition_map_.clear();
		additional_conditions_.clear();
	}

	/**
	 * Builds a new list on each call: plain conditions, then additional ones, then every prolog
	 * variant flattened, each group in key order.
	 */
	@Override
	public Collection<ProjectComponent> getPoolElements() {
		List<ProjectComponent> conditions = new LinkedList<ProjectComponent>();
		conditions.addAll(condition_map_.values());
		conditions.addAll(additional_conditions_.values());

		for (List<PrologConditionXMLHandler> prolog_conditions : prolog_condition_map_
				.values()) {
			conditions.addAll(prolog_conditions);
		}

		return conditions;
	}

	/**
	 * These getters return live views of the map values, so they reflect later loads and clears.
	 */
	public Collection<ConditionXMLHandler> getConditions() {
		return condition_map_.values();
	}

	public Collection<List<PrologConditionXMLHandler>> getPrologConditions() {
		return prolog_condition_map_.values();
	}
	
	public Collection<AdditionalCondition> getAdditionalConditions() {
		return additional_conditions_.values();
	}

	public List<PrologConditionXMLHandler> getPrologCondition(String condition) {
		return prolog_condition_map_.get(condition);
	}

	/**
	 * Returns only plain names, unlike hasCondition, which also accepts prolog and additional
	 * names.
	 */
	@Override
	public Set<String> getPoolElementNames() {
		return condition_map_.keySet();
	}

	@Override
	public ConditionXMLHandler getElement(String name) {
		return condition_map_.get(name);
	}

	/**
	 * Prolog goals count once per name and not once per file, so two files for the same goal add
	 * 1.
	 */
	@Override
	public int getElementCount() {
		return condition_map_.size() + prolog_condition_map_.size()
				+ additional_conditions_.size();
	}
	
	public void addAdditionalCondition(String condition) {
		additional_conditions_.put(condition, new AdditionalCondition(condition));
	}
	
	public void addConditionHandler(ConditionXMLHandler handler) {
		condition_map_.put(handler.getInternalName(), handler);
	}

	/**
	 * Groups a single file the same way loadPrologConditions does, appending to any existing
	 * variants of that goal.
	 */
	public void addPrologCondition(File file) {
		PrologConditionXMLHandler handler = new PrologConditionXMLHandler(file);

		String name = handler.getGoalWithoutParameters();
		if (!prolog_condition_map_.containsKey(name)) {
			prolog_condition_map_.put(name,
					new ArrayList<PrologConditionXMLHandler>());
		}
		prolog_condition_map_.get(name).add(handler);
	}

	private void loadConditions(File conditions_dir)
	{
		// A missing directory is reported and skipped; the remaining directories still load.
		if (!conditions_dir.exists()) {
			getUserInfo().addErrorMessage(
					String.format("Conditions directory '%s' does not exist.",
							conditions_dir.getPath()));
			return;
		}
		
		// Only files accepted by XMLFileFilter are read; each file becomes one handler keyed by
		// its internal name.
		for (File file : conditions_dir.listFiles(new XMLFileFilter())) {
			ConditionXMLHandler handler = new ConditionXMLHandler(file);
			addConditionHandler(handler);
		}
	}

	private void loadPrologConditions(File prolog_conditions_dir) {
		if (!prolog_conditions_dir.exists()) {
			getUserInfo()
					.addErrorMessage(
							"PrologConditions dir does not exist "
									+ (prolog_conditions_dir != null ? prolog_conditions_dir
											.getPath() : " null"));
			return;
		}
		
		for (File file : prolog_conditions_dir.listFiles(new XMLFileFilter())) {
			PrologConditionXMLHandler prolog_condition_handler = new PrologConditionXMLHandler(
					file);

			String name = prolog_condition_handler.getGoalWithoutParameters();
			if (!prolog_condition_map_.containsKey(name)) {
				prolog_condition_map_.put(name,
						new ArrayList<PrologConditionXMLHandler>());
			}

			prolog_condition_map_.get(name).add(prolog_condition_handler);
		}
	}

	public boolean hasCondition(String internal_name) {
		return condition_map_.containsKey(internal_name)
				|| prolog_condition_map_.containsKey(internal_name)
				|| additional_conditions_.containsKey(internal_name);
	}
}
