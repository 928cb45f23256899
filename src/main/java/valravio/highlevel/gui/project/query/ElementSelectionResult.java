/*
 * Holds what a selection produced: the chosen component, a search pattern, and a flag that turns
 * true on any setElement call, even with null, and never goes back.
 */
package valravio.highlevel.gui.project.query;

import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ElementSelectionResult {

	private ProjectComponent element_;
	private String search_pattern_;
	private boolean result_set_ = false;
	
	public void setElement(ProjectComponent element) { element_ = element; result_set_ = true; }
	public ProjectComponent getElement() { return element_; }
	
	public boolean isResultSet() { return result_set_; }
	
	public void setSearchPattern(String search_pattern) { search_pattern_ = search_pattern; }
	public String getSearchPattern() { return search_pattern_; }
}
