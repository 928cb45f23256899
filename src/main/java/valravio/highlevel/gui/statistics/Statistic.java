/*
 * Base type for a named report section: an id, a title, column headers, a step that builds
 * results, and export to a JDOM element.
 */
package valravio.highlevel.gui.statistics;

import org.jdom.Element;

abstract public class Statistic {
	
	private String id_;
	
	private String title_;
	
	public Statistic(String id, String title) {
		id_ = id;
		title_ = title;
	}
	
	public String getID() {
		return id_;
	}
	
	public String getTitle() {
		return title_;
	}

	
	abstract public void addHeader(String title);
	
	/**
	 * A convenience form that turns an index into text, so index 3 becomes the header "3".
	 */
	public void addHeader(int index) {
		addHeader(Integer.toString(index));
	}
	
	abstract public void addResults();

	abstract public Element toXML();
	
}
