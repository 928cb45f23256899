package valravio.highlevel.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;

/**
 * Lays the components of a container out as the rows of a tree: one row per component, top to
 * bottom, each indented by the level given as its constraint when it was added, for example
 * <code>panel.add("2", component)</code>. Level 1 starts at the left edge; components added
 * without a level count as level 1.
 */
public class TreeLayout implements LayoutManager {

	/** Pixels one level is indented more than the level above. */
	private static final int INDENT = 15;

	/** Pixels between two rows. */
	private static final int ROW_GAP = 2;

	/** The level of every component added with one. */
	private HashMap<Component, Integer> levels_ = new HashMap<Component, Integer>();

	/**
	 * Remembers the level of the given component.
	 *
	 * @param level the level as a number, "1" for the top level
	 * @param component the added component
	 */
	public void addLayoutComponent(String level, Component component) {
		// Only string constraints reach this method, and the level must parse as an integer. For
		// example, "abc" throws NumberFormatException and the component gets no level.
		levels_.put(component, Integer.valueOf(level));
	}

	/**
	 * Forgets the level of the given component.
	 *
	 * @param component the removed component
	 */
	public void removeLayoutComponent(Component component) {
		levels_.remove(component);
	}

	/**
	 * The size that shows every visible row at its preferred size.
	 *
	 * @param parent the laid out container
	 * @return the widest indented row by the height of all rows, plus the insets
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int width = 0;
		int height = 0;
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				Dimension size = component.getPreferredSize();
				// The width counts the indent, so a deep but narrow row can still be the widest
				// one.
				width = Math.max(width, getIndent(component) + size.width);
				// The gap goes between rows only, so the first row adds none.
				height += (height == 0 ? 0 : ROW_GAP) + size.height;
			}
		}
		Insets insets = parent.getInsets();
		// The insets surround all rows, so they are added once, after the loop.
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	/**
	 * Rows are never shrunk, so the minimum size is the preferred size.
	 *
	 * @param parent the laid out container
	 * @return the preferred layout size
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/**
	 * Places the visible components below each other at their preferred sizes, indented by their
	 * levels.
	 *
	 * @param parent the container to lay out
	 */
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int y = insets.top;
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				Dimension size = component.getPreferredSize();
				// Each row gets its preferred size and is not stretched to the parent's width.
				component.setBounds(insets.left + getIndent(component), y, size.width, size.height);
				// The gap after the last row is never used, which keeps this layout in step with
				// preferredLayoutSize, which adds no trailing gap.
				y += size.height + ROW_GAP;
			}
		}
	}

	/**
	 * Pixels the given component is indented by: none for level 1, INDENT more per level below.
	 */
	private int getIndent(Component component) {
		Integer level = levels_.get(component);
		// For example, level 3 is indented by 30 pixels.
		return level == null ? 0 : (level.intValue() - 1) * INDENT;
	}
}
