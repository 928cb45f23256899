package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

/** The <code>ChoiceLine</code> implements a <code>ValuedLineElement</code> 
 * representing an XML-tag whose value is to be chosen among a set of pre-defined 
 * options using a <code>JComboBox</code>.
 */
public abstract class ChoiceLine extends ValuedLineElement {
	private final static Color COMPONENT_BACKGROUND_COLOR = new Color(255, 191, 255);
	private JComboBox combo_box_;
	private String[] choices_;
	private ElementModifiedHandler listener = new ElementModifiedHandler(this);
	
	/**
	 * Constructor
	 * @param tag_name the XML tag's name of this element.
	 * @param choices the choices among which the XML tag's value must be chosen.  
	 */
	public ChoiceLine(String tag_name, String... choices) {
		super(tag_name);
		// The choices are copied so that later changes to the caller's array do not alter the
		// combo box's options.
		choices_ = copy(choices);
		combo_box_ = new JComboBox<String>(choices_);
		combo_box_.setBorder(
				BorderFactory.createEmptyBorder(0, 0, 0, 0));
		combo_box_.setBackground(COMPONENT_BACKGROUND_COLOR);
		combo_box_.addItemListener(listener);
	}
	
	/**
	 * Builds a separate combo box and listener for the clone, so the clone never shares Swing
	 * components with the source.
	 */
	protected ChoiceLine(ChoiceLine element) {
		super(element);
		choices_ = copy(element.choices_);
		combo_box_ = new JComboBox<String>(choices_);
		combo_box_.setBorder(
			BorderFactory.createEmptyBorder(0, 0, 0, 0));
		combo_box_.setBackground(COMPONENT_BACKGROUND_COLOR);
		combo_box_.addItemListener(listener);
		// The clone keeps the same selection as the source without firing a change notification.
		setChoice(element.getChoice());
	}
	
	/** Gets this element's selected choice index (from 0). */
	public int getSelectedIndex() {
		return combo_box_.getSelectedIndex();
	}

	/** Gets the chosen option for this element. */
	protected String getChoice() {
		// The cast holds because the combo box is only filled with the String choices array.
		return (String)combo_box_.getSelectedItem();
	}
	
	/** Sets this element's choice to the given String.*/
	protected void setChoice(String choice) {
		// The listener is muted while the selection is set from code, so only user picks call
		// fireDataChanged. The copy constructor relies on this, because its clone may have no
		// parent yet.
		listener.disable();
		combo_box_.setSelectedItem(choice);
		listener.enable();
	}
	
	/** Gets the <code>JComboBox</code> containing the choices of this
	 * element */
	protected Component getChoiceComponent() {
		return combo_box_;
	}
	
	private String[] copy(String[] array) {
		String[] copy = new String[array.length];
		System.arraycopy(array, 0, copy, 0, array.length);
		return copy;
	}
}
