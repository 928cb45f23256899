/*
 * Test source whose display name comes from setName and whose refresh adds one entry wrapping a
 * dummy visualizable test case.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import java.util.ArrayList;

import valravio.VisualizableTestCaseDummyImpl;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.VisualizableTestEntry;

public class ValraVioVisualizableTestDataSource extends ContextDataSource {
	
	private String name_;
	
	public ValraVioVisualizableTestDataSource() {
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
	}
	
	@Override
	public void refresh() {
		// Appends without clearing first; findContextEntry calls refresh only while both lists are
		// empty.
		VisualizableTestEntry entry = new VisualizableTestEntry();
		entry.setTestCase(new VisualizableTestCaseDummyImpl());
		entries_.add(entry);
	}

	@Override
	public void setName(String name) {
		name_ = name;
	}

	@Override
	public String toString() {
		return name_;
	}

}
