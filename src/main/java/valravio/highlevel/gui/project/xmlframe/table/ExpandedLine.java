/*
 * A removable line that wraps a base ValuedLineElement. The first and third cells and the value
 * all come from the base, while the second cell is this line's own "-" delete button. It is
 * shiftable only when it is not optional-once.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public abstract class ExpandedLine extends ValuedLineElement implements ExpandedElement {
	private static final String DELETE = "-";
	private JButton delete_button_ = new JButton(DELETE);
	private boolean optional_once_;
	private ValuedLineElement base_line_;

	public ExpandedLine(String tag_name, boolean optional_once, ValuedLineElement base_line) {
		super(tag_name);
		delete_button_.setBorder(
			 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		delete_button_.addMouseListener(new DeleteButtonHandler(this));
		optional_once_ = optional_once;
		// The base passed in is stored as is, not copied.
		base_line_ = base_line;
	}
	
	/** Constructs a line with the same properties of "line". */
	protected ExpandedLine(ExpandedLine line) {
		super(line);
		delete_button_.setBorder(
				 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		delete_button_.addMouseListener(new DeleteButtonHandler(this));
		optional_once_ = line.isOptionalOnce();
		// The copy gets its own copy of the base instead of sharing the original's.
		base_line_ = line.getBaseElement().copy();
	}
	
	@Override
	public ValuedLineElement getBaseElement() {
		return base_line_;
	}
	
	@Override
	public Component getFirstCell() {
		return base_line_.getFirstCell();
	}
	
	@Override
	public Component getThirdCell() {
		return base_line_.getThirdCell();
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
	public boolean isShiftable() {
		return !isOptionalOnce();
	}
	
	@Override
	public String getValue() {
		return base_line_.getValue();
	}
	
	@Override
	public void setValue(String value) {
		base_line_.setValue(value);
	}
	
	@Override
	public void setRow(int row) {
		super.setRow(row);
		// Row and parent are forwarded so that the base, whose cells are the ones displayed,
		// reports the same row, indent and parent for change notices as this wrapper.
		base_line_.setRow(row);
	}
	
	@Override
	public void setParent(SimpleCompound element, int position)  {
		super.setParent(element, position);
		base_line_.setParent(element, position);
	}
}
