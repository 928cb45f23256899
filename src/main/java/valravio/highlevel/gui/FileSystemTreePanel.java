package valravio.highlevel.gui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.ProjectIconFactory;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedListener;

/**
 * Tree of the directories and files below a root directory (the project window shows "data").
 * A double click or Enter on a file opens its editor frame through the OpenProjectComponent. When
 * a frame reports a changed directory, that directory is read again.
 */
public class FileSystemTreePanel
{
  private File root_dir_;
  private boolean show_hidden_;
  private OpenProjectComponent opener_;
  private UserInfo user_info_;
  private DefaultTreeModel model_;
  private JTree tree_;
  private DirectoryStructureChangedListener directory_handler_;

  /**
   * Reads the directory tree and builds the JTree.
   * 
   * @param root_dir the directory at the root of the tree
   * @param show_hidden whether hidden files and directories (such as ".svn") are shown
   * @param opener opens the editor frame of a file
   * @param user_info receives the error if the root directory is missing
   */
  public FileSystemTreePanel(String root_dir, boolean show_hidden, OpenProjectComponent opener, UserInfo user_info)
  {
    root_dir_ = new File(root_dir);
    show_hidden_ = show_hidden;
    opener_ = opener;
    user_info_ = user_info;
    if (!root_dir_.isDirectory())
      user_info_.addErrorMessage("Directory " + root_dir_.getPath() + " not found, the file system tree is empty.");
    // The root shows the path as given, while its descendants show only their names.
    FileNode root = new FileNode(root_dir_, root_dir_.getPath());
    addChildren(root);
    // Asking the nodes whether they allow children shows empty directories as folders.
    model_ = new DefaultTreeModel(root, true);
    tree_ = new JTree(model_);
    tree_.setCellRenderer(new FileTreeRenderer());
    OpenFileListener open_listener = new OpenFileListener();
    tree_.addMouseListener(open_listener);
    tree_.addKeyListener(open_listener);
    directory_handler_ = new DirectoryChangedHandler();
  }

  /**
   * @return the listener that reads a directory again when a frame reports it changed
   */
  public DirectoryStructureChangedListener getDirectoryStructureChangedHandler()
  {
    return directory_handler_;
  }

  /**
   * @return the tree of files
   */
  public JComponent getFileSystemTreeComponent()
  {
    return tree_;
  }

  /**
   * Adds the entries of the node's directory, directories first, each group sorted by name.
   */
  private void addChildren(FileNode node)
  {
    File[] files = node.getFile().listFiles();
    // listFiles gives null for a file, a missing directory or a read error. A missing root
    // therefore yields an empty tree.
    if (files == null)
      return;
    // Arrays.sort on objects is stable, so names equal but for case keep the order listFiles
    // returned.
    Arrays.sort(files, new Comparator<File>()
    {
      @Override
      public int compare(File file1, File file2)
      {
        if (file1.isDirectory() != file2.isDirectory())
          return file1.isDirectory() ? -1 : 1;
        return file1.getName().compareToIgnoreCase(file2.getName());
      }
    });
    for (File file : files)
    {
      // isHidden follows the platform: a leading dot on Unix, the hidden attribute on Windows.
      if (!show_hidden_ && file.isHidden())
        continue;
      FileNode child = new FileNode(file, file.getName());
      node.add(child);
      // The whole tree below the root is read at once, recursively.
      if (file.isDirectory())
        addChildren(child);
    }
  }

  /**
   * Opens the editor frame of the file; the folder is given with a trailing separator, since the
   * frame factory appends the schema path to it.
   */
  private void openFile(FileNode node)
  {
    // Directories expand on double click or Enter rather than opening.
    if (node == null || node.getAllowsChildren())
      return;
    File file = node.getFile();
    // For example, data/a/b.xml opens as ("data/a" + separator, "b.xml"). Every file node lies
    // below the root, so the parent is never null.
    opener_.openFrame(file.getParentFile().getPath() + File.separator, file.getName());
  }

  /**
   * @return the deepest node whose directory holds the given one (or is it), null if the
   *         directory is outside the tree
   */
  private FileNode findDirectoryNode(File directory)
  {
    // Both sides are absolute and normalised, so "data/./x" matches the node of "data/x".
    // Path.startsWith compares whole name elements, so "data2" is not under "data".
    Path target = directory.toPath().toAbsolutePath().normalize();
    FileNode node = (FileNode) model_.getRoot();
    if (!target.startsWith(node.getNormalizedPath()))
      return null;
    boolean descended = true;
    while (descended)
    {
      descended = false;
      Enumeration<TreeNode> children = node.children();
      while (children.hasMoreElements())
      {
        FileNode child = (FileNode) children.nextElement();
        // Only directories are descended into. A directory not yet in the tree resolves to its
        // deepest ancestor that is.
        if (child.getAllowsChildren() && target.startsWith(child.getNormalizedPath()))
        {
          node = child;
          descended = true;
          break;
        }
      }
    }
    return node;
  }

  /**
   * Node of one file or directory; it shows the file's name.
   */
  private static class FileNode extends DefaultMutableTreeNode
  {
    private static final long serialVersionUID = -2361957041264750314L;

    private String name_;

    FileNode(File file, String name)
    {
      // allowsChildren is fixed when the node is made. With asksAllowsChildren, this alone decides
      // folder against leaf.
      super(file, file.isDirectory());
      name_ = name;
    }

    File getFile()
    {
      return (File) getUserObject();
    }

    /** Normalised absolute path, for finding the node of a directory. */
    Path getNormalizedPath()
    {
      return getFile().toPath().toAbsolutePath().normalize();
    }

    @Override
    public String toString()
    {
      return name_;
    }
  }

  /**
   * Shows files with the project's default icon, where that icon file exists.
   */
  private static class FileTreeRenderer extends DefaultTreeCellRenderer
  {
    private static final long serialVersionUID = 4413968245718360154L;

    private Icon file_icon_ = new ProjectIconFactory().getDefaultIcon();

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean has_focus)
    {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, has_focus);
      // An icon whose file is missing has no size.
      if (!((FileNode) value).getAllowsChildren() && file_icon_.getIconWidth() > 0)
        setIcon(file_icon_);
      return this;
    }
  }

  /**
   * Opens the file of a double-clicked node, or of the selected node on Enter.
   */
  private class OpenFileListener extends MouseAdapter implements KeyListener
  {
    @Override
    public void mouseClicked(MouseEvent event)
    {
      // Only a left double click opens a file.
      if (event.getButton() != MouseEvent.BUTTON1 || event.getClickCount() != 2)
        return;
      TreePath path = tree_.getPathForLocation(event.getX(), event.getY());
      if (path != null)
        openFile((FileNode) path.getLastPathComponent());
    }

    @Override
    public void keyPressed(KeyEvent event)
    {
      if (event.getKeyCode() == KeyEvent.VK_ENTER && tree_.getSelectionPath() != null)
        openFile((FileNode) tree_.getSelectionPath().getLastPathComponent());
    }

    @Override
    public void keyReleased(KeyEvent event) {}

    @Override
    public void keyTyped(KeyEvent event) {}
  }

  /**
   * Reads the directory of a changed file again, or the nearest directory of the tree above it
   * when the directory is new.
   */
  private class DirectoryChangedHandler implements DirectoryStructureChangedListener
  {
    @Override
    public void directoryStructureChanged(DirectoryStructureChangedEvent event)
    {
      if (event.getDirectory() == null)
        return;
      FileNode node = findDirectoryNode(event.getDirectory());
      if (node == null)
        return;
      TreePath path = new TreePath(model_.getPathToRoot(node));
      // Read before the children are replaced, so the node can be reopened afterwards. Expansion
      // of its subdirectories is not kept.
      boolean expanded = tree_.isExpanded(path);
      node.removeAllChildren();
      addChildren(node);
      model_.nodeStructureChanged(node);
      if (expanded)
        tree_.expandPath(path);
    }
  }
}
