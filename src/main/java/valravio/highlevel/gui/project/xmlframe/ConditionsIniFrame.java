/*
 * Edits a conditions-ini file as three plain rows, package, class and method, and moves their text
 * to and from a ConditionsIniXMLHandler. Loading copies the handler's three values into the rows.
 * Saving empties the handler, sets its file and the three values, then calls save and prints the
 * handler's error line if that fails. The frame registers with no pool, and its content check does
 * nothing.
 */
package valravio.highlevel.gui.project.xmlframe;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.system.xmlhandler.ConditionsIniXMLHandler;

public class ConditionsIniFrame extends XMLTableFrame {
	private static final long serialVersionUID = 6300558325359444061L;

	/**
	 * Public so other classes can name the same tags that label these rows.
	 */
	public static final String ID = "conditions-ini";
	public static final String PACKAGE = "package";
	public static final String CLASS = "class";
	public static final String METHOD = "method";
	
	private ConditionsIniXMLHandler conditions_ini_handler_;
	
	public ConditionsIniFrame(ConditionsIniXMLHandler conditions_ini_handler,
			UserInfo user_info) {
		super(ID, conditions_ini_handler, user_info);
		conditions_ini_handler_ = conditions_ini_handler;
		init();
		
		loadXMLTable();
	}
	
	protected void setUpXMLTable() {
		SimpleLine package_line = new SimpleLine(PACKAGE);
		SimpleLine class_line = new SimpleLine(CLASS);
		SimpleLine method = new SimpleLine(METHOD);
		
		
		addTableElement(package_line);
		addTableElement(class_line);
		addTableElement(method);
	}
	
	protected void loadXMLTable() {
		getRoot().getValuedLineElements(PACKAGE).getFirst().setValue(conditions_ini_handler_.getPackage());
		getRoot().getValuedLineElements(CLASS).getFirst().setValue(conditions_ini_handler_.getClassString());
		getRoot().getValuedLineElements(METHOD).getFirst().setValue(conditions_ini_handler_.getMethod());
	}
	
	/**
	 * emptyContent runs before the setters, so only the file and the three row values are set on
	 * the handler before save.
	 */
	protected boolean saveXMLTable() {
		conditions_ini_handler_.emptyContent();
		conditions_ini_handler_.setFile(getFile());
		
		conditions_ini_handler_.setPackage(getRoot().getValuedLineElements(PACKAGE).getFirst().getValue());
		conditions_ini_handler_.setClass(getRoot().getValuedLineElements(CLASS).getFirst().getValue());
		conditions_ini_handler_.setMethod(getRoot().getValuedLineElements(METHOD).getFirst().getValue());
		
		boolean success = conditions_ini_handler_.save();
		if (!success) {
			printError(conditions_ini_handler_.getErrorLine());
		}
		return success;
	}

	@Override
	protected void notifyPool() {
		// doesn't belong to a pool
	}

	@Override
	public void checkContent() {
	}
}
