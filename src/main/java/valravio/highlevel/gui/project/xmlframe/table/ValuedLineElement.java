package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Abstract class to represent a valued line in a table (e.g. ValueChoiceLine or SimpleLine). It is thought so that
 * every element inheriting from this class can set and get its value and tag.
 */
public abstract class ValuedLineElement extends LineElement {
	
	
	public ValuedLineElement (final String tag_name) {
		super(tag_name);
	}
	
	
	protected ValuedLineElement (final ValuedLineElement line) {
		super(line);
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>Creates and returns a JLabel with the tag of the object.
	 */
	@Override
	public Component getFirstCell () {
		// The label is indented in front of the tag name, in the same way as ValueChoiceLine.
		return new JLabel(this.getIndent() + this.getTagName());
	}
	
	
	@Override
	public abstract ValuedLineElement copy ();
	
	
	/**
	 * Sets the value of the element.
	 */
	public abstract void setValue (String value);
	
	
	/**
	 * Returns the value of the element.
	 */
	public abstract String getValue ();
	
	
	/**
	 * Returns the tag of the element.
	 */
	public String getTag () {
		return this.getTagName();
	}
	
	
	/**
	 * Override this function to set the tag. Basically a void operation.
	 */
	public void setTag (final String tag) {
		
	}
	
}
