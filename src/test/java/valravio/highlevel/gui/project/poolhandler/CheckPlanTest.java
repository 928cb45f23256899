package valravio.highlevel.gui.project.poolhandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;

/**
 * CheckPlan from the repository root: it loads the plan pool of a project file and reports on
 * the console.
 */
public class CheckPlanTest {

  @Test
  public void loadsThePlansOfTheDataSetProject() {
    String[] out = runMain("data/standard/project.xml");

    Assert.assertEquals("Loading plan elements...\n", out[0]);
    Assert.assertFalse(out[1], out[1].contains("Error"));
  }

  /** The plan editor's check: every path of the player's plan is consistent, none is an error. */
  @Test
  public void checkingAPlanFindsNoConflictsOnItsConsistentPaths() {
    PrintStream err = System.err;
    ByteArrayOutputStream err_buffer = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err_buffer, true));
    CheckPlan check_plan;
    try {
      HighLevelProject project = new HighLevelProject(
          new ProjectXMLHandler(new File("data/standard/project.xml")).getProjectPath());
      PlanElementPoolHandler pool = new PlanElementPoolHandler(project, new ConsoleUserInfo());
      check_plan = new CheckPlan(pool, new ConsoleUserInfo());
      check_plan.start(((PlanXMLHandler) pool.getElement("player")).getRootNode());
    } finally {
      System.setErr(err);
    }

    Assert.assertEquals("", err_buffer.toString());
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
