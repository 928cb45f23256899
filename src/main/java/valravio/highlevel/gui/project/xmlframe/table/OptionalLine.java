/*
 * Base for collapsed optional lines. The first cell is a left-aligned button with the tag name,
 * wired to OptionalButtonHandler, and the second and third cells are empty labels. Subclasses
 * decide what the line copies and expands into.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** The <code>OptionalLine</code> is a <code>LineElement</code>
 * shown as a button that expands it into an editable line.
 */
public abstract class OptionalLine extends LineElement implements OptionalElement {
	/**
	 * Field initializers run after super(tag_name), so getTagName() already returns the name here.
	 */
	private JButton expand_button_ = new JButton(getTagName());
	private boolean optional_once_;
	
	public OptionalLine(String tag_name,
			boolean optional_once) {
		super(tag_name);
		expand_button_.setHorizontalAlignment(SwingConstants.LEFT);
		expand_button_.setBorder(
			 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		expand_button_.addMouseListener(new OptionalButtonHandler(this));
	    optional_once_ = optional_once;
	}
	
	/** Constructs a line with the same properties of "line". */
	protected OptionalLine(OptionalLine line) {
		super(line);
		expand_button_.setHorizontalAlignment(SwingConstants.LEFT);
		expand_button_.setBorder(
			 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Each copy binds a new button and handler to itself instead of sharing the original's.
		expand_button_.addMouseListener(new OptionalButtonHandler(this));
		optional_once_ = line.isOptionalOnce();
	}
	
	@Override
	public abstract OptionalLine copy();
	
	@Override
	public abstract ValuedLineElement expandElement();
	
	@Override
	public Component getFirstCell() {
		return expand_button_;
	}
	
	@Override
	public Component getThirdCell() {
		return new JLabel("");
	}

	@Override
	public boolean isOptionalOnce() {
		return optional_once_;
	}
}
