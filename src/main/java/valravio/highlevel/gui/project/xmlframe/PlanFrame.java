/*
 * Edits a plan's definition in a form-style table and keeps that table in step with a
 * PlanXMLHandler. The table holds the internal name, the parameters and three condition lists:
 * preconditions, invariants and postconditions. loadXMLTable copies the handler's data into the
 * table, and saveXMLTable empties the handler and writes the table back into it. The constructor
 * also builds a PlanTree, whose model changes mark the frame as changed, and adds "Plan Tree",
 * "Usage" and "Errors" tabs. All three share one TreeErrorReporting.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.TreeErrorReporting;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.CheckPlanElements;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ElementUsageTree;
import valravio.highlevel.gui.project.poolhandler.ExecutionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.xmlframe.table.OptionalCompound;
import valravio.highlevel.gui.project.xmlframe.table.OptionalLine;
import valravio.highlevel.gui.project.xmlframe.table.OptionalSimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.OptionalTagChoiceLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.ValueChoiceFromDialogLine;
import valravio.highlevel.gui.project.xmlframe.table.ValuedLineElement;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;

/**
 * Plan editor frame that pairs the XML table inherited from XMLTableFrame with a PlanTree, both
 * saved through checkedSave.
 */
public class PlanFrame extends XMLTableFrame {
	private static final long serialVersionUID = -4643089796405737927L;

	/**
	 * ID for this Frame
	 */
	private static final String ID = "Plan";
	
	/**
	 * Element tag names used both to build the table in setUpXMLTable and to find its elements in
	 * loadXMLTable and saveXMLTable, so a tag must match in all three places.
	 */
	private static final String INTERNAL_NAME = "internal-name";
	private static final String PARAMETERS = "parameters";
	private static final String PARAMETER = "parameter";
	private static final String PRECONDITIONS = "preconditions";
	private static final String POSTCONDITIONS = "postconditions";
	private static final String INVARIANTS = "invariants";
	private static final String CONDITION = "condition";
	private static final String PARAM = "param";
	private static final String NAME = "name";
	
	/**
	 * Codes passed to saveConditions to pick the handler setter; any code other than
	 * PRECONDITION_TYPE or POSTCONDITION_TYPE is saved as an invariant.
	 */
	private static final int PRECONDITION_TYPE = 0;
	private static final int POSTCONDITION_TYPE = 1;
	private static final int INVARIANTS_TYPE = 2;
	
	private PlanTree plan_tree_;
	
	
	private PlanXMLHandler plan_handler_;
	private OpenProjectComponent open_element_;
	private PlanElementPoolHandler plan_element_pool_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	
	/**
	 * The checker and the error reporter are shared with plan_tree_, and the reporter's component
	 * is the content of the Errors tab.
	 */
	private CheckPlanElements check_plan_elements_;
	private TreeErrorReporting error_reporting_;
	
	
	/**
	 * The XMLHandler should already be created for this plan element.
	 */
	public PlanFrame(PlanXMLHandler plan_handler,
			PlanElementPoolHandler plan_element_pool_handler,
			ConditionPoolHandler condition_pool_handler,
			ExecutionPoolHandler execution_pool_handler,
			OpenProjectComponent open_element, UserInfo user_info) {
		super(ID, plan_handler, user_info);
		plan_handler_ = plan_handler;
		plan_element_pool_handler_ = plan_element_pool_handler;
		condition_pool_handler_ = condition_pool_handler;
		open_element_ = open_element;
		
		// error_reporting_ must exist before check_plan_elements_ and plan_tree_ are built,
		// because both receive it.
		error_reporting_ = new TreeErrorReporting(open_element, user_info);
		check_plan_elements_ = new CheckPlanElements(plan_element_pool_handler, condition_pool_handler, execution_pool_handler, user_info, error_reporting_);
		
		plan_tree_ = new PlanTree(this, plan_handler, plan_element_pool_handler, condition_pool_handler, open_element, user_info, error_reporting_);
		// Any change to the tree model calls setChanged, so tree edits make the frame count as
		// modified.
		plan_tree_.addTreeModelListener(new ChangeTreeModelListener());
		addPlanTreeTab();
		// checkContent uses both plan_tree_ and check_plan_elements_, so it must run after both
		// are assigned above.
		checkContent();
		init();
		addMenu(plan_tree_.getEditMenu());
		
		// Fills the table from plan_handler_ by looking up elements by tag in the table root.
		loadXMLTable();
		addUsageTab();

		addErrorsTab();
	} // PlanFrame
	
	public String getSuggestedFilename() {
		// The file name is the internal-name value plus ".xml"; for example, internal name "move"
		// gives "move.xml".
		return getTable().getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().getValue() + ".xml";
	}

	/**
	 * Overwrite checkedSave() so that we can check what else needs to be saved
	 */
	public boolean checkedSave(DirectoryStructureChangedEvent event) {
		// Because && short-circuits, the plan tree is saved only when the frame's own save returns
		// true.
		return super.checkedSave(event) &&  plan_tree_.checkedSave(event);		
	}

	
	@Override
	protected void loadXMLTable() {	
		SimpleCompound root = getTable().getRoot();
		root.getValuedLineElements(INTERNAL_NAME).getFirst().setValue(plan_handler_.getInternalName());
		
		// Parameters
		List<ParameterDefinition> parameters = plan_handler_.getIncomingParameters();
		// An optional section is expanded only when the handler has entries for it, so an empty
		// list leaves the section unexpanded in the table.
		if( !parameters.isEmpty()){
			SimpleCompound parameters_compound = 
				root.getOptionalCompoundElements(PARAMETERS).getFirst().expandElement();
			expandParameters(parameters_compound, parameters);
		}
		// end parameters
		
		
		// Invariants
		List<Condition> invariants = plan_handler_.getInvariants();
		// The invariants section is expanded and filled through the same expandConditions path as
		// the other two condition lists.
		if (!invariants.isEmpty()) {
			SimpleCompound preconditions_compound =
				root.getOptionalCompoundElements(INVARIANTS).getFirst().expandElement();
			expandConditions(preconditions_compound, invariants);
		}
		// end invariants
		
		// Preconditions
		List<Condition> preconditions = plan_handler_.getPreconditions();
		if (!preconditions.isEmpty()) {
			SimpleCompound preconditions_compound =
				root.getOptionalCompoundElements(PRECONDITIONS).getFirst().expandElement();
			expandConditions(preconditions_compound, preconditions);
		}
		// end preconditions
		
		// Postconditions
		List<Condition> postconditions = plan_handler_.getPostconditions();
		if (!postconditions.isEmpty()) {
			SimpleCompound postconditions_compound =
				root.getOptionalCompoundElements(POSTCONDITIONS).getFirst().expandElement();
			expandConditions(postconditions_compound, postconditions);
		}
		// end postconditions
	} // loadXMLTable

	@Override
	protected void notifyPool() {
		// Nothing to do
	}
	
	/**
	 * Writes the table back into plan_handler_ and always returns true.
	 */
	@Override
	protected boolean saveXMLTable() {
		// Internal name
		SimpleCompound root = getTable().getRoot();
		
		if (plan_handler_ instanceof PlanXMLHandler) {
			// The handler is emptied before any set call, so the calls below write content taken
			// only from the current table.
			plan_handler_.emptyElementContent();
		} else {
			plan_handler_.emptyContent();
		}
		
		
		plan_handler_.setInternalName(root.getValuedLineElements(INTERNAL_NAME).getFirst().getValue());

		// parameters
		LinkedList<SimpleCompound> compound_list = root.getCompoundElements(PARAMETERS);
		// Each section is read only when getCompoundElements finds it; an empty list means nothing
		// is written for that section.
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			saveParameters(plan_handler_, compound.getValuedLineElements(PARAMETER));
		}
		
		// invariants
		compound_list = root.getCompoundElements(INVARIANTS);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			// Each section's condition compounds go to saveConditions with the type code that
			// selects the handler setter.
			saveConditions(plan_handler_, compound.getCompoundElements(CONDITION), INVARIANTS_TYPE);
		}
		
		// preconditions
		compound_list = root.getCompoundElements(PRECONDITIONS);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			saveConditions(plan_handler_, compound.getCompoundElements(CONDITION), PRECONDITION_TYPE);
		}
		
		// postconditions
		compound_list = root.getCompoundElements(POSTCONDITIONS);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			saveConditions(plan_handler_, compound.getCompoundElements(CONDITION), POSTCONDITION_TYPE);
		}
				
		return true;
	}
	
	
	@Override
	protected void setUpXMLTable() {
		// Definition
		// Internal Name
		// Parameters
		SimpleLine internal_name = new SimpleLine(INTERNAL_NAME);
		// The parameters section has one parameter line, whose tag is chosen from the five listed
		// object types. That line is expanded as non-removable, and expandParameters relies on
		// this by filling it first.
		OptionalCompound parameters = new OptionalCompound(PARAMETERS, true);
			OptionalTagChoiceLine parameter = new OptionalTagChoiceLine(PARAMETER, false, "object", "int-object", "double-object", "constant-object", "string-object");
			parameters.addElement(parameter);
			parameter.expandElementNonRemovable();
		// Preconditions
		OptionalCompound preconditions = new OptionalCompound(PRECONDITIONS, true);
			// One condition template, with a name chosen through a dialog from the condition pool
			// and optional param lines, serves as the model for all three condition sections.
			OptionalCompound opt_condition = new OptionalCompound(CONDITION, false);
			ValueChoiceFromDialogLine condition_name = new ValueChoiceFromDialogLine(NAME, open_element_, getUserInfo(), condition_pool_handler_);
			OptionalSimpleLine param = new OptionalSimpleLine(PARAM, false);
			opt_condition.addElement(condition_name);
			opt_condition.addElement(param);
			preconditions.addElement(opt_condition);
			opt_condition.expandElementNonRemovable();
		
		// Postconditions
			OptionalCompound postconditions = new OptionalCompound(POSTCONDITIONS, true);
			// Each section gets its own copy of the template, so elements added to one section are
			// not shared with another.
			opt_condition = opt_condition.copy();
			
		postconditions.addElement(opt_condition);
		opt_condition.expandElementNonRemovable();
		
		// Invariants
		OptionalCompound invariants = new OptionalCompound(INVARIANTS, true);	
		opt_condition = opt_condition.copy();
		
	invariants.addElement(opt_condition);
	opt_condition.expandElementNonRemovable();
		
		// Sections are added in display order, with invariants before postconditions, which
		// differs from the order in which they are built above.
		addTableElement(internal_name);
		addTableElement(parameters);
		addTableElement(preconditions);
		addTableElement(invariants);
		addTableElement(postconditions);
	} // setUpXMLTable

	
	/**
	 * Checks whether the content of this frame has been stored correctly.
	 * If not, then the frame should report the issue.
	 */
	public void checkContent() {
		// Delegates the check to plan_tree_, which reports through the shared error reporter.
		plan_tree_.checkContent(check_plan_elements_);
	}
	
	
	/**
	 * Fills the parameters compound with the parameter types and names that are set for this plan element
	 * @param parameters_compound
	 * @param parameters
	 */
	private void expandParameters(SimpleCompound parameters_compound, List<ParameterDefinition> parameters) {
		// The first parameter fills the non-removable line already in place, and each later one
		// expands the optional parameter line. For example, three parameters give one filled line
		// and two expansions.
		boolean first = true;
		for (ParameterDefinition ep : parameters) {
			ValuedLineElement ep_line;
			if (first) {
				first = false;
				ep_line = parameters_compound.getValuedLineElements(PARAMETER).getFirst();
			} else {
				// need to expand
				OptionalLine opt_exec_parameter = parameters_compound.getOptionalLineElements(PARAMETER).getFirst();
				ep_line = opt_exec_parameter.expandElement();
			}
			// The type is stored as the line's tag and the name as its value; saveParameters reads
			// them back the same way.
			ep_line.setTag(ep.getType());
			ep_line.setValue(ep.getName());
		}
	}
	
	/**
	 * Fills a condition section in the same way as expandParameters: the first condition goes into
	 * the existing compound and each later one into a newly expanded compound.
	 */
	public void expandConditions(SimpleCompound conditions_compound, List<Condition> conditions) {
		
		boolean first = true;
		for (Condition condition : conditions) {
			if (first) {
				first = false;
				SimpleCompound condition_compound = conditions_compound.getCompoundElements(CONDITION).getFirst();
				expandCondition(condition_compound, condition);
			} else {
				OptionalCompound opt_condition =  conditions_compound.getOptionalCompoundElements(CONDITION).getFirst();
				SimpleCompound condition_compound = opt_condition.expandElement();				
				expandCondition(condition_compound, condition);
			}
		}
	}
	
	private void expandCondition(SimpleCompound condition_compound, Condition condition) {
		condition_compound.getValuedLineElements(NAME).getFirst().setValue(condition.getName());
		
		List<String> params = condition.getVariables();
		
		// Every variable expands the same optional param line, so variables [a, b] give two param
		// lines holding a and b, in that order.
		OptionalLine opt_param = condition_compound.getOptionalLineElements(PARAM).getFirst();
		for (String param : params) {
			ValuedLineElement param_line = opt_param.expandElement();
			param_line.setValue(param);
		}
		
	}
	
	/**
	 * For each condition compound, collects the param values in table order and passes them with
	 * the condition's name to the setter picked by condition_type.
	 */
	private void saveConditions(PlanElementXMLHandler handler, LinkedList<SimpleCompound> elements, int condition_type) {
		for (SimpleCompound condition : elements) {
			String name = condition.getValuedLineElements(NAME).getFirst().getValue();

			// parameter objects
			LinkedList<ValuedLineElement> params = condition.getValuedLineElements(PARAM);
			ArrayList<String> objects = new ArrayList<String>();
			for (ValuedLineElement element : params) {
				objects.add(element.getValue());
			}
			
			if (condition_type == PRECONDITION_TYPE) {
				handler.setPrecondition(name, objects);
			} else if (condition_type == POSTCONDITION_TYPE) {
				handler.setPostcondition(name, objects);
			} else {
				handler.setInvariant(name, objects);
			}
			
		}
	}
	
	private void saveParameters(PlanElementXMLHandler handler, LinkedList<ValuedLineElement> elements) {
		for (ValuedLineElement ep : elements) {
			String type = ep.getTag();
			String value = ep.getValue();
			// setParameter takes the name first and the type second, the reverse of the order in
			// which they are read above.
			handler.setParameter(value, type);
			
		}
	}
	
	
	/**
	 * Marks this frame as changed whenever the plan tree changes.
	 */
	private class ChangeTreeModelListener implements TreeModelListener {

		/**
		 * Every kind of tree model event is treated the same and only marks the frame as changed.
		 */
		@Override
		public void treeNodesChanged(TreeModelEvent event) {
			setChanged();
		}

		@Override
		public void treeNodesInserted(TreeModelEvent event) {
			setChanged();
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent event) {
			setChanged();
		}

		@Override
		public void treeStructureChanged(TreeModelEvent event) {
			setChanged();
		}
		
	}
	

	/**
	 * Add a new tab to show the Plan Tree.
	 */
	private void addPlanTreeTab() {
		// The tree component is wrapped in a scroll pane so that large plans can be scrolled.
		addTab("Plan Tree", new JScrollPane(plan_tree_.getPlanTreeComponent()));	
	}
	
	private void addUsageTab() {
		// Builds the Usage tab from the plan element pool and this plan's handler.
		ElementUsageTree usage_tree = new ElementUsageTree(plan_element_pool_handler_, plan_handler_, open_element_, getUserInfo());
		addTab("Usage", new JScrollPane(usage_tree.getElementUsageComponent()));
	}
	
	private void addErrorsTab() {
		// Uses the same TreeErrorReporting instance that was given to the checker and the plan
		// tree.
		addTab("Errors", error_reporting_.getErrorReportingComponent());
	}

	
} // PlanFrame
