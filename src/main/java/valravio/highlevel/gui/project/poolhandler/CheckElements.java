package valravio.highlevel.gui.project.poolhandler;

import valravio.highlevel.gui.project.ConsoleErrorReporting;
import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.gui.project.ErrorReporting;
import valravio.highlevel.gui.project.ProjectComponentError;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ComponentXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * CheckElements is a base class to check project components.
 * 
 */
public class CheckElements {
	/**
	 * User information handler.
	 */
	private UserInfo user_info_;
	
	/**
	 * Error reporting.
	 */
	private ErrorReporting error_reporting_;
	
	/**
	 * Constructor.
	 * 
	 * @param user_info Userinformation
	 * @param error_reporting Error reporting
	 */
	public CheckElements(UserInfo user_info, ErrorReporting error_reporting) {
		user_info_ = user_info;
		error_reporting_ = error_reporting;
	}
	
	/**
	 * Check for errors in the internal name. The name of the file should match the internal name.
	 * 
	 * @param handler Component XML handler
	 */
	protected void checkInternalName(ComponentXMLHandler handler) {
		String name = handler.getInternalName();
		
		// New elements are skipped because they may not have a file yet.
		if (!handler.isNewElement()) {
			// For example, internal name "walk" expects file "walk.xml"; the comparison is exact
			// and case-sensitive.
			if (!handler.getFile().getName().equals(name+".xml"))
				addWarning(handler, "Internal name does not match filename.");
		}
	}
	
	/**
	 * Report and add an error to the project component.
	 * 
	 * @param element Project component
	 * @param message Error message
	 */
	protected void addError(ProjectComponent element, String message) {
		// Errors and warnings reach ErrorReporting through separate methods, and each carries its
		// own severity type.
		ProjectComponentError error = new ProjectComponentError(element, message, ProjectComponentError.ProjectComponentErrorType.ERROR);
		error_reporting_.addError(error);
	}
	
	/**
	 * Report and add a warning to the project component.
	 * 
	 * @param element Project component
	 * @param message Error message
	 */
	protected void addWarning(ProjectComponent element, String message) {
		ProjectComponentError error = new ProjectComponentError(element, message, ProjectComponentError.ProjectComponentErrorType.WARNING);
		error_reporting_.addWarning(error);
	}
	
	/**
	 * Report an user message.
	 * 
	 * @param message Message
	 */
	protected void printMessage(String message) {
		user_info_.addInfoMessage(message);
	}
	
	/**
	 * Report an user warning.
	 * 
	 * @param message Message
	 */
	protected void printWarning(String message) {
		user_info_.addWarningMessage(message);
	}
	
	/**
	 * Run project checks from the command line.
	 * 
	 * @param parent_dir Project directory
	 */
	private static void internalMain(String parent_dir) {
		// set user information (example console output)
		UserInfo user_info = new ConsoleUserInfo();
		
		// set error reporting (example console output)
		ErrorReporting error_reporting = new ConsoleErrorReporting();
		
		// create project
		HighLevelProject project = new HighLevelProject(parent_dir);
		project.setConditionsIniXML(HighLevelProject.CONDITIONS_INI_XML_STANDARD_NAME);
		project.setActionsIniXML(HighLevelProject.ACTIONS_INI_XML_STANDARD_NAME);
		
		// get XSDs
		project.getStandardXSDsFromFolder("data/xsd");
		
		// create pool handlers
		ConditionPoolHandler condition_pool_handler = new ConditionPoolHandler(project, user_info);
		// The plan element and execution pool handlers are created here but used only by the plan
		// element check.
		PlanElementPoolHandler plan_element_pool_handler = new PlanElementPoolHandler(project, user_info);
		ConditionMethodPoolHandler condition_method_pool_handler = new ConditionMethodPoolHandler(project, user_info);
		ExecutionPoolHandler execution_pool_handler = new ExecutionPoolHandler(project, user_info);
		
		// check conditions
		CheckConditions cc = new CheckConditions(condition_pool_handler, condition_method_pool_handler, user_info, error_reporting);
		// Conditions are checked before plan elements, so condition findings are reported first.
		cc.checkConditions();
		
		// check plan elements
		CheckPlanElements cpe = new CheckPlanElements(plan_element_pool_handler, condition_pool_handler, execution_pool_handler, user_info, error_reporting);
		cpe.checkPlanElements();
	}
	
	/**
	 * Processing method.
	 * 
	 * @param args Command line arguments
	 */
	public static void main(String args[]) {
		// The check runs only with exactly one argument, the project directory; otherwise it
		// prints usage and returns without checking.
		if (args.length != 1) {
			System.out.println("Missing required argument <project path>.");
			return;
		}
		
		String parent_dir = args[0];
		
		internalMain(parent_dir);
	}
}
