/*
 * setUp writes a temporary match folder containing a ten-cycle rcg, an rcl and agent 3's storage,
 * rcg copy and network log. It then starts python3's http.server on a free port, writes a
 * properties file naming four sources, and builds the window on the Swing thread. Tests select an
 * entry with selectInTree, open its tab at CYCLE with openTabAtCycle, press menu items through
 * open or press, and find the resulting internal frames by titles such as "Ball 3 5". Tree nodes,
 * downloads and some frames can appear after the call that asks for them, so the helpers poll in
 * 20 ms steps up to TIMEOUT_MS. tearDown stops the server, resets the event handler singleton and
 * disposes the window.
 */
package valravio.highlevel.gui.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.DatasourcesTreePanel;
import valravio.highlevel.gui.VisualisationModifierFrame;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.VisualizableTestEntry;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.CloseCurrentTabEvent;
import valravio.highlevel.gui.diagnosis.events.impl.RestoreLastSavedStateEvent;
import valravio.highlevel.gui.diagnosis.frames.CommandCalculationFrame;
import valravio.highlevel.gui.diagnosis.frames.ConditionCalculationFrame;
import valravio.highlevel.system.FullStorage;
import valravio.system.ValraVioInitialisationException;
import valravio.toolkit.ToolkitFile;

/**
 * The diagnosis window over a local data source: a folder with a match's server log (rcg), its
 * command log (rcl) and agent 3's own files (its log, network log and diagnosis storage). Frames
 * are opened through the window's Desktop > Open menu on the match's tab. The window's other
 * sources are the data set's logged match, the visualizable test and a tournament server, which
 * python3's http.server plays with the data set's served folder. Runs under a display (Xvfb); the
 * frames that run the agent's behaviour read the data set under data/.
 */
public class DiagnosisWindowTest
{
  /**
   * The upper bound for every polling loop here: tree nodes, the server's start, downloads and
   * frames that open after a download.
   */
  private static final long TIMEOUT_MS = 10000;

  /**
   * The agent whose files setUp writes. It appears in the file names, in the rcl lines and as the
   * rcg's left player.
   */
  private static final int UNUM = 3;

  /**
   * The cycle each tab is moved to. Frames opened there carry it as the last number of their
   * titles.
   */
  private static final int CYCLE = 5;

  /**
   * The data set's logged match, which the Logs source also lists. The reload test compares
   * against its ValraVio_1.str.
   */
  private static final File LOGGED_MATCH = new File("data/diagnosis/logs/202612121402-ValraVio_0-vs-Enemy_0");

  @Rule
  public TemporaryFolder folder_ = new TemporaryFolder();

  /**
   * Compared with the entry's RCG resource, and must survive Clean.
   */
  private File rcg_;

  /**
   * The Remote source's download folder; downloaded files must land below it.
   */
  private File cache_;

  /**
   * Destroyed in tearDown.
   */
  private Process server_;

  private DiagnosisWindow window_;

  @Before
  public void setUp() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());

    // The Local source's root. Every file of the match goes into logs/match1, so the tree shows
    // match1 under Local.
    File logs = folder_.newFolder("logs");
    File match = new File(logs, "match1");
    match.mkdir();

    rcg_ = new File(match, "20260101-ValraVio_1-vs-Enemy_0.rcg");
    writeRcg(rcg_);
    // Commands received from ValraVio_3, one logged at cycle 1 and one at CYCLE.
    write(new File(match, "20260101-ValraVio_1-vs-Enemy_0.rcl"),
        "1,0\tRecv ValraVio_3: (dash 100)\n" + CYCLE + ",0\tRecv ValraVio_3: (kick 50 0)\n");

    FullStorage storage = new FullStorage();
    // Two decisions at CYCLE, serialized as ValraVio_3.str, so that the entry offers STR_UNUM + 3.
    storage.addDecision(CYCLE, "!hasBall");
    storage.addDecision(CYCLE, "runToBall");
    ToolkitFile.serializeObject(new File(match, "ValraVio_" + UNUM + ".str").getAbsolutePath(), storage);
    // The agent's own rcg is a copy of the server log; with it the entry offers RCG_UNUM + 3.
    Files.copy(rcg_.toPath(), new File(match, "ValraVio_" + UNUM + ".rcg").toPath());
    write(new File(match, "ValraVio_" + UNUM + "_network.log"), "(init l " + UNUM + " before_kick_off)\n");

    // Serves the data set's server folder. The Remote line below points at this port.
    int port = serve("data/diagnosis/server");
    cache_ = folder_.newFolder("cache");

    String sourcetypes = "valravio.highlevel.gui.diagnosis.datasources.sourcetypes.";
    File properties = folder_.newFile("diagnosis.properties");
    // Each line has the form name=source class[,arguments]. Local reads the temporary logs folder,
    // Logs reads the data set's logs, Tests takes no argument, and Remote takes the server URL and
    // the cache folder. selectInTree starts at these names.
    write(properties, "Local=" + sourcetypes + "ValraVioLocalDataSource," + logs.getAbsolutePath() + "\n"
        + "Logs=" + sourcetypes + "ValraVioLocalDataSource,data/diagnosis/logs\n"
        + "Tests=" + sourcetypes + "ValraVioVisualizableTestDataSource\n"
        + "Remote=" + sourcetypes + "ValraVioServerDataSource,http://127.0.0.1:" + port
        + "," + cache_.getAbsolutePath() + "\n");
    ConfigurationManager.setConfigLocation(properties.getAbsolutePath());

    final File project = writeProject();
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window_ = new DiagnosisWindow(project, "");
      }
    });
  }

  @After
  public void tearDown() throws Exception
  {
    // server_ is null when setUp stopped before serve, as with the headless skip.
    if (server_ != null)
      server_.destroy();
    // Windows never unsubscribe: a fresh event handler keeps this one from the next test's events.
    Field handler = DiagnosisEventHandler.class.getDeclaredField("instance_");
    handler.setAccessible(true);
    handler.set(null, null);
    // window_ stays null when setUp stopped before building it.
    if (window_ == null)
      return;
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window_.dispose();
      }
    });
  }

  @Test
  public void theLocalMatchShowsInTheWindowsTree() throws Exception
  {
    ContextEntry entry = selectMatchInTree();

    // The title is the match folder's name. Resource keys join a prefix with the unum, for example
    // STR_UNUM + 3.
    assertEquals("match1", entry.getContextTitle());
    assertEquals(rcg_, entry.getResource(ContextEntry.RCG));
    assertTrue(entry.isAvailableResource(ContextEntry.RCL));
    assertTrue(entry.isAvailableResource(ContextEntry.STR_UNUM + UNUM));
    assertTrue(entry.isAvailableResource(ContextEntry.RCG_UNUM + UNUM));
    assertTrue(entry.isAvailableResource(ContextEntry.LOG_UNUM + UNUM));
    assertEquals("ValraVio", entry.getMetaInfo().getAttribute("valravio_teamname"));
  }

  @Test
  public void theServersVisualizationOpensAtTheCurrentCycleAndFollowsIt() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    // VIS_SERVER is the server's item under Visualisation. Its frame title carries 101 before the
    // cycle.
    open(DiagnosisWindow.VISUALISATION, DiagnosisWindow.VIS_SERVER);
    assertNotNull(findFrame(desktop, DiagnosisWindow.VISUALISATION + " 101 " + CYCLE));

    // After the scrollbar moves to cycle 7, a frame titled with 7 must exist.
    setCycle(CYCLE + 2);
    assertNotNull(findFrame(desktop, DiagnosisWindow.VISUALISATION + " 101 " + (CYCLE + 2)));
  }

  @Test
  public void cleanKeepsTheFilesOfALocalMatch() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    // Clean on a local match must keep the match's files.
    press(findMenuItem(desktop.getPopupMenu(), "Clean"));

    assertTrue(rcg_.exists());
  }

  @Test
  public void theDebugAgentReplaysAnAgentOfTheDataSetsMatch() throws Exception
  {
    // The first node under Logs starting with 2026 is the data set's match. Its debug agent item
    // is numbered 1, not UNUM.
    ContextDesktopPane desktop = openTabAtCycle(selectInTree("Logs", "2026"));

    open(DiagnosisWindow.DEBUG_AGENT, DiagnosisWindow.DEBUG_AGENT + " 1");

    assertNotNull(findFrame(desktop, DiagnosisWindow.DEBUG_AGENT + " 1 " + CYCLE));
  }

  @Test
  public void theTestVisualizationFollowsTheCycle() throws Exception
  {
    // The Tests source names its entry by the test entry's class name.
    openTabAtCycle(selectInTree("Tests", VisualizableTestEntry.class.getName()));

    open(DiagnosisWindow.TEST_VISUALIZATION);
    // It opens as a top-level window rather than an internal frame, so it is found among
    // Frame.getFrames and disposed here.
    Frame test_visualization = findWindow(DiagnosisWindow.TEST_VISUALIZATION);
    try
    {
      setCycle(CYCLE + 2);
      // The label shows the cycle with one space on each side.
      assertTrue(hasLabel(test_visualization, " Cycle " + (CYCLE + 2) + " "));
    }
    finally
    {
      test_visualization.dispose();
    }
  }

  @Test
  public void aTournamentMatchIsDownloadedForItsStatisticsAndCleanedAgain() throws Exception
  {
    // Below Remote the path runs through the date node to the match of that day that started at
    // 14:02.
    final ContextEntry entry = selectInTree("Remote", "12.12.2026", "[2026-12-12 14:02]");
    ContextDesktopPane desktop = openTabAtCycle(entry);

    // Statistics opens only once its files are downloaded, so its frame is waited for.
    open(DiagnosisWindow.STATISTICS);
    waitFor(desktop, "Statistics");
    File rcg = (File) entry.getResource(ContextEntry.RCG);
    assertTrue(rcg.exists());
    // The downloaded rcg is stored under the cache folder, and Clean must delete it again.
    assertTrue(rcg.getPath().startsWith(cache_.getPath()));

    press(findMenuItem(desktop.getPopupMenu(), "Clean"));
    assertTrue(!rcg.exists());
  }

  @Test
  public void reloadDownloadsAllFilesOfATournamentMatch() throws Exception
  {
    final ContextEntry entry = selectInTree("Remote", "12.12.2026", "[2026-12-12 14:02]");
    ContextDesktopPane desktop = openTabAtCycle(entry);

    // Reload fetches every file of the match, agent 1's storage among them.
    press(findMenuItem(desktop.getPopupMenu(), "Reload"));

    // The agent's storage is served gzipped and unpacked on download.
    long length = new File(LOGGED_MATCH, "ValraVio_1.str").length();
    // The file grows while the test runs, so its length is polled until it equals the data set's
    // unpacked copy, or the timeout passes.
    File str = (File) entry.getResource(ContextEntry.STR_UNUM + 1);
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (str.length() != length && System.currentTimeMillis() < end)
      Thread.sleep(20);
    assertEquals(length, str.length());
  }

  @Test
  public void aSavedWorldStateIsLoadedForEditing() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();
    // Save WorldState writes ws_xml.xml in the working directory. The finally block removes it so
    // later tests start without it.
    File saved = new File("ws_xml.xml");
    try
    {
      press(findMenuItem(desktop.getPopupMenu(), "Save WorldState"));
      assertTrue(saved.exists());

      // Loading must add an editing frame to the tab's desktop.
      press(findMenuItem(desktop.getPopupMenu(), "Load WorldState"));
      boolean opened = false;
      for (JInternalFrame frame : desktop.getAllFrames())
        opened |= frame instanceof VisualisationModifierFrame;
      assertTrue(opened);
    }
    finally
    {
      saved.delete();
    }
  }

  @Test
  public void ballAndSelfOpenAtTheCurrentCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    // Each path is a submenu followed by the agent's item. Both frames must open at CYCLE.
    open("Ball", "Ball seen by agent " + UNUM);
    open("Self", "Self of agent " + UNUM);

    assertNotNull(findFrame(desktop, "Ball " + UNUM + " " + CYCLE));
    assertNotNull(findFrame(desktop, "Self " + UNUM + " " + CYCLE));
  }

  @Test
  public void visualizationOfAnAgentOpensAtTheCurrentCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    open(DiagnosisWindow.VISUALISATION, DiagnosisWindow.VISUALISATION + " " + UNUM);

    assertNotNull(findFrame(desktop, DiagnosisWindow.VISUALISATION + " " + UNUM + " " + CYCLE));
  }

  @Test
  public void dmRecalculationOpensAtTheCurrentCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    // DM_RECALC names both the submenu and, with the unum, its item.
    open(DiagnosisWindow.DM_RECALC, DiagnosisWindow.DM_RECALC + " " + UNUM);

    assertNotNull(findFrame(desktop, DiagnosisWindow.DM_RECALC + " " + UNUM + " " + CYCLE));
  }

  @Test
  public void debugInfoShowsTheAgentsValuesOfTheCurrentCycleAndFollowsIt() throws Exception
  {
    // The expected values come from the data set's agent 1, read through the window's storage
    // manager.
    ContextEntry entry = selectInTree("Logs", "2026");
    ContextDesktopPane desktop = openTabAtCycle(entry);

    open(DiagnosisWindow.DEBUG_INFO, DiagnosisWindow.DEBUG_INFO + " 1");
    JInternalFrame frame = findFrame(desktop, DiagnosisWindow.DEBUG_INFO + " 1 " + CYCLE);
    String str = ((File) entry.getResource(ContextEntry.STR_UNUM + 1)).getAbsolutePath();
    List<String> rows = debugInfoRows(str, CYCLE);
    // An empty cycle would make the equality below hold trivially.
    assertTrue(!rows.isEmpty());
    assertEquals(rows, tableRows(frame));

    // The same frame object must take the new cycle's title and rows.
    setCycle(CYCLE + 1);
    assertEquals(DiagnosisWindow.DEBUG_INFO + " 1 " + (CYCLE + 1), frame.getTitle());
    assertEquals(debugInfoRows(str, CYCLE + 1), tableRows(frame));
  }

  @Test
  public void conditionCalculationOpensAtTheCurrentCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    // The submenu's and the item's texts differ here, unlike the other frames.
    open("Condition Calculation", "Open Condition Calculation for " + UNUM);

    assertNotNull(findFrame(desktop, "Condition Calculation " + UNUM + " " + CYCLE));
  }

  @Test
  public void calculationFramesTellTheirCallerWhenTheAgentsLogCannotBeRead() throws Exception
  {
    // A path in the temp folder that is never created.
    String missing = new File(folder_.getRoot(), "missing.rcg").getPath();
    try
    {
      // Built directly rather than through the menu. The empty catch accepts exactly the
      // ValraVioInitialisationException each constructor must throw.
      new CommandCalculationFrame(6000, rcg_.getPath(), missing, CYCLE, UNUM);
      fail("Command Calculation opened without the agent's log");
    }
    catch (ValraVioInitialisationException exc)
    {
    }
    try
    {
      new ConditionCalculationFrame(6000, rcg_.getPath(), missing, CYCLE, UNUM);
      fail("Condition Calculation opened without the agent's log");
    }
    catch (ValraVioInitialisationException exc)
    {
    }
  }

  @Test
  public void saveAndLoadWorldStateFromTheTreeWithNoTabOpenAreIgnored() throws Exception
  {
    // Selects the match without opening a tab, so the popup's world-state items have no desktop to
    // work on.
    selectMatchInTree();
    final JTree tree = (JTree) window_.getDatasourcesTreePanel().getComponenent();
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        // A right click on the selected match shows the tree's popup menu.
        Rectangle row = tree.getPathBounds(tree.getSelectionPath());
        // A right-button press with popupTrigger set, one pixel inside the selected row.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
            row.x + 1, row.y + 1, 1, true, MouseEvent.BUTTON3));
      }
    });
    // While the popup shows, it is the first element of the menu selection path.
    JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];

    // The items' tasks only print what they throw.
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream system_err = System.err;
    // Stderr is captured so that anything printed shows up in the assertion message. The finally
    // block restores it even if a press fails.
    System.setErr(new PrintStream(err, true));
    try
    {
      press(findMenuItem(popup, "Save WorldState"));
      press(findMenuItem(popup, "Load WorldState"));
    }
    finally
    {
      System.setErr(system_err);
    }

    // Neither item may throw or write the file, and afterwards a tab must still open and work as
    // usual.
    assertTrue(err.toString(), !err.toString().contains("Exception"));
    assertTrue(!new File("ws_xml.xml").exists());
    ContextDesktopPane desktop = openMatchTabAtCycle();
    open("Ball", "Ball seen by agent " + UNUM);
    assertNotNull(findFrame(desktop, "Ball " + UNUM + " " + CYCLE));
  }

  @Test
  public void aTabClosedWithoutFramesIsRestoredAtItsCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          // Both events are published in one event-thread run. The restored tab must show the same
          // entry at CYCLE.
          DiagnosisEventHandler.getInstance().publish(new CloseCurrentTabEvent());
          DiagnosisEventHandler.getInstance().publish(new RestoreLastSavedStateEvent());
        }
      });
      assertEquals(desktop.getEntry(), window_.getSelectedDesktop().getEntry());
      assertEquals(CYCLE, window_.getSelectedDesktop().getCurrentCycle());
    }
    finally
    {
      // Removed so that a later test or run does not start with a saved state.
      new File("diagnosis_state.sav").delete();
    }
  }

  private ContextEntry selectMatchInTree() throws Exception
  {
    return selectInTree("Local", "match1");
  }

  /**
   * Expands the window's data source tree along the nodes whose labels start with the given
   * texts and selects the last one.
   */
  private ContextEntry selectInTree(String... path) throws Exception
  {
    final DatasourcesTreePanel panel = window_.getDatasourcesTreePanel();
    final JTree tree = (JTree) panel.getComponenent();

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
    for (String text : path)
    {
      final DefaultMutableTreeNode parent = node;
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          // Expanding the parent lets its children load. waitForChild then polls for the one whose
          // label starts with the text.
          tree.expandPath(new TreePath(parent.getPath()));
        }
      });
      // If several children start with the text, the last one waitForChild sees is used.
      node = waitForChild(parent, text);
    }
    final DefaultMutableTreeNode selected = node;
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tree.setSelectionPath(new TreePath(selected.getPath()));
      }
    });
    // The panel reports the entry of the node just selected.
    return panel.getContextEntry();
  }

  private ContextDesktopPane openMatchTabAtCycle() throws Exception
  {
    return openTabAtCycle(selectMatchInTree());
  }

  /**
   * Opens the entry's tab and moves the cycle scrollbar to CYCLE.
   */
  private ContextDesktopPane openTabAtCycle(final ContextEntry entry) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window_.addDesktop(entry);
      }
    });
    // The assert fails early if the scrollbar did not reach CYCLE.
    setCycle(CYCLE);
    ContextDesktopPane desktop = window_.getSelectedDesktop();
    assertEquals(CYCLE, desktop.getCurrentCycle());
    return desktop;
  }

  private void setCycle(final int cycle) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window_.getScrollPanel().setCycle(cycle);
      }
    });
  }

  /**
   * Presses the item at the given path below Desktop > Open, as a user does; the item must be
   * offered for the tab's entry.
   */
  private void open(final String... path) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        // Items are shown or hidden per entry, so visibility is set for the selected tab's entry
        // before the search. This makes the visibility assert meaningful.
        JMenu open = (JMenu) findMenuItem(findMenuItem(window_.getJMenuBar(), "Desktop"), "Open");
        ((HideableMenuItem) open).checkAndSetVisibleRecursive(window_.getSelectedDesktop().getEntry());

        JMenuItem item = open;
        // Each text is looked up among the previous item's direct children; a missing one throws
        // AssertionError.
        for (String text : path)
          item = findMenuItem(item, text);
        assertTrue(path[path.length - 1] + " is not offered", item.isVisible());

        // Pressed in the same event-thread run in which visibility was set.
        pressNow(item);
      }
    });
  }

  /**
   * Presses an item of a menu, as a user does.
   */
  private static void press(final JMenuItem item) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        pressNow(item);
      }
    });
  }

  private static void pressNow(JMenuItem item)
  {
    // Dispatched straight to the item, so the item need not be on screen or part of an open menu.
    item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1,
        false, MouseEvent.BUTTON1));
  }

  private static JMenuItem findMenuItem(Component parent, String text)
  {
    // A JMenu keeps its items in its popup, so getMenuComponents is used for it. Other parents,
    // such as the menu bar or a popup menu, give their direct children through getComponents.
    Component[] children = parent instanceof JMenu ? ((JMenu) parent).getMenuComponents()
        : ((Container) parent).getComponents();
    for (Component child : children)
    {
      if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText()))
        return (JMenuItem) child;
    }
    throw new AssertionError("no menu item " + text);
  }

  /**
   * The debug info the window's storage manager holds for the cycle, as "name value" rows, sorted.
   */
  private List<String> debugInfoRows(String str, int cycle)
  {
    StorageManager storage_manager = window_.getStorageManager();
    List<String> rows = new ArrayList<String>();
    // Text, int and double debug info are merged. A kind with nothing stored for the cycle adds no
    // row.
    addRows(rows, storage_manager.getDebugInfos(str).get(cycle));
    addRows(rows, storage_manager.getIntDebugInfos(str).get(cycle));
    addRows(rows, storage_manager.getDoubleDebugInfos(str).get(cycle));
    // Sorted as tableRows sorts, so the order of the table's rows does not matter.
    Collections.sort(rows);
    return rows;
  }

  private static void addRows(List<String> rows, Map<String, ? extends List<?>> debug_info)
  {
    if (debug_info == null)
      return;
    for (String name : debug_info.keySet())
    {
      for (Object value : debug_info.get(name))
        rows.add(name + " " + value);
    }
  }

  /**
   * The rows of the first table in the container, as its cells joined with spaces, sorted.
   */
  private static List<String> tableRows(Container container)
  {
    for (Component child : container.getComponents())
    {
      if (child instanceof JTable)
      {
        JTable table = (JTable) child;
        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++)
          rows.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1));
        Collections.sort(rows);
        return rows;
      }
      if (child instanceof Container)
      {
        List<String> rows = tableRows((Container) child);
        if (rows != null)
          return rows;
      }
    }
    // null means no table anywhere below the container.
    return null;
  }

  private static JInternalFrame findFrame(ContextDesktopPane desktop, String title)
  {
    List<String> titles = new ArrayList<String>();
    for (JInternalFrame frame : desktop.getAllFrames())
    {
      if (title.equals(frame.getTitle()))
        return frame;
      titles.add(frame.getTitle());
    }
    throw new AssertionError("no frame " + title + " in " + titles);
  }

  /**
   * Waits for a frame that opens once its resources are downloaded.
   */
  private static void waitFor(ContextDesktopPane desktop, String title) throws Exception
  {
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (System.currentTimeMillis() < end)
    {
      for (JInternalFrame frame : desktop.getAllFrames())
      {
        if (title.equals(frame.getTitle()))
          return;
      }
      Thread.sleep(20);
    }
    // If the frame never showed, findFrame fails with the list of titles that do exist.
    findFrame(desktop, title);
  }

  private static Frame findWindow(String title)
  {
    for (Frame frame : Frame.getFrames())
    {
      // Only a visible frame counts, so windows disposed earlier are skipped.
      if (title.equals(frame.getTitle()) && frame.isVisible())
        return frame;
    }
    throw new AssertionError("no window " + title);
  }

  private static boolean hasLabel(Container container, String text)
  {
    for (Component child : container.getComponents())
    {
      if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
        return true;
      if (child instanceof Container && hasLabel((Container) child, text))
        return true;
    }
    return false;
  }

  private static DefaultMutableTreeNode waitForChild(final DefaultMutableTreeNode parent, final String text)
      throws Exception
  {
    // A one-element array lets the event-thread runnable hand its result back to this thread.
    final DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (found[0] == null && System.currentTimeMillis() < end)
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          // The children are read on the event thread, where the tree's nodes are changed.
          for (int i = 0; i < parent.getChildCount(); i++)
          {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (child.toString().startsWith(text))
              found[0] = child;
          }
        }
      });
      // Sleeps even after a hit, which adds at most 20 ms.
      Thread.sleep(20);
    }
    assertTrue("no tree node " + text, found[0] != null);
    return found[0];
  }

  /**
   * Serves a folder with python3's http.server, as a tournament server's directory listing, on a
   * free port, and waits until it answers.
   */
  private int serve(String folder) throws Exception
  {
    // Port 0 makes the system pick a free port. The socket is closed so python can bind that
    // number.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    // Output is discarded, so the process never blocks on a full pipe that nobody reads.
    server_ = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
        "--directory", folder).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    // Retries a connection every 50 ms until the server accepts. After TIMEOUT_MS the last failure
    // is rethrown.
    while (true)
    {
      try
      {
        new Socket("127.0.0.1", port).close();
        return port;
      }
      catch (IOException exc)
      {
        if (System.currentTimeMillis() > end)
          throw exc;
        Thread.sleep(50);
      }
    }
  }

  /**
   * A project file with an empty storage manager (the default one reads .str files), valid
   * against a schema next to it.
   */
  private File writeProject() throws IOException
  {
    File dir = folder_.newFolder("project");
    // The schema accepts any children under project, so the project file validates.
    write(new File(dir, "project.xsd"),
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
        + "  <xs:element name=\"project\">\n"
        + "    <xs:complexType>\n"
        + "      <xs:sequence>\n"
        + "        <xs:any processContents=\"skip\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n"
        + "      </xs:sequence>\n"
        + "    </xs:complexType>\n"
        + "  </xs:element>\n"
        + "</xs:schema>\n");
    File project = new File(dir, "project.xml");
    write(project,
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"project.xsd\">\n"
        + "  <internal-name>test</internal-name>\n"
        + "  <project-path>" + dir.getAbsolutePath() + "</project-path>\n"
        + "  <xsd-path>" + dir.getAbsolutePath() + "</xsd-path>\n"
        + "  <xsd/>\n"
        + "  <storage-manager/>\n"
        + "  <additional-conditions/>\n"
        + "</project>\n");
    return project;
  }

  /**
   * Ten cycles of a match: agent 3 of the left team walks towards the ball, which rolls to the
   * right; the right goalie stands in its goal.
   */
  private static void writeRcg(File rcg) throws IOException
  {
    StringBuilder log = new StringBuilder();
    // Header and parameter lines come first. The playmode changes to play_on at cycle 1, before
    // the first show line.
    log.append("ULG4\n");
    log.append("(server_param (goal_width 14.02)(ball_decay 0.94))\n");
    log.append("(player_param (player_types 1))\n");
    log.append("(player_type (id 0)(player_speed_max 1.05)(stamina_inc_max 45)(player_decay 0.4)"
        + "(inertia_moment 5)(dash_power_rate 0.006)(player_size 0.3)(kickable_margin 0.7)(kick_rand 0.1)"
        + "(extra_stamina 50)(effort_max 1)(effort_min 0.6))\n");
    log.append("(playmode 0 before_kick_off)\n");
    log.append("(team 0 ValraVio Enemy 0 0)\n");
    log.append("(playmode 1 play_on)\n");
    for (int cycle = 1; cycle <= 10; cycle++)
    {
      // The ball's x is 0.5 times the cycle, and agent 3's x is -10 plus 0.6 times the cycle. At
      // cycle 5 that gives a ball at 2.5 and a player at -7.0.
      double ball_x = 0.5 * cycle;
      double player_x = -10 + 0.6 * cycle;
      log.append("(show " + cycle + " ((b) " + ball_x + " 0 0.5 0)"
          + " ((l " + UNUM + ") 0 0x1 " + player_x + " 1 0.6 0 0 0 (v h 90) (s 8000 1 1) (c 0 0 0 0 0 0 0 0 0 0 0))"
          + " ((r 1) 0 0x9 50 0 0 0 180 0 (v h 90) (s 8000 1 1) (c 0 0 0 0 0 0 0 0 0 0 0)))\n");
    }
    write(rcg, log.toString());
  }

  private static void write(File file, String text) throws IOException
  {
    // FileWriter uses the platform's default charset.
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }
}
