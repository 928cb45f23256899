/*
 * Holds an ordered list of child elements under one tag and lays them out as consecutive table
 * rows. The compound takes its own row, and each active child takes the next row, with nested
 * compounds recursing. Every structural change (add, shift, expand, delete) renumbers rows through
 * updateRows, or through update, which passes the call up getParent() until a compound with no
 * parent renumbers from row 0. countLines and getRow(int) read that numbering, so row lookups
 * match only after a renumbering. The typed getters filter children by tag name and unwrap
 * expanded wrappers to their base element.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.util.LinkedList;

public class SimpleCompound extends CompoundElement {
	
	/**
	 * Children in display order. The index in this list is the position handed to each child by
	 * setParent, and shift, expand and delete read that position back.
	 */
	private LinkedList<BaseElement> elements_;
	
	
	
	
	public SimpleCompound (final String tag_name) {
		super(tag_name);
		this.elements_ = new LinkedList<BaseElement> ();
	}
	
	
	public SimpleCompound (final SimpleCompound compound) {
		super(compound);
		// The child list is built from each child's copy(), so the new compound does not hold the
		// original's element objects.
		this.elements_ = compound.copyElements();
	}
	
	
	public void addElement (final Element element) {
		this.elements_.add(element);
		// Renumbers only this subtree, starting from this compound's current row.
		this.updateRows(getRow());
	}
	
	
	/**
	 * Position 0 is already first, so nothing moves. Example: for [a, b, c], shiftElementUp(2)
	 * gives [a, c, b].
	 */
	public void shiftElementUp (int pos) {
		if (pos == 0) {
			return;
		}
		
		BaseElement element = this.elements_.get(pos);
		
		// The element is removed before it is reinserted, so pos - 1 still points at its former
		// predecessor.
		this.elements_.remove(pos);
		this.elements_.add(pos - 1, element);
		
		// Renumbering also calls setParent again, so each moved child learns its new index.
		this.updateRows(this.getRow());
		System.out.println("SHIFTED " + pos + "/" + element.getTagName());
	}
	
	
	public void shiftElementDown (int pos) {
		// The last element, or any index past it, cannot move down. With three children, pos 2
		// returns at once.
		if (pos >= this.elements_.size() - 1) {
			return;
		}
		
		BaseElement element = this.elements_.get(pos);
		
		this.elements_.remove(pos);
		this.elements_.add(pos + 1, element);
		
		this.updateRows(this.getRow());
		System.out.println("SHIFTED " + pos + "/" + element.getTagName());
	}
	
	
	public LinkedList<BaseElement> getElements () {
		return this.elements_;
	}
	
	
	/**
	 * Tags are matched with exact equals. The list is new, but it holds the same element objects
	 * as this compound.
	 */
	public LinkedList<BaseElement> getElements (final String tag_name) {
		LinkedList<BaseElement> elements = new LinkedList<BaseElement> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				elements.add(element);
			}
		}
		return elements;
	}
	
	
	/**
	 * ExpandedLine entries contribute their base element rather than the wrapper itself.
	 */
	public LinkedList<ValuedLineElement> getValuedLineElements (final String tag_name) {
		LinkedList<ValuedLineElement> elements = new LinkedList<ValuedLineElement> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof ExpandedLine) {
					elements.add(((ExpandedLine) element).getBaseElement());
				} else if (element instanceof ValuedLineElement) {
					elements.add((ValuedLineElement) element);
				}
			}
		}
		return elements;
	}
	
	
	/**
	 * Takes no tag filter and does not check isActive. It descends depth-first into nested
	 * compounds in list order.
	 */
	public LinkedList<ValuedLineElement> getAllValuedLineElements () {
		LinkedList<ValuedLineElement> elements = new LinkedList<ValuedLineElement> ();
		for (BaseElement element : this.elements_) {
			if (element instanceof SimpleCompound) {
				elements.addAll(((SimpleCompound) element).getAllValuedLineElements());
			} else if (element instanceof ExpandedLine) {
				elements.add(((ExpandedLine) element).getBaseElement());
			} else if (element instanceof ValuedLineElement) {
				elements.add((ValuedLineElement) element);
			}
		}
		return elements;
	}
	
	
	public LinkedList<OptionalLine> getOptionalLineElements (final String tag_name) {
		LinkedList<OptionalLine> elements = new LinkedList<OptionalLine> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof OptionalLine) {
					elements.add((OptionalLine) element);
				}
				
			}
		}
		return elements;
	}
	
	
	public LinkedList<OptionalCompound> getOptionalCompoundElements (final String tag_name) {
		LinkedList<OptionalCompound> elements = new LinkedList<OptionalCompound> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof OptionalCompound) {
					elements.add((OptionalCompound) element);
				}
				
			}
		}
		return elements;
	}
	
	
	/**
	 * Expanded tag choice lines are unwrapped to their base TagChoiceLine.
	 */
	public LinkedList<TagChoiceLine> getTagChoiceLineElements (final String tag_name) {
		LinkedList<TagChoiceLine> elements = new LinkedList<TagChoiceLine> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof TagChoiceLine) {
					elements.add((TagChoiceLine) element);
				} else if (element instanceof ExpandedTagChoiceLine) {
					elements.add(((ExpandedTagChoiceLine) element).getBaseElement());
				}
				
			}
		}
		return elements;
	}
	
	
	public LinkedList<OptionalTagChoiceLine> getOptionalTagChoiceLineElements (final String tag_name) {
		LinkedList<OptionalTagChoiceLine> elements = new LinkedList<OptionalTagChoiceLine> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof OptionalTagChoiceLine) {
					elements.add((OptionalTagChoiceLine) element);
				}
				
			}
		}
		return elements;
	}
	
	
	/**
	 * Expanded value choice lines are unwrapped to their base ValueChoiceLine.
	 */
	public LinkedList<ValueChoiceLine> getValueChoiceLineElements (final String tag_name) {
		LinkedList<ValueChoiceLine> elements = new LinkedList<ValueChoiceLine> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof ValueChoiceLine) {
					elements.add((ValueChoiceLine) element);
				} else if (element instanceof ExpandedValueChoiceLine) {
					elements.add(((ExpandedValueChoiceLine) element).getBaseElement());
				}
				
			}
		}
		return elements;
	}
	


	/**
	 * Matches SimpleCompound instances, including any subclass.
	 */
	public LinkedList<SimpleCompound> getCompoundElements (final String tag_name) {
		LinkedList<SimpleCompound> compounds = new LinkedList<SimpleCompound> ();
		for (BaseElement element : this.elements_) {
			if (element.getTagName().equals(tag_name)) {
				if (element instanceof SimpleCompound) {
					compounds.add((SimpleCompound) element);
				}
				
			}
		}
		return compounds;
	}
	
	
	public void update () {
		if (this.getParent() == null) {
			this.updateRows(0);
		} else {
			this.getParent().update();
		}
	}
	
	
	/**
	 * Returns the last row used. Example: a compound at row 0 with leaf A, compound B holding leaf
	 * C, inactive leaf D and leaf E gives A=1, B=2, C=3, E=4 and returns 4. D keeps its old row,
	 * although it still gets its parent index.
	 */
	private int updateRows (int row) {
		this.setRow(row);
		
		int element_count = 0;
		for (BaseElement element : this.elements_) {
			// Every child, active or not, gets its current list index here.
			element.setParent(this, element_count++);
			if (element.isActive()) {
				if (element instanceof SimpleCompound) {
					// The pre-increment gives the nested compound the next row for itself, and its
					// own children follow it.
					row = ((SimpleCompound) element).updateRows(++row);
				} else {
					row++;
					element.setRow(row);
				}
			}
		}
		
		return row;
	}
	
	
	public int countLines () {
		// Starts at 1 for this compound's own row. In the updateRows example the count is 1+1+2+1
		// = 5, matching rows 0 to 4.
		int line_count = 1;
		for (BaseElement element : this.elements_) {
			if (element.isActive()) {
				if (element instanceof SimpleCompound) {
					line_count += ((SimpleCompound) element).countLines();
				} else {
					line_count++;
				}
			}
				
		}
		return line_count;
	}
	
	
	public BaseElement getRow (final int row) {
		// An inactive compound hides its whole subtree from row lookup.
		if (!this.isActive()) {
			return null;
		}
		if (this.getRow() == row) {
			return this;
		}
		
		for (BaseElement element : this.elements_) {
			if (element instanceof SimpleCompound) {
				BaseElement return_element;
				if ((return_element = ((SimpleCompound) element).getRow(row)) != null) {
					return return_element;
				}
			} else {
				// Inactive leaves are skipped because they keep a stale row that could equal the
				// requested one.
				if (element.isActive() && row == element.getRow()) {
					return element;
				}
			}
		}
		return null;
	}
	
	
	public LinkedList<BaseElement> copyElements () {
		LinkedList<BaseElement> copy = new LinkedList<BaseElement> ();
		for (BaseElement element : this.elements_) {
			copy.add(element.copy());
		}
		return copy;
	}
	
	
	@Override
	public SimpleCompound copy () {
		return new SimpleCompound (this);
	}
	
	
	/**
	 * Inserts the expanded wrapper at the optional element's index, which pushes the optional
	 * element one place down. An optional-once element is deactivated, so it drops out of the rows
	 * until deleteElement reactivates it.
	 */
	public BaseElement expandOptionalElement (final OptionalElement optional_element) {
		ExpandedElement element = optional_element.getExpandedElement();
		int position = optional_element.getPosition();
		if (optional_element.isOptionalOnce()) {
			optional_element.deactivate();
		}
		this.elements_.add(position, element);
		this.update();
		
		return element;
	}
	
	
	/**
	 * Inserts the wrapper's base element instead of the wrapper, so the inserted element is not an
	 * ExpandedElement and cannot be passed to deleteElement.
	 */
	public BaseElement expandOptionalElementNonRemovable (final OptionalElement optional_element) {
		BaseElement element = optional_element.getExpandedElement().getBaseElement();
		int position = optional_element.getPosition();
		if (optional_element.isOptionalOnce()) {
			optional_element.deactivate();
		}
		this.elements_.add(position, element);
		this.update();
		
		return element;
	}
	
	
	/**
	 * Example: [X, Opt] expands to [X, Exp, Opt] with Exp at position 1. Deleting removes index 1,
	 * and for optional-once the element now at index 1, Opt, is reactivated. The position comes
	 * from the last setParent call.
	 */
	public void deleteElement (final ExpandedElement to_delete) {
		int position = to_delete.getPosition();
		this.elements_.remove(position);
		if (to_delete.isOptionalOnce()) {
			this.elements_.get(position).activate();
		}
		this.update();
	}

	
	
	
}
