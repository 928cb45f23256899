/*
 * A collapsed optional compound, shown as a left-aligned button with the tag name. It keeps a
 * template ExpandedCompound that receives children through addElement. getExpandedElement hands
 * out a fresh copy of that template on each call, so every expansion starts from the same
 * template. The parent SimpleCompound does the expanding: this class asks it to, then casts the
 * result.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class OptionalCompound extends CompoundElement implements OptionalElement {
	private JButton expand_button_;
	private boolean optional_once_;
	private ExpandedCompound expanded_compound_;


	public OptionalCompound(String tag_name, 
			boolean optional_once) {
		super(tag_name);
		createButton();
		optional_once_ = optional_once;
		expanded_compound_ = new ExpandedCompound(getTagName(), optional_once);
	}
	
	private OptionalCompound(OptionalCompound compound) {
		super(compound);
		createButton();
		optional_once_ = compound.isOptionalOnce();
		expanded_compound_ = compound.getExpandedElement().copy();
	}
	
	private void createButton() {
		expand_button_ = new JButton(getTagName());
		expand_button_.setHorizontalAlignment(SwingConstants.LEFT);
		expand_button_.setBorder(
			 BorderFactory.createEmptyBorder(0, 0, 0, 0));
		expand_button_.addMouseListener(new OptionalButtonHandler(this));
	}
	
	public void addElement(Element element) {
		expanded_compound_.addElement(element);
	}
	
	/**
	 * Returns the template itself, so any change to it affects every later expansion.
	 */
	public ExpandedCompound getOriginalExpandedElement() {
		return expanded_compound_;
	}
	
	
	@Override
	public Component getFirstCell() {
		return expand_button_;
	}

	@Override
	public ExpandedCompound getExpandedElement() {
		return expanded_compound_.copy();
	}

	@Override
	public OptionalCompound copy() {
		return new OptionalCompound(this);
	}

	@Override
	public boolean isOptionalOnce() {
		return optional_once_;
	}

	@Override
	public ExpandedCompound expandElement() {
		return (ExpandedCompound)getParent().expandOptionalElement(this);
	}

	@Override
	public SimpleCompound expandElementNonRemovable() {
		// The parent must be set. A fixed expansion comes back as a plain SimpleCompound.
		return (SimpleCompound)getParent().expandOptionalElementNonRemovable(this);
	}
}
