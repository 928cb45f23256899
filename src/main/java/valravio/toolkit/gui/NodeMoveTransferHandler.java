package valravio.toolkit.gui;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Transfer handler that moves a node of a JTree to another place in the same tree by drag and
 * drop. The dragged node travels in a GenericTransferable; the tree's TreeDropTarget finds the
 * place and calls moveNode. The tree's model must be a DefaultTreeModel of MutableTreeNodes.
 */
public class NodeMoveTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 7426083155632416920L;

	/**
	 * Flavor the drop target asks for. It is a JVM-local reference, so the dropped node is the
	 * dragged node itself and not a serialised copy.
	 */
	public static final DataFlavor NODE_FLAVOR = createNodeFlavor();

	/**
	 * Opacity of the drag image.
	 */
	private static final float DRAG_IMAGE_ALPHA = 0.6f;

	private static DataFlavor createNodeFlavor() {
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + MutableTreeNode.class.getName());
		} catch (ClassNotFoundException exc) {
			// MutableTreeNode is a JDK class, so this is not expected. It becomes unchecked
			// because it runs in a static initialiser.
			throw new IllegalStateException(exc);
		}
	}

	/**
	 * Nodes are only moved, never copied.
	 */
	@Override
	public int getSourceActions(JComponent component) {
		return MOVE;
	}

	/**
	 * Wraps the selected node of the tree and makes the drag image from its row. The root cannot
	 * be dragged.
	 */
	@Override
	protected Transferable createTransferable(JComponent component) {
		JTree tree = (JTree) component;
		TreePath path = tree.getSelectionPath();
		// A missing selection, or the root, whose path has no parent, returns null, and null
		// starts no drag.
		if (path == null || path.getParentPath() == null) {
			return null;
		}
		createDragImage(tree, path);
		// When several rows are selected, only the first selected path is dragged.
		return new GenericTransferable(path.getLastPathComponent());
	}

	/**
	 * Draws the row of the path, half transparent, as the drag image, placed where the row lies
	 * under the mouse.
	 */
	private void createDragImage(JTree tree, TreePath path) {
		Rectangle bounds = tree.getPathBounds(path);
		// Rows that are not shown have no bounds; then no new drag image is set.
		if (bounds == null || bounds.width <= 0 || bounds.height <= 0) {
			return;
		}
		Object node = path.getLastPathComponent();
		int row = tree.getRowForPath(path);
		Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
				tree.isExpanded(path), tree.getModel().isLeaf(node), row, false);
		// A renderer component outside any container has no size until one is set here; without
		// it, it would paint nothing.
		renderer.setSize(bounds.width, bounds.height);
		BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		// Everything the renderer paints comes out 60 percent opaque.
		graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, DRAG_IMAGE_ALPHA));
		renderer.paint(graphics);
		graphics.dispose();
		setDragImage(image);
		// getMousePosition is null when the pointer is outside the tree; then the image corner
		// sits at the mouse. Example: a row at (20, 40) and the mouse at (35, 48) give the offset
		// (-15, -8).
		Point mouse = tree.getMousePosition();
		// The offset is from the mouse to the image's corner.
		setDragImageOffset(mouse != null ? new Point(bounds.x - mouse.x, bounds.y - mouse.y) : new Point(0, 0));
	}

	/**
	 * @return the node a transferable from this handler carries, or null for any other data
	 */
	public MutableTreeNode getNode(Transferable data) {
		try {
			Object node = data.getTransferData(NODE_FLAVOR);
			// Data of another kind, or a foreign object in this flavor, gives null instead of an
			// exception.
			return (node instanceof MutableTreeNode) ? (MutableTreeNode) node : null;
		} catch (UnsupportedFlavorException | IOException exc) {
			return null;
		}
	}

	/**
	 * Checks whether the node may be moved below the parent: the tree is enabled, the node is a
	 * node of this tree other than the root, and the parent is neither the node nor one of its
	 * descendants.
	 *
	 * @param tree the tree the node is dropped on
	 * @param node the dragged node, may be null
	 * @param parent_path path of the new parent
	 * @return true if moveNode would move the node
	 */
	public boolean canMove(JTree tree, MutableTreeNode node, TreePath parent_path) {
		// A null parent means the root or a node that is already detached; neither is moved.
		if (node == null || parent_path == null || !tree.isEnabled() || node.getParent() == null
				|| !(tree.getModel() instanceof DefaultTreeModel)
				|| !(parent_path.getLastPathComponent() instanceof MutableTreeNode)) {
			return false;
		}
		// Walking up to the root rejects nodes that belong to another tree using this handler.
		TreeNode root = node;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		if (root != tree.getModel().getRoot()) {
			return false;
		}
		// A parent path that contains the node would place the node under itself.
		for (Object ancestor : parent_path.getPath()) {
			if (ancestor == node) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves the node the transferable carries to the given place and selects it there.
	 *
	 * @param tree the tree the node is dropped on
	 * @param data the transferable made by createTransferable
	 * @param parent_path path of the new parent
	 * @param index child index in the new parent, counted with the node still at its old place
	 * @return true if the node was moved
	 */
	public boolean moveNode(JTree tree, Transferable data, TreePath parent_path, int index) {
		MutableTreeNode node = getNode(data);
		if (!canMove(tree, node, parent_path)) {
			return false;
		}
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		MutableTreeNode parent = (MutableTreeNode) parent_path.getLastPathComponent();
		// Taking the node out first shifts its later siblings one place up.
		if (node.getParent() == parent && model.getIndexOfChild(parent, node) < index) {
			index--;
		}
		// Removing and inserting through the model fires its events, so the tree view updates.
		model.removeNodeFromParent(node);
		model.insertNodeInto(node, parent, index);
		TreePath node_path = parent_path.pathByAddingChild(node);
		// The parent is expanded first, so the moved node is visible when it is selected.
		tree.expandPath(parent_path);
		tree.setSelectionPath(node_path);
		return true;
	}
}
