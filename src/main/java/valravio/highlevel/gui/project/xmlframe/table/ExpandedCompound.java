/*
 * A compound row made by expanding an optional one. Its second cell is a "-" button wired to
 * DeleteButtonHandler, and it can be shifted among its siblings only when it is not optional-once.
 * The copy constructor gives the copy its own button and handler instead of sharing the
 * original's.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class ExpandedCompound extends SimpleCompound implements ExpandedElement {
	private static final String DELETE = "-";
	private JButton delete_button_ = new JButton(DELETE);
	private boolean optional_once_;
	
	public ExpandedCompound(String tag_name, boolean optional_once) {
		super(tag_name);
		delete_button_.setBorder(
			 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		delete_button_.addMouseListener(new DeleteButtonHandler(this));
		optional_once_ = optional_once;
	}
	
	protected ExpandedCompound(ExpandedCompound compound) {
		super(compound);
		delete_button_.setBorder(
				 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		delete_button_.addMouseListener(new DeleteButtonHandler(this));
		optional_once_ = compound.isOptionalOnce();
	}
	
	@Override
	public ExpandedCompound copy() {
		return new ExpandedCompound(this);
	}
	
	@Override
	public Component getSecondCell() {
		return delete_button_;
	}

	@Override
	public boolean isOptionalOnce() {
		return optional_once_;
	}

	@Override
	public SimpleCompound getBaseElement() {
		// Builds a new plain SimpleCompound from this one on each call.
		return new SimpleCompound(this);
	}
	
	public boolean isShiftable() {
		return !isOptionalOnce();
	}
}
