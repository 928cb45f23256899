/*
 * Adapts MethodPoolHandler to execution methods by supplying the @Execution annotation, an ini
 * handler built from the project's actions ini XML, and the path of the Execute source file. init
 * creates the handler before super.init(), so getIniXMLHandler already returns it during the base
 * initialization. CheckPlanElements resolves action method names through this pool's getMethod.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.lang.annotation.Annotation;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.IniXMLHandler;
import valravio.system.lowlevel.execution.annotation.Execution;

/**
 * Reads the methods of the Execute class.
 */
public class ExecutionPoolHandler extends MethodPoolHandler
{	
	private ActionsIniXMLHandler ini_handler_;
	
	public ExecutionPoolHandler(HighLevelProject project, UserInfo userInfo) 
	{
		super(project, userInfo);
	}

	@Override
	public void init() 
	{
		getUserInfo().addInfoMessage("Loading execution methods...");
		
		File actions_ini = getProject().getActionsIniXML();
		// A missing or unset actions ini only produces an error message; super.init() still runs,
		// and getIniXMLHandler then returns null.
		if (actions_ini != null && actions_ini.exists())
		{
			ini_handler_ = new ActionsIniXMLHandler(
					actions_ini);
		}
		else
		{
			getUserInfo().addErrorMessage("Can't load execution methods - actions ini unset or not found.");
		}
		
		super.init();
	}
	
	@Override
	protected Class<? extends Annotation> getAnnotation() {
		return Execution.class;
	}

	@Override
	protected IniXMLHandler getIniXMLHandler() {
		return ini_handler_;
	}

	@Override
	protected String getSourceFile() {
		return "src/main/java/valravio/system/lowlevel/execution/Execute.java";
	}
}
