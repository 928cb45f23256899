/*
 * Reuses ConditionXMLHandler's parsing and saving, but makes getDoc name the root
 * "dynamic-condition". The field is set after super returns, so it does not affect parsing in the
 * file constructor.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import valravio.highlevel.system.HighLevelProject;

public class DynamicConditionXMLHandler extends ConditionXMLHandler {

	public DynamicConditionXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
		condition_element_ = "dynamic-condition";
		
	}
	
	public DynamicConditionXMLHandler(File file) {
		super(file);
		condition_element_ = "dynamic-condition";
		
	}
	
	public DynamicConditionXMLHandler(HighLevelProject project) {
		super(project);
		condition_element_ = "dynamic-condition";
	}

}
