package valravio.highlevel.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import valravio.highlevel.gui.diagnosis.DatasourcesPopupMenu;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.sourcetypes.ContextDataSource;
import valravio.highlevel.gui.diagnosis.datasources.sourcetypes.ValraVioConfigDataSource;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;

/**
 * Tree of the configured data sources. Inner nodes are data sources, leaves are their context
 * entries (matches). A data source is refreshed in the background when its node is expanded for
 * the first time, since remote sources fetch their content over the network; the loading status is
 * published meanwhile. A right click on an entry shows the registered popup menu for it.
 */
public class DatasourcesTreePanel
{
  /**
   * Child of a data source node that has not been refreshed yet; it makes the node expandable.
   */
  private static final String NOT_LOADED = "...";

  /**
   * Replaces NOT_LOADED while the data source is being refreshed.
   */
  private static final String LOADING = "Loading...";

  private ContextDataSource root_source_;
  private DefaultTreeModel tree_model_;
  private JTree tree_;
  private DatasourcesPopupMenu popup_menu_;

  public DatasourcesTreePanel()
  {
    root_source_ = new ValraVioConfigDataSource();
    DefaultMutableTreeNode root = createSourceNode(root_source_);
    tree_model_ = new DefaultTreeModel(root);

    tree_ = new JTree(tree_model_);
    // Single selection, because getContextEntry reads one selection path.
    tree_.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree_.addTreeWillExpandListener(new LoadOnExpandListener());
    tree_.addMouseListener(new PopupListener());

    // The tree shows the root expanded, so the configured data sources are read at once.
    startLoading(root);
  }

  /**
   * Registers the popup menu shown for the entries of this tree.
   */
  public void registerPopupMenu(DatasourcesPopupMenu popup_menu)
  {
    popup_menu_ = popup_menu;
  }

  /**
   * @return the component showing the tree
   */
  public JComponent getComponenent()
  {
    return tree_;
  }

  /**
   * @return the selected entry, or null if nothing or a data source is selected
   */
  public ContextEntry getContextEntry()
  {
    TreePath path = tree_.getSelectionPath();
    if (path == null)
      return null;

    // Every node in this model is a DefaultMutableTreeNode, so the cast holds. Placeholder strings
    // fail the instanceof and give null.
    Object selected = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    return selected instanceof ContextEntry ? (ContextEntry) selected : null;
  }

  /**
   * Finds the entry with the given context id (a diagnosis URL in http form, or a local path).
   * Data sources on the way are refreshed if they have not been loaded yet.
   *
   * @param url the context id of the entry
   * @return the entry, or null if no data source holds it
   */
  public synchronized ContextEntry findContextEntry(String url)
  {
    // The root is asked first. Its children are searched only on a miss, while this monitor keeps
    // background refreshes out.
    ContextEntry entry = root_source_.findContextEntry(url);
    if (entry == null)
      entry = findContextEntry(root_source_.getChildren(), url, true);
    return entry;
  }

  /**
   * Asks each source to resolve the url along its own children. A source without a context id
   * (such as a farm of servers) cannot be found by the url itself, so its children are asked as
   * well; local entries, whose ids are file paths, are compared directly.
   *
   * @param refresh whether sources that have not been loaded yet may be refreshed; only the
   *                configured sources are, so that a miss does not fetch every remote source
   */
  private ContextEntry findContextEntry(List<ContextDataSource> sources, String url, boolean refresh)
  {
    for (ContextDataSource source : sources)
    {
      // Below the first level, a source with no entries and no children is passed over without
      // being asked.
      if (!refresh && isEmpty(source))
        continue;

      ContextEntry entry = source.findContextEntry(url);
      if (entry != null)
        return entry;

      for (ContextEntry candidate : source.getEntries())
      {
        // The url is the receiver of equals, so it must not be null once a source has entries.
        if (url.equals(candidate.getContextId()))
          return candidate;
      }

      entry = findContextEntry(source.getChildren(), url, false);
      if (entry != null)
        return entry;
    }
    return null;
  }

  private static boolean isEmpty(ContextDataSource source)
  {
    return source.getEntries().isEmpty() && source.getChildren().isEmpty();
  }

  private static DefaultMutableTreeNode createSourceNode(ContextDataSource source)
  {
    // allowsChildren is true, so the node stays a folder.
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(source, true);
    // The placeholder itself is a leaf. Its only purpose is to give the node an expand handle.
    node.add(new DefaultMutableTreeNode(NOT_LOADED, false));
    return node;
  }

  private static boolean isNotLoaded(DefaultMutableTreeNode node)
  {
    // Compares by reference with the NOT_LOADED constant, so only the placeholder from
    // createSourceNode counts as not loaded. A real child whose text is "..." does not.
    return node.getChildCount() == 1
        && ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject() == NOT_LOADED;
  }

  /**
   * Marks the node as loading, so a second expansion meanwhile starts no second load, and loads
   * it.
   */
  private void startLoading(DefaultMutableTreeNode node)
  {
    ((DefaultMutableTreeNode) node.getFirstChild()).setUserObject(LOADING);
    load(node);
  }

  /**
   * Refreshes the source of the node in the background and replaces the node's children by the
   * source's children and entries afterwards.
   */
  private void load(final DefaultMutableTreeNode node)
  {
    // Only nodes from createSourceNode reach load, so the user object is always a
    // ContextDataSource.
    final ContextDataSource source = (ContextDataSource) node.getUserObject();

    // Every load publishes LOADING once here, and DONE exactly once in done(), on either path.
    DiagnosisEventHandler.getInstance().publish(
        new LoadingStatusChangedEvent(LoadingStatusChangedEvent.LoadingStatus.LOADING));

    new SwingWorker<Void, Void>()
    {
      @Override
      protected Void doInBackground()
      {
        // Shares the lock of findContextEntry, so a source is never refreshed twice at once.
        synchronized (DatasourcesTreePanel.this)
        {
          // A source loaded before, e.g. by findContextEntry, keeps its content.
          if (isEmpty(source))
            source.refresh();
        }
        return null;
      }

      @Override
      protected void done()
      {
        try
        {
          get();
        }
        catch (Exception exc)
        {
          exc.printStackTrace();
          // Keeps the node expandable, so a later expansion loads the source again.
          ((DefaultMutableTreeNode) node.getFirstChild()).setUserObject(NOT_LOADED);
          // Repaints the placeholder with its restored text.
          tree_model_.nodeChanged(node.getFirstChild());
          // Collapsing lets the next expansion fire treeWillExpand, which sees NOT_LOADED and
          // loads again.
          tree_.collapsePath(new TreePath(node.getPath()));
          DiagnosisEventHandler.getInstance().publish(
              new LoadingStatusChangedEvent(LoadingStatusChangedEvent.LoadingStatus.DONE));
          return;
        }

        // done() runs on the event thread, so the model is edited there. The placeholder is
        // dropped here. A source with neither children nor entries leaves the node childless, so
        // isNotLoaded stays false and expanding it never loads it again.
        node.removeAllChildren();
        for (ContextDataSource child : source.getChildren())
          node.add(createSourceNode(child));
        for (ContextEntry entry : source.getEntries())
          node.add(new DefaultMutableTreeNode(entry, false));
        // The children were replaced wholesale without per-child events, so the whole subtree must
        // be announced as changed.
        tree_model_.nodeStructureChanged(node);
        // Opens the node to show the loaded children. This includes the root, which is loaded from
        // the constructor.
        tree_.expandPath(new TreePath(node.getPath()));

        DiagnosisEventHandler.getInstance().publish(
            new LoadingStatusChangedEvent(LoadingStatusChangedEvent.LoadingStatus.DONE));
      }
    }.execute();
  }

  /**
   * Starts loading a data source the first time its node is expanded.
   */
  private class LoadOnExpandListener implements TreeWillExpandListener
  {
    public void treeWillExpand(TreeExpansionEvent event)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
      if (isNotLoaded(node))
        startLoading(node);
    }

    public void treeWillCollapse(TreeExpansionEvent event)
    {
    }
  }

  /**
   * Selects the entry under the mouse and shows the popup menu for it. Both press and release are
   * checked, because the platform decides which of them is the popup trigger.
   */
  private class PopupListener extends MouseAdapter
  {
    public void mousePressed(MouseEvent e)
    {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
      if (!e.isPopupTrigger())
        return;

      TreePath path = tree_.getPathForLocation(e.getX(), e.getY());
      if (path == null)
        return;
      // Selected first, because getContextEntry reads the selection rather than the clicked path.
      tree_.setSelectionPath(path);

      ContextEntry entry = getContextEntry();
      if (entry == null)
        return;

      if (popup_menu_ == null)
      {
        System.err.println("No popup menu defined");
        return;
      }

      popup_menu_.updateAvailable(entry);
      popup_menu_.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
