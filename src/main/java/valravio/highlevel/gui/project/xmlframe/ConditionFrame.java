/*
 * Edits one condition definition and syncs it with a ConditionXMLHandler. A condition has an
 * internal name, a method picked from a dialog backed by the condition method pool, and an
 * optional list of typed parameters. The constructor wires a TreeErrorReporting into a
 * CheckConditions checker and runs checkContent before loading the table. It then adds a Usage
 * tab, showing where the condition is referenced among plan elements, and an Errors tab showing
 * the reporter's output. saveXMLTable empties and refills the handler from the rows. notifyPool
 * registers the handler with the condition pool.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.LinkedList;

import javax.swing.JScrollPane;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.TreeErrorReporting;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.CheckConditions;
import valravio.highlevel.gui.project.poolhandler.ConditionMethodPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ElementUsageTree;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.xmlframe.table.OptionalCompound;
import valravio.highlevel.gui.project.xmlframe.table.OptionalLine;
import valravio.highlevel.gui.project.xmlframe.table.OptionalTagChoiceLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.ValueChoiceFromDialogLine;
import valravio.highlevel.gui.project.xmlframe.table.ValuedLineElement;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ParameterInUse;

public class ConditionFrame extends XMLTableFrame {
	private static final long serialVersionUID = 4945654849369928548L;
	
	/**
	 * Tag names for the rows; ID also serves as the frame id handed to the superclass.
	 */
	private static String ID = "condition";
	private static String PARAMETER = "parameter";
	private static String INTERNAL_NAME = "internal-name";
	private static String METHOD = "method";
	private static String PARAMETERS = "parameters";
	
	private ConditionXMLHandler condition_handler_;
	private PlanElementPoolHandler plan_element_pool_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	
	private ConditionMethodPoolHandler condition_method_pool_handler_;
	private CheckConditions check_conditions_;
	
	private OpenProjectComponent open_element_;
	private UserInfo user_info_;
	private TreeErrorReporting error_reporting_;
	
	public ConditionFrame(ConditionXMLHandler condition_handler,
			PlanElementPoolHandler plan_element_pool_handler,
			ConditionPoolHandler condition_pool_handler,
			ConditionMethodPoolHandler condition_method_pool_handler,
			OpenProjectComponent open_element,
			UserInfo user_info) {
		super(ID, condition_handler, user_info);
		plan_element_pool_handler_ = plan_element_pool_handler;
		condition_handler_ = condition_handler;
		condition_method_pool_handler_ = condition_method_pool_handler;
		condition_pool_handler_ = condition_pool_handler;
		open_element_ = open_element;
		user_info_ = user_info;
		
		// The checker reports into the same TreeErrorReporting whose component later becomes the
		// Errors tab, so problems found by checkContent show up there.
		error_reporting_ = new TreeErrorReporting(open_element, user_info);
		check_conditions_ = new CheckConditions(condition_pool_handler,
				condition_method_pool_handler, user_info, error_reporting_);

		init();
		
		// The check runs before loadXMLTable and reads only the handler, so it judges the content
		// as read from the handler, not table edits.
		checkContent();
		
		loadXMLTable();

		addUsageTab();
		addErrorsTab();
	}
	
	/**
	 * Derives a file name from the internal-name row; for example "doorOpen" gives "doorOpen.xml".
	 */
	public String getSuggestedFilename() {
		return getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().getValue() + ".xml";
	}
	
	protected void setUpXMLTable() {
		SimpleLine internal_name = new SimpleLine(INTERNAL_NAME);
		
		ValueChoiceFromDialogLine method = new ValueChoiceFromDialogLine(METHOD,
				open_element_, user_info_, condition_method_pool_handler_);
		
		OptionalCompound parameters = new OptionalCompound(PARAMETERS, true);
		
		// Each parameter row carries one of these as its tag. Load and save treat that tag as the
		// parameter's name in the handler.
		String[] param_types = {"object", "int", "double", "constant", "string", "term", "int-object", "double-object", "constant-object", "string-object"};
		OptionalTagChoiceLine parameter = new OptionalTagChoiceLine(PARAMETER, false,
				param_types);
		
		addTableElement(internal_name);
		addTableElement(method);
		parameters.addElement(parameter);
		parameter.expandElementNonRemovable();
		addTableElement(parameters);
	}
	
	protected void loadXMLTable() {
		getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().setValue(condition_handler_.getInternalName());
		getRoot().getValuedLineElements(METHOD).getFirst().setValue(condition_handler_.getMethod());
		
		// The parameters block is expanded only when the first parameter arrives, so a condition
		// with no parameters leaves it unexpanded.
		OptionalCompound opt_parameters_compound = getRoot().getOptionalCompoundElements(PARAMETERS).getFirst();
		
		OptionalLine optional_line = null;
		ValuedLineElement parameter_line;
		boolean first = true;
		// The first parameter fills the line that the expanded block already holds, and each later
		// one expands a new line from the same optional line. Three parameters give one existing
		// line and two new ones.
		for (ParameterInUse parameter : condition_handler_.getParameters()) {
			if (first) {
				SimpleCompound parameters_compound = opt_parameters_compound.expandElement();
				parameter_line = parameters_compound.getValuedLineElements(PARAMETER).getFirst();
				optional_line = parameters_compound.getOptionalLineElements(PARAMETER).getFirst();
				first = false;
			} else {
				parameter_line = optional_line.expandElement();
			}
			
			parameter_line.setTag(parameter.getName());
			parameter_line.setValue(parameter.getValue());
		}
	}
	
	protected boolean saveXMLTable() {
		String internal_name = getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().getValue();
		condition_handler_.emptyContent();
		condition_handler_.setInternalName(internal_name);
		condition_handler_.setFile(getFile());
		
		String method_name = getRoot().getValuedLineElements(METHOD).getFirst().getValue();
		condition_handler_.setMethod(method_name);
		
		// An empty list here means no parameters block is present, and the condition is then saved
		// without parameters. Otherwise each PARAMETER line is passed as tag and value in row
		// order.
		LinkedList<SimpleCompound> compounds = getRoot().getCompoundElements(PARAMETERS);
		if (!compounds.isEmpty()) {
			SimpleCompound parameters_compound = compounds.getFirst();
			LinkedList<ValuedLineElement> parameters = parameters_compound.getValuedLineElements(PARAMETER);
			for (ValuedLineElement parameter : parameters) {
				condition_handler_.setParameter(parameter.getTag(), parameter.getValue());
			}
		}
		
		boolean success = condition_handler_.save();
		if (!success) {
			printError(condition_handler_.getErrorLine());
		}
		return success;
	}

	@Override
	protected void notifyPool() {
		condition_pool_handler_.addConditionHandler(condition_handler_);
	}
	
	/**
	 * Runs the shared checker on the current handler, with results going to the reporter behind
	 * the Errors tab.
	 */
	@Override
	public void checkContent() {
		check_conditions_.checkCondition(condition_handler_);
	}
	
	/**
	 * Builds an ElementUsageTree over the plan element pool for this condition and shows it
	 * scrollable in a tab named Usage.
	 */
	private void addUsageTab() {
		ElementUsageTree usage_tree = new ElementUsageTree(plan_element_pool_handler_, condition_handler_,
				open_element_, getUserInfo());
		addTab("Usage", new JScrollPane(usage_tree.getElementUsageComponent()));
	}
	
	private void addErrorsTab() {
		addTab("Errors", error_reporting_.getErrorReportingComponent());
	}
}
