package valravio.highlevel.gui.project.xmlframe;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse listener that shows a context menu for a JTree and selects the node under the pointer.
 */
public class ErrorTreePopupHandler extends MouseAdapter{
	private JPopupMenu menu_;

	public ErrorTreePopupHandler(JPopupMenu menu){
		menu_ = menu;
	}

	@Override
	public void mouseReleased(MouseEvent e){
		selectPathAndOpenPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e){
		selectPathAndOpenPopup(e);
	}

	/**
	 * Called on both press and release because the popup trigger fires on press on some platforms
	 * and on release on others; the menu opens only over a tree node.
	 */
	private void selectPathAndOpenPopup(MouseEvent e){
		Point point = e.getPoint();
		JTree tree = (JTree)e.getSource();
		Object object = getTreeObjectAt(tree, point);
		if(object != null && e.isPopupTrigger()){
			// The clicked row is selected first so menu actions work on the node under the
			// pointer, not an earlier selection.
			selectPathInTree(tree, point);
			menu_.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Returns the object at a given point in a JTree
	 * @param tree a JTree
	 * @param point a point inside the tree
	 * @return the object at the point or null.
	 */
	private Object getTreeObjectAt(JTree tree, Point point){
		TreePath path = tree.getPathForLocation(point.x, point.y);
		if(path == null){
			return null;
		} 
		return path.getLastPathComponent();
	}

	/**
	 * Selects the object at a given location in a JTree.
	 * @param tree a JTree
	 * @param point a point inside the tree
	 */
	private void selectPathInTree(JTree tree, Point point){
		TreePath path = tree.getPathForLocation(point.x, point.y);
		if(path != null){
			tree.setSelectionPath(path);
		} 
	}
}
