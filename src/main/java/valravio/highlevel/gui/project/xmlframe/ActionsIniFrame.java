/*
 * Provides the editor for the actions-ini XML file as four single-value rows: action package,
 * package, class and method. The constructor loads the handler's values into the rows, and saving
 * empties the handler, copies each row back into it and writes it out. This frame has no pool to
 * notify and no content check.
 */
package valravio.highlevel.gui.project.xmlframe;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;

public class ActionsIniFrame extends XMLTableFrame {
	
	private static final long serialVersionUID = 8135694724231146626L;
	
	public static final String ACTION_PACKAGE = "action-package";
	public static final String PACKAGE = "package";
	public static final String CLASS = "class";
	public static final String METHOD = "method";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String INITIAL_VALUE = "initial-value";
	
	public static final String ID = "actions-ini";
	
	private ActionsIniXMLHandler actions_ini_handler_;
	
	public ActionsIniFrame(ActionsIniXMLHandler actions_ini_handler, UserInfo user_info) {
		super(ID, actions_ini_handler, user_info);
		actions_ini_handler_ = actions_ini_handler;
		init();
		// Fills the rows from the handler right after construction; no content check is run here.
		loadXMLTable();
	}

	@Override
	protected void setUpXMLTable() {
		SimpleLine action_package = new SimpleLine(ACTION_PACKAGE);
		SimpleLine package_line = new SimpleLine(PACKAGE);
		SimpleLine class_line = new SimpleLine(CLASS);
		SimpleLine method = new SimpleLine(METHOD);
		
		addTableElement(action_package);
		addTableElement(package_line);
		addTableElement(class_line);
		addTableElement(method);
	}
	
	@Override
	protected void loadXMLTable() {
		// Each getter fills the first row with the matching tag, with class read through
		// getClassString.
		getRoot().getValuedLineElements(ACTION_PACKAGE).getFirst().setValue(actions_ini_handler_.getActionPackage());
		getRoot().getValuedLineElements(PACKAGE).getFirst().setValue(actions_ini_handler_.getPackage());
		getRoot().getValuedLineElements(CLASS).getFirst().setValue(actions_ini_handler_.getClassString());
		getRoot().getValuedLineElements(METHOD).getFirst().setValue(actions_ini_handler_.getMethod());
	}

	@Override
	protected boolean saveXMLTable() {
		// Emptied first so only the current row values and the frame's file end up in the saved
		// content.
		actions_ini_handler_.emptyContent();
		actions_ini_handler_.setFile(getFile());
		
		actions_ini_handler_.setActionPackage(getRoot().getValuedLineElements(ACTION_PACKAGE).getFirst().getValue());
		actions_ini_handler_.setPackage(getRoot().getValuedLineElements(PACKAGE).getFirst().getValue());
		actions_ini_handler_.setClass(getRoot().getValuedLineElements(CLASS).getFirst().getValue());
		actions_ini_handler_.setMethod(getRoot().getValuedLineElements(METHOD).getFirst().getValue());
		
		// On failure, the handler's error line is printed and false is returned.
		boolean success = actions_ini_handler_.save();
		if (!success) {
			printError(actions_ini_handler_.getErrorLine());
		}
		return success;
	}
	
	@Override
	protected void notifyPool() {
	}

	@Override
	public void checkContent() {
	}
}
