package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The <code>ElementModifiedHandler</code> is a <code>DocumentListener</code>
 * and an <code>ItemListener</code> that notifies an <code>Element</code> 
 * to whom it is attached when the content of the <code>JTextField</code> 
 * or a choice of a <code>JComboBox</code> they render has changed.*/
public class ElementModifiedHandler implements DocumentListener, ItemListener {
	private Element element_;
	private boolean enabled_;
	
	/**
	 * Constructor
	 * @param element The <code>Element</code> notified when its content changes.
	 */
	public ElementModifiedHandler(Element element) {
		element_ = element;
		enabled_ = true;
	}
	
	/** Disables the handler. */
	public void disable() {
		enabled_ = false;
	}
	
	/** Enables the handler. */
	public void enable() {
		enabled_ = true;
	}
	
	/** Checks if the <code>ElementModifiedHandler</code> is enabled .*/
	public boolean isEnabled() {
		return enabled_;
	}
	
	/**
	 * Attribute changes are ignored; only text inserts and removals count.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) { }

	@Override
	public void insertUpdate(DocumentEvent event) { 
		if (event.getLength() > 0) update();
	}
	
	@Override
	public void removeUpdate(DocumentEvent event) { 
		if (event.getLength() > 0) update();
	}

	@Override
	public void itemStateChanged(ItemEvent event) { 
		// A combo box fires DESELECTED and then SELECTED on every change, so only SELECTED is
		// handled to notify once per change.
		if (event.getStateChange() == ItemEvent.SELECTED) update();
	}
	
	/**
	 * While disabled, changes are dropped rather than queued, so nothing fires later when the
	 * handler is enabled again.
	 */
	private void update() {
		if (isEnabled()) element_.fireDataChanged();
	}

}
