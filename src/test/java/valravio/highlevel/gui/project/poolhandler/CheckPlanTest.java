package valravio.highlevel.gui.project.poolhandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.generation.PreProcessorTest;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;

/**
 * CheckPlan from the repository root: it loads the plan pool of a project file and reports on
 * the console.
 */
public class CheckPlanTest {

  @Rule
  public TemporaryFolder folder_ = new TemporaryFolder();

  /** Every plan of the data set is checked, the coach's path without conditions included. */
  @Test
  public void checksThePlansOfTheDataSetProjectWithoutConflicts() {
    // out[0] is standard output, out[1] standard error.
    String[] out = runMain("data/standard/project.xml");

    // The ignore-list warning is removed, so the test passes whether or not that file is present.
    Assert.assertEquals("Loading plan elements...\n", out[0].replace(IGNORE_LIST_MISSING, ""));
    Assert.assertEquals("", out[1]);
  }

  /** The coach's invariant !changePlayersAllowed contradicts a child's precondition. */
  @Test
  public void aContradictionOnAPathIsReportedWithItsConditions() throws IOException {
    // the schema locations point to the xsd folder beside standard, as in the data set
    for (String dir : new String[] { "standard", "xsd" }) {
      // Both folders are copied so the relative schema locations still resolve from the copy.
      PreProcessorTest.copy(new File("data", dir), new File(folder_.getRoot(), dir));
    }
    File standard = new File(folder_.getRoot(), "standard");
    // project.xml names its folders through data/standard. Rewriting that makes the copy's plans
    // load instead of the repository's.
    replace(new File(standard, "project.xml"), "data/standard", standard.getPath());
    // String.replace changes every false in coach.xml, not just one.
    replace(new File(standard, "plans/coach.xml"), "false", "!changePlayersAllowed");

    String[] out = runMain(new File(standard, "project.xml").getPath());

    // A path's head line comes first, then each clashing invariant (Inv) or precondition (Pre)
    // with its condition and the element it belongs to.
    Assert.assertEquals("Loading plan elements...\n"
        + "Warning: coach: changePlayersAllowed\n"
        + "Warning:   Inv: !changePlayersAllowed : coach\n"
        + "Warning:   Pre: changePlayersAllowed : sendInitialPlayerChange\n",
        out[0].replace(IGNORE_LIST_MISSING, ""));
    Assert.assertEquals("", out[1]);
  }

  /** The plan editor's check: every path of the player's plan is consistent, none is an error. */
  @Test
  public void checkingAPlanFindsNoConflictsOnItsConsistentPaths() {
    PrintStream err = System.err;
    ByteArrayOutputStream err_buffer = new ByteArrayOutputStream();
    // CheckPlan reports errors on standard error; the buffer must stay empty. The finally restores
    // System.err even on failure.
    System.setErr(new PrintStream(err_buffer, true));
    CheckPlan check_plan;
    try {
      HighLevelProject project = new HighLevelProject(
          new ProjectXMLHandler(new File("data/standard/project.xml")).getProjectPath());
      PlanElementPoolHandler pool = new PlanElementPoolHandler(project, new ConsoleUserInfo());
      check_plan = new CheckPlan(pool, new ConsoleUserInfo());
      // The check starts from the root node of the plan player.
      check_plan.start(((PlanXMLHandler) pool.getElement("player")).getRootNode());
    } finally {
      System.setErr(err);
    }

    Assert.assertEquals("", err_buffer.toString());
    // An empty list means no path of the plan has a conflict.
    Assert.assertTrue(check_plan.getPathInfoList().isEmpty());
  }

  @Test
  public void missingProjectFileIsReported() {
    Assert.assertEquals("Project file does not exist\n", runMain("data/standard/no-project.xml")[1]);
  }

  @Test
  public void missingArgumentPrintsUsage() {
    Assert.assertEquals("Usage: projectfilename\n", runMain()[1]);
  }

  /**
   * Built from the constant, so the warning still matches if the file name changes.
   */
  private static final String IGNORE_LIST_MISSING = "Warning: " + CheckPlan.IGNORE_LIST_FILE_NAME + " missing.\n";

  private static void replace(File file, String from, String to) throws IOException {
    Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath())).replace(from, to).getBytes());
  }

  /** Standard output and standard error of one run. */
  private static String[] runMain(String... args) {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream out_buffer = new ByteArrayOutputStream();
    ByteArrayOutputStream err_buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out_buffer, true));
    System.setErr(new PrintStream(err_buffer, true));
    try {
      CheckPlan.main(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] { out_buffer.toString(), err_buffer.toString() };
  }
}
