package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.JLabel;

/** The <code>CompoundElement</code> implements an <code>Element</code> that 
 * corresponds to a reference XML file's tag that is followed by other tags,
 * pretty much identically to the starting one. 
 * 
 * A <code>CompoundElement</code> can be considered a square box containing 
 * other elements. Examples of <code>CompoundElement</code>s are XML tags 
 * such as "group", "if", "map".
 */
public abstract class CompoundElement extends Element {
	/**
	 * Constructor
	 * @param tag_name the XML tag's name of this compound.
	 */
	public CompoundElement(String tag_name) {
		super(tag_name);
	}

	protected CompoundElement(CompoundElement element) {
		super(element);
	}
	
	/** Creates a clone of this <code>CompoundElement</code>. */
	public abstract CompoundElement copy();
	
	/** Gets a label showing the name of the <code>CompoundElement</code>
	 * associated to XML tag (plus positional indentation) */
	public Component getFirstCell() {
		// Each level of nesting adds "- " to the indent. For example, a tag two compounds below
		// the root shows as "- - name".
		return new JLabel(getIndent() + getTagName());
	}
	
	/** Gets an empty label. This method is implemented for convenience only. */
	public Component getSecondCell() {
		return new JLabel("");
	}
	
	/** Gets an empty label. This method is implemented for convenience only. */
	public Component getThirdCell() {
		return new JLabel("");
	}
	
	/** Sets the <code>CompoundElement</code>'s value (at the third column of
	 * its row) to <code>value</code>. 
	 * This method is implemented for convenience only and its implementation is empty. */
	public void setThirdCell(String value) { }
}
