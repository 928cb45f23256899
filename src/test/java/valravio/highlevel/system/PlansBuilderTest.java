/*
 * Loads two plan files that name each other as plan elements and checks that both end up in the
 * pool. The test writes the files into a temporary folder and points the static
 * HighLevelConst.PLAN_DIR there while PlansBuilder.initPlans runs. It then restores the old value.
 */
package valravio.highlevel.system;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.HighLevelConst;

/**
 * Plan files loaded by PlansBuilder into a plan pool.
 */
public class PlansBuilderTest
{
  @Rule
  public TemporaryFolder dir_ = new TemporaryFolder();

  /**
   * Writes name.xml with the given internal name and a single top element that refers to sub_plan
   * by name.
   */
  private void writePlan(String name, String sub_plan) throws Exception
  {
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<plan xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"plan.xsd\">"
        + "<internal-name>" + name + "</internal-name><top-elements><plan-element><name>" + sub_plan
        + "</name></plan-element></top-elements></plan>";
    // The file name matches the internal name.
    Files.write(new File(dir_.getRoot(), name + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void plansReferringToEachOtherAreBothLoaded() throws Exception
  {
    // Each written file refers to plan.xsd by a relative location, so a copy is put next to them.
    Files.copy(new File("data/xsd/plan.xsd").toPath(), new File(dir_.getRoot(), "plan.xsd").toPath());
    writePlan("subBeforeKickOff", "subGoalieCatch");
    writePlan("subGoalieCatch", "subBeforeKickOff");
    Storage storage = new SingleStateStorage();
    PlanElementPool pool = new PlanElementPool();
    String plan_dir = HighLevelConst.PLAN_DIR;
    // PLAN_DIR is static and shared, and the trailing slash matches the form the code joins file
    // names onto.
    HighLevelConst.PLAN_DIR = dir_.getRoot().getPath() + "/";
    try {
      new PlansBuilder(new Prolog(new ConditionsGateway(storage, new PrologTest.TestEvaluation()), storage), pool)
          .initPlans(HighLevelConst.PLAN_DIR);
    } finally {
      // Restored in finally, so later tests see the old directory even if initPlans throws.
      HighLevelConst.PLAN_DIR = plan_dir;
    }
    Assert.assertTrue(pool.containsElement("subBeforeKickOff"));
    Assert.assertTrue(pool.containsElement("subGoalieCatch"));
  }
}
