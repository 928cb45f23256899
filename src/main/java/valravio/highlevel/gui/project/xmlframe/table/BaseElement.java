package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

/**
 * Contract for one row of the XML table. Each element holds a row index, a parent compound, a
 * position among its siblings, an active flag and three cells rendered in the table's columns.
 */
public interface BaseElement {
	/** Gets the row index (from 0) of this element in a table. */
	public int getRow();
	
	/** Gets the name of the tag (to be) associated with this element. */
	public String getTagName();
	
	/** Gets the indentation String determined by the depth in the <code>Element</code> hierarchy. */
	public String getIndent();
	
	/** Creates a clone of this <code>Element</code>. */
	public Element copy();
	
	/** Gets this element's parent. */
	public SimpleCompound getParent();
	
	/** Gets this element's position relative to its siblings. */
	public int getPosition();
	
	/** Activates this element (shown up in the viewer). */
	public void activate();
	
	/** Deactivates this element (not shown up in the viewer). */
	public void deactivate();
	
	/** Checks if this element is active (shown up in the viewer). */
	public boolean isActive();
	
	/** Rearranges the position of this element shifting it one row up
	 * relative to its siblings. */ 
	public void shiftUp();
	
	/** Rearranges the position of this element shifting it one row down
	 * relative to its siblings. */ 
	public void shiftDown();
	
	/** Checks if it is possible to change this element's relative position 
	 * with respect to its siblings. */
	public boolean isShiftable();
	
	/** Gets the first JTable cell of this element. */
	public Component getFirstCell();
	
	/** Gets the second JTable cell of this element. */
	public Component getSecondCell();
	
	/** Gets the third JTable cell of this element. */
	public Component getThirdCell();
	
	/** Sets the parent of this element at the given <code>position</code>. */
	public void setParent(SimpleCompound element, int position);
	
	/** Sets the row of this element. */
	public void setRow(int row);
	
	/** Notifies this element that its value(s) have been modified. */
	public void fireDataChanged();
}
