/*
 * A single-value line whose value lives in an editable text field shown in the table's third cell.
 * Changes to the field's document are passed to an ElementModifiedHandler.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class SimpleLine extends ValuedLineElement {
	
	private static final Color COMPONENT_BACKGROUND_COLOR = new Color (159, 255, 255);
	
	private JTextField text_field_;
	
	/**
	 * The initializer runs for each instance, so every line, copies included, gets its own handler
	 * bound to itself.
	 */
	private ElementModifiedHandler listener = new ElementModifiedHandler(this);
	
	
	public SimpleLine (final String tag_name) {
		super(tag_name);
		
		this.text_field_ = new JTextField();
		this.text_field_.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		this.text_field_.setBackground(COMPONENT_BACKGROUND_COLOR);
		this.text_field_.getDocument().addDocumentListener(listener);
	}
	
	
	protected SimpleLine (final SimpleLine line) {
		super(line);
		
		// A copy starts with the source's current text but gets a new field and its own handler.
		this.text_field_ = new JTextField(line.getValue());
		this.text_field_.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		this.text_field_.setBackground(COMPONENT_BACKGROUND_COLOR);
		this.text_field_.getDocument().addDocumentListener(listener);
	}
	
	
	@Override
	public SimpleLine copy () {
		return new SimpleLine (this);
	}
	

	@Override
	public Component getThirdCell() {
		return this.text_field_;
	}
	
	
	@Override
	public void setValue (final String value) {
		// The handler is disabled around setText, so the document events fired by this
		// programmatic change reach it only while it is disabled.
		this.listener.disable();
		this.text_field_.setText(value);
		this.listener.enable();
	}
	
	
	@Override
	public String getValue () {
		return this.text_field_.getText();
	}
	
}
