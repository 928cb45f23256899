package valravio.toolkit.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Drop target of a JTree whose nodes are moved with a NodeMoveTransferHandler. While a node is
 * dragged over the tree it marks the place the node would go, draws the handler's drag image where
 * the platform does not, scrolls the tree near its upper and lower edge and expands a collapsed node
 * the mouse rests on. A drop hands the node and the place to the handler.
 * <p>
 * The place follows the row under the mouse: its upper quarter puts the node in front of that row's
 * node, the lower quarter of a collapsed row behind it, and the rest makes the node the last child
 * of that row's node.
 */
public class TreeDropTarget extends DropTarget {

	private static final long serialVersionUID = -2951775640093428366L;

	/**
	 * Distance in pixels from the visible upper or lower edge in which the tree scrolls.
	 */
	private static final int AUTOSCROLL_MARGIN = 16;

	/**
	 * Time in milliseconds the mouse rests on a collapsed node before it is expanded.
	 */
	private static final int EXPAND_DELAY = 700;

	private NodeMoveTransferHandler handler_;

	private Timer expand_timer_;

	/** The node path the mouse is on, the one the timer expands. */
	private TreePath hover_path_;

	/** Area painted over by the last marker and drag image, null if nothing is painted. */
	private Rectangle feedback_bounds_;

	/** Mouse position of the last painted feedback. */
	private Point last_location_;

	/**
	 * @param handler the transfer handler of the tree, which moves the dropped node
	 */
	public TreeDropTarget(NodeMoveTransferHandler handler) {
		handler_ = handler;
		setDefaultActions(DnDConstants.ACTION_MOVE);
		expand_timer_ = new Timer(EXPAND_DELAY, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				expandHoverPath();
			}
		});
		expand_timer_.setRepeats(false);
		try {
			addDropTargetListener(new DropHandler());
		} catch (TooManyListenersException exc) {
			// A new drop target has no listener yet.
			throw new IllegalStateException(exc);
		}
	}

	/**
	 * A place in the tree: the new parent, the child index, and the marker to draw.
	 */
	private static class DropPlace {
		private TreePath parent_path_;
		private int index_;
		private Rectangle marker_;
		/** true: the marker is a line between rows, false: a frame around the parent's row */
		private boolean line_;

		DropPlace(TreePath parent_path, int index, Rectangle marker, boolean line) {
			parent_path_ = parent_path;
			index_ = index;
			marker_ = marker;
			line_ = line;
		}
	}

	private JTree getTree() {
		return (JTree) getComponent();
	}

	/**
	 * @return the place a node dropped at the location goes to, null for an empty tree
	 */
	private DropPlace findPlace(JTree tree, Point location) {
		TreePath path = tree.getClosestPathForLocation(location.x, location.y);
		if (path == null) {
			return null;
		}
		Rectangle bounds = tree.getPathBounds(path);
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		TreePath parent_path = path.getParentPath();
		// The edge zone is a quarter of the row height, at least one pixel so that very low rows
		// still have one. For a 16 pixel row the edge is 4, and a y in [bounds.y, bounds.y + 4)
		// puts the node in front of the row.
		int edge = Math.max(bounds.height / 4, 1);
		// The line runs from the row's left edge to the tree's right edge, or across the whole row
		// if the row is wider.
		int line_width = Math.max(tree.getWidth() - bounds.x, bounds.width);
		// The root has no parent, so it can only take the node as its last child.
		if (parent_path != null) {
			int index = model.getIndexOfChild(parent_path.getLastPathComponent(), node);
			if (location.y < bounds.y + edge) {
				return new DropPlace(parent_path, index, new Rectangle(bounds.x, bounds.y - 1, line_width, 2), true);
			}
			// Behind an expanded row would sit above its first child, so the lower quarter only
			// counts for collapsed rows. Otherwise it falls through to "last child".
			if (location.y >= bounds.y + bounds.height - edge && !tree.isExpanded(path)) {
				return new DropPlace(parent_path, index + 1,
						new Rectangle(bounds.x, bounds.y + bounds.height - 1, line_width, 2), true);
			}
		}
		// The child count as the index appends the node after the existing children.
		return new DropPlace(path, model.getChildCount(node), bounds, false);
	}

	/**
	 * Checks the place under the mouse, accepts or rejects the drag, and redraws the feedback.
	 */
	private void updateDrag(DropTargetDragEvent event) {
		JTree tree = getTree();
		Point location = event.getLocation();
		MutableTreeNode node = handler_.getNode(event.getTransferable());
		autoscroll(tree, location);
		updateHoverPath(tree, location);
		DropPlace place = findPlace(tree, location);
		// The node is null when the transferable is not one of the handler's, and canMove receives
		// it as it is.
		boolean can_move = place != null && handler_.canMove(tree, node, place.parent_path_);
		if (can_move) {
			event.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			event.rejectDrag();
		}
		// Feedback is only repainted when the mouse moved. clearFeedback resets last_location_, so
		// after a scroll or an expansion it is redrawn even at the same spot.
		if (!location.equals(last_location_)) {
			paintFeedback(tree, location, node != null, can_move ? place : null);
		}
	}

	/**
	 * Scrolls the tree when the mouse is near the visible upper or lower edge. The old feedback is
	 * removed first, since scrolling copies the painted pixels along.
	 */
	private void autoscroll(JTree tree, Point location) {
		Rectangle visible = tree.getVisibleRect();
		if (location.y < visible.y + AUTOSCROLL_MARGIN
				|| location.y >= visible.y + visible.height - AUTOSCROLL_MARGIN) {
			clearFeedback(tree);
			// The rectangle spans one margin above and one below the mouse, so each call scrolls
			// by at most AUTOSCROLL_MARGIN pixels.
			tree.scrollRectToVisible(new Rectangle(location.x, location.y - AUTOSCROLL_MARGIN, 1, 2 * AUTOSCROLL_MARGIN));
		}
	}

	/**
	 * Restarts the expand timer when the mouse comes onto a collapsed node with children.
	 */
	private void updateHoverPath(JTree tree, Point location) {
		TreePath path = tree.getPathForLocation(location.x, location.y);
		// Staying on the same path, or on none, leaves the timer running, so it fires only after
		// the mouse has rested EXPAND_DELAY milliseconds.
		if (path == null ? hover_path_ == null : path.equals(hover_path_)) {
			return;
		}
		hover_path_ = path;
		// Expanded nodes and leaves have nothing to open, so they stop the timer.
		if (path != null && !tree.isExpanded(path) && !tree.getModel().isLeaf(path.getLastPathComponent())) {
			expand_timer_.restart();
		} else {
			expand_timer_.stop();
		}
	}

	private void expandHoverPath() {
		JTree tree = getTree();
		if (tree != null && hover_path_ != null) {
			// Expanding moves the rows below, so the old feedback is removed first. The reset
			// location forces a redraw on the next drag event.
			clearFeedback(tree);
			tree.expandPath(hover_path_);
		}
	}

	/**
	 * Draws the drag image of one of the handler's own drags (if the platform does not) and the
	 * marker of the place, straight onto the tree; clearFeedback repaints that area.
	 */
	private void paintFeedback(JTree tree, Point location, boolean own_drag, DropPlace place) {
		clearFeedback(tree);
		// getGraphics gives null while the tree is not displayable. Then nothing is painted and
		// feedback_bounds_ stays null.
		Graphics2D graphics = (Graphics2D) tree.getGraphics();
		if (graphics == null) {
			return;
		}
		Rectangle painted = null;
		Image image = handler_.getDragImage();
		if (own_drag && image != null && !DragSource.isDragImageSupported()) {
			Point offset = handler_.getDragImageOffset();
			painted = new Rectangle(location.x + offset.x, location.y + offset.y, image.getWidth(null), image.getHeight(null));
			graphics.drawImage(image, painted.x, painted.y, null);
		}
		if (place != null) {
			Rectangle marker = place.marker_;
			graphics.setColor(tree.getForeground());
			if (place.line_) {
				graphics.fillRect(marker.x, marker.y, marker.width, marker.height);
			} else {
				// drawRect covers width + 1 by height + 1 pixels, so subtracting one keeps the
				// frame inside the row bounds.
				graphics.drawRect(marker.x, marker.y, marker.width - 1, marker.height - 1);
			}
			// The union lets a single paintImmediately in clearFeedback erase both the image and
			// the marker.
			painted = (painted == null) ? new Rectangle(marker) : painted.union(marker);
		}
		graphics.dispose();
		feedback_bounds_ = painted;
		last_location_ = location;
	}

	private void clearFeedback(JTree tree) {
		if (feedback_bounds_ != null) {
			// paintImmediately repaints at once, so the old pixels are gone before new feedback is
			// drawn over them.
			tree.paintImmediately(feedback_bounds_);
			feedback_bounds_ = null;
		}
		last_location_ = null;
	}

	/**
	 * Stops the expand timer and removes the feedback when the drag leaves or drops.
	 */
	private void endDrag(JTree tree) {
		expand_timer_.stop();
		hover_path_ = null;
		clearFeedback(tree);
	}

	/**
	 * Receives the drag events the drop target passes on.
	 */
	private class DropHandler implements DropTargetListener {

		@Override
		public void dragEnter(DropTargetDragEvent event) {
			updateDrag(event);
		}

		@Override
		public void dragOver(DropTargetDragEvent event) {
			updateDrag(event);
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent event) {
			updateDrag(event);
		}

		@Override
		public void dragExit(DropTargetEvent event) {
			endDrag(getTree());
		}

		@Override
		public void drop(DropTargetDropEvent event) {
			JTree tree = getTree();
			// The feedback is cleared before the handler changes the model, which moves rows.
			endDrag(tree);
			// The place is found again from the drop location and checked again, because the last
			// drag event's answer need not hold here.
			DropPlace place = findPlace(tree, event.getLocation());
			MutableTreeNode node = handler_.getNode(event.getTransferable());
			if (place == null || !handler_.canMove(tree, node, place.parent_path_)) {
				event.rejectDrop();
				return;
			}
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			// The drop counts as complete only if moveNode reports success.
			event.dropComplete(handler_.moveNode(tree, event.getTransferable(), place.parent_path_, place.index_));
		}
	}
}
