package valravio.highlevel.gui.project.xmlframe;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This handler makes sure that a JTree is selected, where the right mouse
 * button was pushed, and shows a JPopupMenu for that selected JTree position.
 */
public class TreePopupHandler extends MouseAdapter
{
  private JPopupMenu menu_;


  public TreePopupHandler(JPopupMenu menu)
  {
    menu_ = menu;
  }


  /**
   * Both press and release are handled because the popup trigger comes on press on some platforms
   * and on release on others.
   */
  public void mouseReleased(MouseEvent e)
  {
    selectPathAndOpenPopup(e);
  }


  public void mousePressed(MouseEvent e)
  {
    selectPathAndOpenPopup(e);
  }


  /**
   * Check if the mouse click position in the JTree got an object, if so, select
   * it in the JTree. Check also if the selection is a popup trigger, if so,
   * show the popup at that location.
   * 
   * @param e
   */
  private void selectPathAndOpenPopup(MouseEvent e)
  {
    Point point = e.getPoint();
    // The source must be a JTree; attaching this listener to any other component fails at this
    // cast.
    JTree tree = (JTree) e.getSource();
    Object object = getTreeObjectAt(tree, point);
    // Clicks on empty tree space open no menu and leave the selection unchanged.
    if (object != null)
    {
      if (e.isPopupTrigger())
      {
        // The node is selected before the menu shows, so menu actions act on the clicked node and
        // not on the old selection.
        selectPathInTree(tree, point);
        menu_.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }


  /**
   * Gets the object the correspond the mouse point position in the JTree
   * 
   * @param tree
   * @param point
   * @return object at the mouse click location
   */
  private Object getTreeObjectAt(JTree tree, Point point)
  {
    TreePath path = tree.getPathForLocation(point.x, point.y);
    if (path == null)
      return null;
    return path.getLastPathComponent();
  }


  /**
   * Select path at the mouse click position in the JTree.
   * 
   * @param tree
   * @param point
   */
  private void selectPathInTree(JTree tree, Point point)
  {
    TreePath path = tree.getPathForLocation(point.x, point.y);
    if (path != null)
      tree.setSelectionPath(path);
  }
}
