package valravio.highlevel.gui.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.DatasourcesTreePanel;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.impl.DefaultContextEntry;
import valravio.highlevel.system.FullStorage;
import valravio.toolkit.ToolkitFile;

/**
 * The diagnosis window over a local data source: a folder with a match's server log (rcg), its
 * command log (rcl) and the diagnosis storage (.str) of agent 3. Frames are opened through the
 * window's Desktop > Open menu on the match's tab. Runs under a display (Xvfb); the frames that
 * run the agent's behaviour (Visualization, DM Recalculation) read the data set under data/.
 */
public class DiagnosisWindowTest
{
  private static final long TIMEOUT_MS = 10000;

  private static final int UNUM = 3;

  private static final int CYCLE = 5;

  @Rule
  public TemporaryFolder folder_ = new TemporaryFolder();

  private File rcg_;

  private DiagnosisWindow window_;

  @Before
  public void setUp() throws Exception
  {
    File logs = folder_.newFolder("logs");
    File match = new File(logs, "match1");
    match.mkdir();

    rcg_ = new File(match, "20260101-ValraVio_1-vs-Enemy_0.rcg");
    writeRcg(rcg_);
    write(new File(match, "20260101-ValraVio_1-vs-Enemy_0.rcl"),
        "1,0\tRecv ValraVio_3: (dash 100)\n" + CYCLE + ",0\tRecv ValraVio_3: (kick 50 0)\n");

    FullStorage storage = new FullStorage();
    storage.addDecision(CYCLE, "!hasBall");
    storage.addDecision(CYCLE, "runToBall");
    ToolkitFile.serializeObject(new File(match, "ValraVio_" + UNUM + ".str").getAbsolutePath(), storage);

    File properties = folder_.newFile("diagnosis.properties");
    write(properties, "Local=valravio.highlevel.gui.diagnosis.datasources.sourcetypes.ValraVioLocalDataSource,"
        + logs.getAbsolutePath() + "\n");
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

    assertEquals("match1", entry.getContextTitle());
    assertTrue(entry.isAvailableResource(ContextEntry.RCG));
    assertTrue(entry.isAvailableResource(ContextEntry.RCL));
    assertTrue(entry.isAvailableResource(ContextEntry.STR_UNUM + UNUM));
  }

  @Test
  public void ballAndSelfOpenAtTheCurrentCycle() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    open("Ball", "Ball seen by agent " + UNUM);
    open("Self", "Self of agent " + UNUM);

    assertNotNull(findFrame(desktop, "Ball " + UNUM + " " + CYCLE));
    assertNotNull(findFrame(desktop, "Self " + UNUM + " " + CYCLE));
  }

  @Test
  public void statisticsOpenOnTheMatch() throws Exception
  {
    ContextDesktopPane desktop = openMatchTabAtCycle();

    open(DiagnosisWindow.STATISTICS);

    assertNotNull(findFrame(desktop, "Statistics"));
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

    open(DiagnosisWindow.DM_RECALC, DiagnosisWindow.DM_RECALC + " " + UNUM);

    assertNotNull(findFrame(desktop, DiagnosisWindow.DM_RECALC + " " + UNUM + " " + CYCLE));
  }

  /**
   * Expands the window's data source tree down to the match and selects it.
   */
  private ContextEntry selectMatchInTree() throws Exception
  {
    final DatasourcesTreePanel panel = window_.getDatasourcesTreePanel();
    final JTree tree = (JTree) panel.getComponenent();

    final DefaultMutableTreeNode local = waitForChild((DefaultMutableTreeNode) tree.getModel().getRoot(), "Local");
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tree.expandPath(new TreePath(local.getPath()));
      }
    });
    final DefaultMutableTreeNode match = waitForChild(local, "match1");
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tree.setSelectionPath(new TreePath(match.getPath()));
      }
    });
    return panel.getContextEntry();
  }

  /**
   * Opens the match's tab and moves the cycle scrollbar to CYCLE. The local source knows no
   * player logs, so the server log stands in for agent 3's own log.
   */
  private ContextDesktopPane openMatchTabAtCycle() throws Exception
  {
    final ContextEntry entry = selectMatchInTree();
    ((DefaultContextEntry) entry).setResourcePath(ContextEntry.RCG_UNUM + UNUM, rcg_);

    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window_.addDesktop(entry);
        window_.getScrollPanel().setCycle(CYCLE);
      }
    });
    ContextDesktopPane desktop = window_.getSelectedDesktop();
    assertEquals(CYCLE, desktop.getCurrentCycle());
    return desktop;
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
        JMenu open = (JMenu) findMenuItem(findMenuItem(window_.getJMenuBar(), "Desktop"), "Open");
        ((HideableMenuItem) open).checkAndSetVisibleRecursive(window_.getSelectedDesktop().getEntry());

        JMenuItem item = open;
        for (String text : path)
          item = findMenuItem(item, text);
        assertTrue(path[path.length - 1] + " is not offered", item.isVisible());

        item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1,
            false, MouseEvent.BUTTON1));
      }
    });
  }

  private static JMenuItem findMenuItem(Component parent, String text)
  {
    Component[] children = parent instanceof JMenu ? ((JMenu) parent).getMenuComponents()
        : ((JMenuBar) parent).getComponents();
    for (Component child : children)
    {
      if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText()))
        return (JMenuItem) child;
    }
    throw new AssertionError("no menu item " + text);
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

  private static DefaultMutableTreeNode waitForChild(final DefaultMutableTreeNode parent, final String text)
      throws Exception
  {
    final DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (found[0] == null && System.currentTimeMillis() < end)
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          for (int i = 0; i < parent.getChildCount(); i++)
          {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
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

  /**
   * A project file with an empty storage manager (the default one reads .str files), valid
   * against a schema next to it.
   */
  private File writeProject() throws IOException
  {
    File dir = folder_.newFolder("project");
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
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }
}
