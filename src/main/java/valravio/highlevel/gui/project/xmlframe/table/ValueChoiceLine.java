/*
 * A line with a fixed tag label in its first cell and a value picked from the choices given at
 * construction, through the choice component in its third cell.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.JLabel;

public class ValueChoiceLine extends ChoiceLine {	

	public ValueChoiceLine (final String tag_name, final String... choices) {
		super(tag_name, choices);
	}
	
	
	protected ValueChoiceLine (final ValueChoiceLine line) {
		super(line);
	}
	
	
	@Override
	public Component getFirstCell () {
		// A new label, prefixed with the indentation, is built on every call.
		return new JLabel(this.getIndent() + this.getTagName());
	}
	
	
	@Override
	public Component getThirdCell () {
		return this.getChoiceComponent();
	}


	@Override
	public ValueChoiceLine copy () {
		return new ValueChoiceLine (this);
	}
	
	
	@Override
	public void setValue (final String value) {
		this.setChoice(value);
	}
	
	
	@Override
	public String getValue () {
		return this.getChoice();
	}		
	
}
