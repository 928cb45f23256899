/*
 * Adapts MethodPoolHandler to condition methods by supplying the @Condition annotation, an ini
 * handler built from the project's conditions ini XML, and the path of the Conditions source file.
 * init builds the ini handler before calling super.init(), so getIniXMLHandler already returns it
 * during the base initialization.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.lang.annotation.Annotation;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ConditionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.IniXMLHandler;
import valravio.system.lowlevel.conditions.annotation.Condition;

/**
 * Reads the methods of the Conditions class.
 */
public class ConditionMethodPoolHandler extends MethodPoolHandler {

	/**
	 * Stays null when the conditions ini is unset or missing, and getIniXMLHandler then returns
	 * null.
	 */
	private ConditionsIniXMLHandler ini_handler_;

	public ConditionMethodPoolHandler(HighLevelProject project,
			UserInfo user_info) {
		super(project, user_info);
	}

	@Override
	public void init() 
	{
		getUserInfo().addInfoMessage("Loading condition methods...");
		
		File conditions_ini = getProject().getConditionsIniXML();
		// A missing file only produces an error message; super.init() is still called afterwards.
		if (conditions_ini != null && conditions_ini.exists())
		{
			ini_handler_ = new ConditionsIniXMLHandler(conditions_ini);
		}
		else
		{
			getUserInfo().addErrorMessage("Can't load condition methods - conditions ini unset or not found.");
		}
		
		super.init();
	}
	
	@Override
	protected Class<? extends Annotation> getAnnotation() {
		return Condition.class;
	}

	@Override
	protected IniXMLHandler getIniXMLHandler() {
		return ini_handler_;
	}

	@Override
	protected String getSourceFile() {
		return "src/main/java/valravio/system/lowlevel/conditions/Conditions.java";
	}
}
