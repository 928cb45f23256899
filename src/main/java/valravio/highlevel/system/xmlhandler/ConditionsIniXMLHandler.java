/*
 * Writes the conditions-ini document from the fields IniXMLHandler keeps: a root holding package,
 * class and method elements in that order. The project constructor sets the schema and output
 * folder. It then loads the project's ini file through init only when that file is set and exists;
 * otherwise the three fields stay unset.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;

public class ConditionsIniXMLHandler extends IniXMLHandler {
	public ConditionsIniXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public ConditionsIniXMLHandler(File file) {
		super(file);
	}
	
	public ConditionsIniXMLHandler(HighLevelProject project) {
		super(project.getConditionsIniXSD(), project.getDataDir()+HighLevelConst.REL_CONDITIONS_INI_DIR);
		File file = project.getConditionsIniXML();
		if(file != null && file.exists()) {
			init(file);
		}
	}

	@Override
	protected Document getDoc() {
		Document doc = new Document();
		
		Element root = new Element("conditions-ini");
		doc.addContent(root);
		// The schema-location value is computed relative to the handler's current directory, so it
		// depends on the folder or file set before saving.
		root.setAttribute(getXSDAttribute());
		
		root.addContent(XMLHandler.createElement("package", package_));
		root.addContent(XMLHandler.createElement("class", class_));
		root.addContent(XMLHandler.createElement("method", method_));
		
		return doc;
	}

	/**
	 * No collections are held, so there is nothing to clear.
	 */
	@Override
	public void emptyContent() { }

}
