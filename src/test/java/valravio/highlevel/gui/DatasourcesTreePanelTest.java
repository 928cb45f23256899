/*
 * Checks the data source tree panel against a temporary folder of logs that a generated diagnosis
 * properties file names. The setup points the configuration at that file before any panel exists.
 * Each test then builds a panel, lets it load its sources and polls the tree until the expected
 * nodes appear. One test drives selection and expansion on the event thread and checks the loading
 * events; the other looks entries up by path.
 */
package valravio.highlevel.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.diagnosis.ConfigurationManager;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventListener;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent.LoadingStatus;

/**
 * The data source tree over a local folder of logs, configured in a diagnosis properties file.
 * Runs under a display (Xvfb).
 */
public class DatasourcesTreePanelTest
{
  /**
   * Upper bound for each polling loop in waitForChild; a node that has not appeared within 10
   * seconds fails the test.
   */
  private static final long TIMEOUT_MS = 10000;

  @Rule
  public TemporaryFolder folder_ = new TemporaryFolder();

  /**
   * Folder of the single match; the second test looks its entry up by this absolute path.
   */
  private File match_;

  @Before
  public void setUp() throws IOException
  {
    File logs = folder_.newFolder("logs");
    match_ = new File(logs, "match1");
    match_.mkdir();
    // The local source looks at the names only.
    new File(match_, "game.rcg").createNewFile();
    new File(match_, "game.rcl").createNewFile();
    new File(match_, "ValraVio_3.str").createNewFile();

    File properties = folder_.newFile("diagnosis.properties");
    FileWriter writer = new FileWriter(properties);
    // The entry names a source Local, gives its class and, after the comma, the logs folder it
    // serves.
    writer.write("Local=valravio.highlevel.gui.diagnosis.datasources.sourcetypes.ValraVioLocalDataSource,"
        + logs.getAbsolutePath() + "\n");
    writer.close();
    // Must run before a panel is built, since the panel reads the configured sources when its root
    // loads.
    ConfigurationManager.setConfigLocation(properties.getAbsolutePath());
  }

  @Test
  public void expandingASourceLoadsItInTheBackgroundAndShowsItsEntries() throws Exception
  {
    // Synchronized because the loading events may be published from the background loading thread
    // while the test thread reads the list.
    final List<LoadingStatus> statuses = Collections.synchronizedList(new ArrayList<LoadingStatus>());
    DiagnosisEventHandler.getInstance().subscribe(new DiagnosisEventListener()
    {
      public void onDiagnosisEvent(DiagnosisEvent event)
      {
        // The cast holds because the subscription below is limited to LoadingStatusChangedEvent.
        statuses.add(((LoadingStatusChangedEvent) event).getLoadingStatus());
      }
    }, LoadingStatusChangedEvent.class);

    // A one-element array lets the Runnable hand the panel it built on the event thread back to
    // the test.
    final DatasourcesTreePanel[] panel = new DatasourcesTreePanel[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        panel[0] = new DatasourcesTreePanel();
      }
    });
    final JTree tree = (JTree) panel[0].getComponenent();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

    // The root is expanded at once, which reads the configured sources.
    final DefaultMutableTreeNode local = waitForChild(root, "Local");
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tree.setSelectionPath(new TreePath(local.getPath()));
        tree.expandPath(new TreePath(local.getPath()));
      }
    });
    // A selected source node gives no context entry.
    assertNull(panel[0].getContextEntry());

    final DefaultMutableTreeNode match = waitForChild(local, "match1");
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tree.setSelectionPath(new TreePath(match.getPath()));
      }
    });
    ContextEntry entry = panel[0].getContextEntry();
    assertEquals("match1", entry.getContextTitle());
    assertTrue(entry.isDefinedResource(ContextEntry.RCG));
    assertTrue(entry.isDefinedResource(ContextEntry.RCL));
    // The .str file numbered 3 shows up as resource STR_UNUM + 3.
    assertTrue(entry.isDefinedResource(ContextEntry.STR_UNUM + 3));

    // One load for the root and one for the local source, each reported before and after.
    assertEquals(4, statuses.size());
    assertEquals(LoadingStatus.LOADING, statuses.get(0));
    assertEquals(LoadingStatus.DONE, statuses.get(3));
  }

  @Test
  public void findContextEntryLoadsTheSourcesAndFindsALocalEntryByItsPath() throws Exception
  {
    DatasourcesTreePanel panel = new DatasourcesTreePanel();

    ContextEntry entry = panel.findContextEntry(match_.getAbsolutePath());
    assertEquals("match1", entry.getContextTitle());

    // A path outside the configured logs folder, and never created, finds no entry.
    assertNull(panel.findContextEntry(new File(folder_.getRoot(), "other").getAbsolutePath()));

    // The tree's own load of the root, started with the panel, still shows the source.
    waitForChild((DefaultMutableTreeNode) ((JTree) panel.getComponenent()).getModel().getRoot(), "Local");
  }

  /**
   * Waits until the tree shows a child of the parent with the given text.
   */
  private static DefaultMutableTreeNode waitForChild(final DefaultMutableTreeNode parent, final String text)
      throws Exception
  {
    final DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    // Polls until the node turns up or the timeout passes; the assertion below reports a miss.
    while (found[0] == null && System.currentTimeMillis() < end)
    {
      // The children are read on the event thread, so the scan does not race with updates to the
      // tree model.
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          for (int i = 0; i < parent.getChildCount(); i++)
          {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            // The loop does not stop at a match, so among children with equal text the last one
            // wins.
            if (text.equals(child.toString()))
              found[0] = child;
          }
        }
      });
      Thread.sleep(20);
    }
    assertTrue("no tree node " + text, found[0] != null);
    return found[0];
  }
}
