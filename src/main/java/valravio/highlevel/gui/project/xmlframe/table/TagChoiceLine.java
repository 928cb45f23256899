/*
 * A line whose tag is picked through the choice component in its first cell, from the names given
 * at construction, and whose value is typed into a text field in its third cell. getTag and setTag
 * map to the choice, and getValue and setValue map to the text. TableModel treats its first cell
 * as editable.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class TagChoiceLine extends ChoiceLine {

	private static final Color COMPONENT_BACKGROUND_COLOR = new Color (159, 255, 255);
	
	private JTextField text_field_;
	
	private ElementModifiedHandler listener = new ElementModifiedHandler(this);
	
	
	public TagChoiceLine (final String tag_name, final String... tag_names) {
		super(tag_name, tag_names);
		
		this.text_field_ = new JTextField();
		this.text_field_.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		this.text_field_.setBackground(COMPONENT_BACKGROUND_COLOR);
		this.text_field_.getDocument().addDocumentListener(listener);
	}
	
	
	protected TagChoiceLine (final TagChoiceLine element) {
		super(element);
		
		// A copy starts with the source's current text but gets a new field and its own handler.
		this.text_field_ = new JTextField(element.getValue());
		this.text_field_.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		this.text_field_.setBackground(COMPONENT_BACKGROUND_COLOR);
		this.text_field_.getDocument().addDocumentListener(listener);
	}
	
	@Override
	public Component getFirstCell () {
		return this.getChoiceComponent();
	}
	
	
	@Override
	public Component getThirdCell () {
		return this.text_field_;
	}


	@Override
	public TagChoiceLine copy () {
		return new TagChoiceLine (this);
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
	
	@Override
	public String getTag () {
		// The tag is whatever the choice component currently holds, not a fixed name.
		return this.getChoice();
	}
	
	
	@Override
	public void setTag (final String tag) {
		this.setChoice(tag);
	}
	
}
