/*
 * Matches components whose runtime class is exactly the given one, so subclasses do not match.
 * Because the filter is unrestrictive, several of these combine as alternatives.
 */
package valravio.highlevel.gui.project.query;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ElementTypeFilter implements Filter<ProjectComponent> {

	private Class<? extends ProjectComponent> class_filter_;
	
	public ElementTypeFilter(Class<? extends ProjectComponent> class_filter) {
		class_filter_ = class_filter;
	}
	
	@Override
	public boolean matches(ProjectComponent element) {
		return element.getClass() == class_filter_;
	}

	@Override
	public boolean isRestrictiveFilter() {
		return false;
	}
}
