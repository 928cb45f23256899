/*
 * Reads and writes the actions-ini settings: an action package string read from a validated file,
 * plus the package, class and method fields kept by the parent handler. getDoc writes all four
 * under an actions-ini root that carries the schema attribute, in the fixed order action-package,
 * package, class, method.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;

public class ActionsIniXMLHandler extends IniXMLHandler {
	private String action_package_ = "";

	public ActionsIniXMLHandler(HighLevelProject project) {
		super(project.getActionsIniXSD(), project.getDataDir() + HighLevelConst.REL_ACTIONS_INI_DIR);
		File file = project.getActionsIniXML();
		// If the project file is null or does not exist, nothing is read and the action package
		// stays "".
		if (file != null && file.exists()) {
			init(file);
			if (validates()) {
				action_package_ = root_.getChildTextNormalize("action-package");
			}
		}
	}

	public ActionsIniXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public ActionsIniXMLHandler(File file) {
		super(file);
		if (validates()) {
			action_package_ = root_.getChildTextNormalize("action-package");
		}
	}

	public String getActionPackage() {
		return action_package_;
	}

	public void setActionPackage(String name) {
		action_package_ = name;
	}

	@Override
	protected Document getDoc() {
		Document doc = new Document();
		Element root = getRoot();
		doc.addContent(root);
		root.addContent(XMLHandler.createElement("action-package", action_package_));
		root.addContent(XMLHandler.createElement("package", package_));
		root.addContent(XMLHandler.createElement("class", class_));
		root.addContent(XMLHandler.createElement("method", method_));
		return doc;
	}

	protected Element getRoot() {
		Element root = new Element("actions-ini");
		root.setAttribute(getXSDAttribute());
		return root;
	}

	@Override
	public void emptyContent() {
		// Clearing does nothing here, so all four values survive a call.
		return;
	}

}
