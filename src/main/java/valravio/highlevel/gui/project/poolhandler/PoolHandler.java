/*
 * Base for the pools of project components that the GUI looks up by name. It holds the project and
 * the sink for user messages. Its constructor calls init() and then refreshHandler(), so each
 * subclass must create its storage in init() before refreshHandler() fills it. A new handler is
 * already loaded when construction returns.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.util.Collection;
import java.util.Set;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public abstract class PoolHandler {

	private UserInfo user_info_;
	private HighLevelProject project_;
	
	public PoolHandler(HighLevelProject project, UserInfo user_info) {
		project_ = project;
		user_info_ = user_info;
		
		init();
		refreshHandler();
	}

	/* ########################################## abstract methods to be implemented */
	/* ########################################## for all inheriting classes */
	
	public abstract Collection<? extends ProjectComponent> getPoolElements();
	public abstract Set<String> getPoolElementNames();
	public abstract ProjectComponent getElement(String name);
	public abstract int getElementCount();
	protected abstract void init();
	protected abstract void refreshHandler();
	protected abstract void clear();
	
	/* ########################################## getters */
	/* ########################################## visible for all inheriting classes */
	
	protected HighLevelProject getProject()	{ return project_; }
	protected UserInfo getUserInfo() 	 		{ return user_info_; }
}
