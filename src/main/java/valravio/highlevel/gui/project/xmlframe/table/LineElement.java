package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.JLabel;

/** The <code>LineElement</code> implements a JTable row whose all three 
 * columns might be used at the same time and not just two.
 */
public abstract class LineElement extends Element {
	/**
	 * Constructor
	 * @param tag_name the XML tag's name of this line.
	 */
	public LineElement(String tag_name) {
		super(tag_name);
	}
	
	/** Duplicates the properties of the given <code>LineElement</code>. */
	protected LineElement(LineElement element) {
		super(element);
	}

	/**
	 * Gives a line an empty middle column; subclasses that use that column put a control there
	 * instead.
	 */
	@Override
	public Component getSecondCell() {
		return new JLabel("");
	}
}
