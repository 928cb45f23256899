/*
 * Provides the editor for one action's XML file, shown as a table of rows with added Usage and
 * Errors tabs. setUpXMLTable declares the rows: internal name, parameters, preconditions,
 * invariants, postconditions and an exec block. loadXMLTable copies the ActionXMLHandler's content
 * into those rows, and saveXMLTable empties the handler, refills it from the rows and saves it.
 * Condition names and the exec method are picked from the condition and execution pools. Checks
 * run through CheckPlanElements, which reports into the same TreeErrorReporting that the Errors
 * tab displays.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JScrollPane;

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
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.Parameter;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;

public class ActionFrame extends XMLTableFrame {

	private static final long serialVersionUID = 6780884563734160724L;

	/**
	 * Condition kinds passed to saveConditions; any value other than 0 or 1 is saved as an
	 * invariant.
	 */
	public static int PRECONDITION_TYPE = 0;
	public static int POSTCONDITION_TYPE = 1;
	public static int INVARIANTS_TYPE = 2;
	
	private static String ID = "Action";
	
	private static final String INTERNAL_NAME = "internal-name";
	private static final String PARAMETERS = "parameters";
	private static final String PARAMETER = "parameter";
	private static final String PRECONDITIONS = "preconditions";
	private static final String POSTCONDITIONS = "postconditions";
	private static final String INVARIANTS = "invariants";
	private static final String CONDITION = "condition";
	private static final String PARAM = "param";
	private static final String NAME = "name";
	private static final String EXEC = "exec";
	private static final String METHOD = "method";
	private static final String EXEC_PARAMETERS = "exec-parameters";
	private static final String EXEC_PARAMETER = "exec-parameter";
	
	private OpenProjectComponent open_element_;
	
	private ActionXMLHandler action_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	private ExecutionPoolHandler execution_pool_handler_;
	private PlanElementPoolHandler plan_element_pool_handler_;
	
	private CheckPlanElements check_plan_elements_;
	
	private TreeErrorReporting error_reporting_;
	
	public ActionFrame(ActionXMLHandler action_handler, PlanElementPoolHandler plan_element_pool_handler, ConditionPoolHandler condition_pool_handler, ExecutionPoolHandler execution_pool_handler, OpenProjectComponent open_element, UserInfo user_info) {
		super(ID, action_handler, user_info);
		action_handler_ = action_handler;
		plan_element_pool_handler_ = plan_element_pool_handler;
		condition_pool_handler_ = condition_pool_handler;
		execution_pool_handler_ = execution_pool_handler;
		open_element_ = open_element;

		// Built before check_plan_elements_ because the checker is given it and reports into it;
		// the Errors tab shows the same instance.
		error_reporting_ = new TreeErrorReporting(open_element, user_info);
		
		check_plan_elements_ = new CheckPlanElements(plan_element_pool_handler, 
													 condition_pool_handler, 
													 execution_pool_handler, 
													 user_info, 
													 error_reporting_);
		
		init();
		
		// Must come after check_plan_elements_ is assigned, because checkContent calls through it;
		// this runs the check before the Errors tab is added.
		checkContent();
		
		loadXMLTable();
		addUsageTab();
		addErrorsTab();
	}
	
	@Override
	public String getSuggestedFilename() {
		// Uses the first internal-name row, so an internal name of "move" suggests "move.xml".
		return getRoot().getValuedLineElements(INTERNAL_NAME)
						 									.getFirst()
													   .getValue() + ".xml";
	}
	
	@Override
	protected void setUpXMLTable() {
		SimpleLine internal_name = new SimpleLine(INTERNAL_NAME);
		// Declared parameters may only take the five object tags; exec parameters below also allow
		// plain int, double, constant and string, but not constant-object.
		OptionalCompound parameters = new OptionalCompound(PARAMETERS, true);
		OptionalTagChoiceLine parameter = new OptionalTagChoiceLine(PARAMETER, 
				false,
				"object",
				"int-object",
				"double-object",
				"constant-object",
				"string-object");
		parameters.addElement(parameter);
		// The expand methods below fill this first expanded row directly and expand the optional
		// line only for each further entry, so the template needs one row already expanded.
		parameter.expandElementNonRemovable();
		//internal preconditions
		OptionalCompound preconditions = new OptionalCompound(PRECONDITIONS, true);
		OptionalCompound opt_condition = new OptionalCompound(CONDITION, false);
		ValueChoiceFromDialogLine condition_name = new ValueChoiceFromDialogLine(NAME, open_element_, getUserInfo(), condition_pool_handler_);
		OptionalSimpleLine param = new OptionalSimpleLine(PARAM, false);
		opt_condition.addElement(condition_name);
		opt_condition.addElement(param);
		preconditions.addElement(opt_condition);
		opt_condition.expandElementNonRemovable();
		//internal postconditions
		OptionalCompound postconditions = new OptionalCompound(POSTCONDITIONS, true);
		// Postconditions and invariants reuse a copy of the same condition template: a name chosen
		// from the condition pool plus optional param lines.
		opt_condition = opt_condition.copy();
		postconditions.addElement(opt_condition);
		opt_condition.expandElementNonRemovable();
		//internal invariants
		OptionalCompound invariants = new OptionalCompound(INVARIANTS, true);
		opt_condition = opt_condition.copy();
		invariants.addElement(opt_condition);
		opt_condition.expandElementNonRemovable();
		
		//exec-compound
		SimpleCompound exec = new SimpleCompound(EXEC);
		ValueChoiceFromDialogLine method = new ValueChoiceFromDialogLine(METHOD, open_element_, getUserInfo(), execution_pool_handler_);
		OptionalCompound exec_parameters = new OptionalCompound(EXEC_PARAMETERS, true);
		OptionalTagChoiceLine exec_parameter = new OptionalTagChoiceLine(EXEC_PARAMETER,
				false,
				"object",
				"int-object",
				"double-object",
				"string-object",
				"int",
				"double",
				"constant",
				"string");
		exec_parameters.addElement(exec_parameter);
		exec_parameter.expandElementNonRemovable();
		
		exec.addElement(method);
		exec.addElement(exec_parameters);		
		
		// Rows are shown in this order, with invariants between preconditions and postconditions.
		addTableElement(internal_name);
		addTableElement(parameters);
		addTableElement(preconditions);
		addTableElement(invariants);
		addTableElement(postconditions);
		addTableElement(exec);
	}
	
	@Override
	protected void loadXMLTable() {
		getRoot().getValuedLineElements(INTERNAL_NAME)
				 				     .getFirst()
				 					 .setValue(action_handler_.getInternalName());
		
		List<ParameterDefinition> parameters = action_handler_.getIncomingParameters();
		if (!parameters.isEmpty()) {
			SimpleCompound parameters_compound = getRoot().getOptionalCompoundElements(PARAMETERS).getFirst().expandElement();
			expandParameters(parameters_compound, parameters);
		}
		
		List<Condition> invariants = action_handler_.getInvariants();
		if (!invariants.isEmpty()) {
			OptionalCompound opt_preconditions_compound = getRoot().getOptionalCompoundElements(INVARIANTS).getFirst();
			SimpleCompound preconditions_compound = opt_preconditions_compound.expandElement();
			expandConditions(preconditions_compound, invariants);
		}
		
		List<Condition> preconditions = action_handler_.getPreconditions();
		if (!preconditions.isEmpty()) {
			OptionalCompound opt_preconditions_compound = getRoot().getOptionalCompoundElements(PRECONDITIONS).getFirst();
			SimpleCompound preconditions_compound = opt_preconditions_compound.expandElement();
			expandConditions(preconditions_compound, preconditions);
		}
		
		List<Condition> postconditions = action_handler_.getPostconditions();
		if (!postconditions.isEmpty()) {
			OptionalCompound opt_postconditions_compound = getRoot().getOptionalCompoundElements(POSTCONDITIONS).getFirst();
			SimpleCompound postconditions_compound = opt_postconditions_compound.expandElement();
			expandConditions(postconditions_compound, postconditions);
		}

		SimpleCompound exec_compound = getRoot().getCompoundElements(EXEC).getFirst();
		exec_compound.getValuedLineElements(METHOD).getFirst().setValue(action_handler_.getMethod());
		List<Parameter> exec_parameters = action_handler_.getExecParameters();
		if (!exec_parameters.isEmpty()) {
			OptionalCompound opt_exec_parameters = exec_compound.getOptionalCompoundElements(EXEC_PARAMETERS).getFirst();
			SimpleCompound exec_parameters_compound = opt_exec_parameters.expandElement();
			expandExecParameters(exec_parameters_compound, exec_parameters);
		}
	}
	
	/**
	 * For three conditions, the first fills the already expanded condition compound, and the
	 * second and third each expand the optional condition once more. An empty list leaves the
	 * section untouched.
	 */
	public static void expandConditions(SimpleCompound conditions_compound, List<Condition> conditions) {
		boolean first = true;
		for (Condition condition : conditions) {
			if (first) {
				// the first condition fills the element that is already expanded
				first = false;
				SimpleCompound condition_compound = conditions_compound.getCompoundElements(CONDITION).getFirst();
				expandCondition(condition_compound, condition);
			} else {
				OptionalCompound opt_condition = conditions_compound.getOptionalCompoundElements(CONDITION).getFirst();
				SimpleCompound condition_compound = opt_condition.expandElement();
				expandCondition(condition_compound, condition);				
			}
		}	
	}
	
	/**
	 * Each variable expands one more param line in list order; a condition without variables gets
	 * no param lines.
	 */
	public static void expandCondition(SimpleCompound condition_compound, Condition condition) {
		condition_compound.getValuedLineElements(NAME).getFirst().setValue(condition.getName());
		List<String> params = condition.getVariables();
		OptionalLine opt_param = condition_compound.getOptionalLineElements(PARAM).getFirst();
		for (String param : params) {
			ValuedLineElement param_line = opt_param.expandElement();
			param_line.setValue(param);
		}
	}
	
	/**
	 * Uses the same first-row-then-expand pattern as expandConditions, keyed by exec-parameter.
	 */
	private void expandExecParameters(SimpleCompound exec_parameters_compound, List<Parameter> exec_parameters) {
		boolean first = true;
		ValuedLineElement ep_line;
		for (Parameter ep : exec_parameters) {
			if (first) {
				first = false;
				ep_line = exec_parameters_compound.getValuedLineElements(EXEC_PARAMETER).getFirst();
			} else {
				OptionalLine opt_exec_parameter = exec_parameters_compound.getOptionalLineElements(EXEC_PARAMETER).getFirst();
				ep_line = opt_exec_parameter.expandElement();				
			}
			expandParameter(ep_line, ep);
		}
	}
	
	/**
	 * Fills the declared-parameter rows, tagged parameter, using the same pattern as
	 * expandExecParameters.
	 */
	private void expandParameters(SimpleCompound exec_parameters_compound, List<ParameterDefinition> exec_parameters) {
		boolean first = true;
		ValuedLineElement ep_line;
		for (ParameterDefinition ep : exec_parameters) {
			if (first) {
				first = false;
				ep_line = exec_parameters_compound.getValuedLineElements(PARAMETER).getFirst();
			} else {
				OptionalLine opt_exec_parameter = exec_parameters_compound.getOptionalLineElements(PARAMETER).getFirst();
				ep_line = opt_exec_parameter.expandElement();				
			}
			expandParameter(ep_line, ep);
		}
	}
	
	/**
	 * An exec parameter's category becomes the row tag, and its value becomes the row value.
	 */
	private void expandParameter(ValuedLineElement parameter_line, Parameter parameter) {
		parameter_line.setTag(parameter.getCategory());
		parameter_line.setValue(parameter.getValue());
	}
	
	/**
	 * A declared parameter's type becomes the row tag, and its name becomes the row value.
	 */
	private void expandParameter(ValuedLineElement parameter_line, ParameterDefinition parameter) {
		parameter_line.setTag(parameter.getType());
		parameter_line.setValue(parameter.getName());
	}

	@Override
	protected boolean saveXMLTable() {
		// Clears the handler first, so the saved content comes only from the current rows.
		action_handler_.emptyContent();
		action_handler_.setInternalName(getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().getValue());
		action_handler_.setFile(getFile());
		
		// An empty compound list skips the section, so nothing is written for it.
		LinkedList<SimpleCompound> compound_list = getRoot().getCompoundElements(PARAMETERS);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			saveParameters(action_handler_, compound.getValuedLineElements(PARAMETER));
		}
		
		// Invariants are sent to the handler before preconditions and postconditions, the same
		// order loadXMLTable reads them.
		compound_list = getRoot().getCompoundElements(INVARIANTS);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			saveConditions(action_handler_, compound.getCompoundElements(CONDITION), INVARIANTS_TYPE);
		}
		
		compound_list = getRoot().getCompoundElements(PRECONDITIONS);
		if (!compound_list.isEmpty()) {
			SimpleCompound preconditions_compound = compound_list.getFirst();
			saveConditions(action_handler_, preconditions_compound.getCompoundElements(CONDITION),PRECONDITION_TYPE);
		}
		
		compound_list = getRoot().getCompoundElements(POSTCONDITIONS);
		if (!compound_list.isEmpty()) {
			SimpleCompound postconditions_compound = compound_list.getFirst();
			saveConditions(action_handler_, postconditions_compound.getCompoundElements(CONDITION),POSTCONDITION_TYPE);
		}
		
		compound_list = getRoot().getCompoundElements(EXEC);
		if (!compound_list.isEmpty()) {
			SimpleCompound compound = compound_list.getFirst();
			action_handler_.setMethodName(compound.getValuedLineElements(METHOD).getFirst().getValue());
			LinkedList<SimpleCompound> help = compound.getCompoundElements(EXEC_PARAMETERS);
			if (!help.isEmpty()) {
				saveExecParameters(action_handler_, help.getFirst().getValuedLineElements(EXEC_PARAMETER));

			}
		}
		
		// On failure, the handler's error line is printed and false is returned.
		boolean success = action_handler_.save();
		if (!success) {
			printError(action_handler_.getErrorLine());
		}
		return success;
	}
	
	/**
	 * Collects each condition's param values in row order, then routes name and values to the
	 * setter chosen by condition_type.
	 */
	private static void saveConditions(ActionXMLHandler handler, LinkedList<SimpleCompound> elements, int condition_type) {
		String name;
		for (SimpleCompound condition : elements) {
			name = condition.getValuedLineElements(NAME).getFirst().getValue();
			List<ValuedLineElement> params = condition.getValuedLineElements(PARAM);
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
	
	private void saveExecParameters(ActionXMLHandler handler, LinkedList<ValuedLineElement> elements) {
		String type;
		String value;
		for (ValuedLineElement ep : elements) {
			type = ep.getTag();
			value = ep.getValue();
			handler.setExecParam(type, value);
		}
	}

	/**
	 * setParameter takes the value (the name) first and the tag (the type) second, the reverse of
	 * setExecParam's argument order.
	 */
	private void saveParameters(ActionXMLHandler handler, LinkedList<ValuedLineElement> elements) {
		String type;
		String value;
		for (ValuedLineElement ep : elements) {
			type = ep.getTag();
			value = ep.getValue();
			handler.setParameter(value, type);
		}
	}
	
	@Override
	protected void notifyPool() {
		// Registers this frame's file as an action with the plan element pool.
		plan_element_pool_handler_.addAction(getFile());
	}
	
	@Override
	public void checkContent() {
		// Findings go to error_reporting_, which the Errors tab displays.
		check_plan_elements_.checkPlanElement(action_handler_);
	}
	
	private void addUsageTab() {
		// The usage tree is wrapped in a scroll pane before it becomes a tab.
		ElementUsageTree usage_tree = new ElementUsageTree(plan_element_pool_handler_, action_handler_, open_element_, getUserInfo());
		addTab("Usage", new JScrollPane(usage_tree.getElementUsageComponent()));
	}
	
	private void addErrorsTab() {
		addTab("Errors", error_reporting_.getErrorReportingComponent());
	}
}
