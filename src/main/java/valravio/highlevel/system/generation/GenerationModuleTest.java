/*
 * Tests the full generation pipeline: Prolog code, action classes and plans are generated from the
 * module data directory, and the resulting plan is then driven through decision making. init()
 * does the generation, loads every compiled action class through its (Prolog, Execution)
 * constructor into a static PlanElementPool, and builds plans from the plan directory using the
 * same Prolog instance. testModuleWithDecisionMaking advances the gateway clock step by step and
 * compares each first decision with a fixed list. The two methods prefixed with X do not start
 * with "test", so a JUnit 3 style runner skips them. Generated .java and .class files are cleared
 * before and after each test.
 */
package valravio.highlevel.system.generation;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Evaluation;
import valravio.highlevel.system.Execution;
import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.HighLevelTestBase;
import valravio.highlevel.system.PlanElementPool;
import valravio.highlevel.system.PlansBuilder;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.Storage;
import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.Plan;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.filefilter.ClassFileFilter;
import valravio.toolkit.filefilter.JavaFileFilter;

public class GenerationModuleTest extends HighLevelTestBase {

  private static final String GENERATED_ACTIONS_SRC_DIR = "test/valravio/highlevel/generatedactions/";
  /**
   * This class directory differs from the one ActionSourceGeneratorTest clears.
   */
  private static final String GENERATED_ACTIONS_CLASS_DIR = "classes/valravio/highlevel/generatedactions/";

  /**
   * Static and reassigned by each init() call; it is the gateway the decision test steps through
   * time.
   */
  private static HighLevelGateway gw_;
  private static final String PLAN_NAME = "plan1";
  /**
   * Created once when the class loads and never reset, so each init() call adds its actions to the
   * same pool.
   */
  private static PlanElementPool plan_pool_ = new PlanElementPool();

  public GenerationModuleTest(String aName) {
    super(aName);

    // File(".") resolves to the process working directory, which is logged here.
    File file = new File(".");
    System.out.println("working dir of GenenrationModuleTest is " + file.getAbsolutePath());

  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    removeTestFiles();
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();

    removeTestFiles();
  }

  private static void removeTestFiles() {
    emptyDir(getTestHome() + GENERATED_ACTIONS_SRC_DIR, new JavaFileFilter());
    emptyDir(getTestHome() + GENERATED_ACTIONS_CLASS_DIR, new ClassFileFilter());
  }

  private static Plan createReferencePlan() {

    return null;
  }

  /**
   * Index i is the decision expected at time step i, from "plan1" at step 0 to "Finished" at step
   * 19. The array has 20 entries, so the listener must report finished within 20 steps.
   */
  private static String[] generateDecisions() {

    String[] decisions = new String[20];
    decisions[0] = "plan1";
    decisions[1] = "Action2";
    decisions[2] = "Action1";
    decisions[3] = "Action2";
    decisions[4] = "subplan1";
    decisions[5] = "Action3";
    decisions[6] = "Action1";
    decisions[7] = "Action2";
    decisions[8] = "Action1";
    decisions[9] = "Action3";
    decisions[10] = "Action3";
    decisions[11] = "Action3";
    decisions[12] = "subplan1";
    decisions[13] = "Action3";
    decisions[14] = "Action1";
    decisions[15] = "Action2";
    decisions[16] = "Action1";
    decisions[17] = "Action3";
    decisions[18] = "Action1";
    decisions[19] = "Finished";

    return decisions;
  }

  /**
   * The data directory is set before any generation step runs. Prolog code is generated first,
   * then actions, then plans.
   */
  private static void init() {

    HighLevelConst.setDataDir(getModuleDataDir());
    PreProcessor.generatePrologCode();
    ActionSourceGenerator.setDestinationDir(getTestHome() + "test");
    ActionSourceGenerator.generateActions();
    ActionSourceGenerator.generatePlans();

    String action_package = HighLevelConst.getActionsIniDoc().getRootElement().getChildTextNormalize(
        "action-package");

    Evaluation evaluation = new TestConditions();
    Execution execution = new TestExecution();

    // gw_ shares the evaluation and execution objects with the actions loaded below, but gets its
    // own data directory argument.
    gw_ = new HighLevelGateway(execution, evaluation, getModuleDataDir(), 1, 1155, true);

    // The actions and PlansBuilder use this separate storage, conditions gateway and Prolog, not
    // objects taken from gw_.
    Storage storage = new FullStorage();
    ConditionsGateway conditions_gw = new ConditionsGateway(storage, evaluation);
    Prolog prolog = new Prolog(conditions_gw, storage);

    File dir = HighLevelConst.createActionClassDir();

    for (File file : dir.listFiles(new ClassFileFilter())) {

      try {
        // The class name is the action package plus the file name without ".class"; for example,
        // Action1.class becomes <package>.Action1.
        String action_classname = (action_package + '.' + file.getName().replace(".class", ""));
        Class action_class = Class.forName(action_classname);
        Action action = (Action) getConstructor(action_class, Prolog.class, Execution.class).newInstance(prolog,
            execution);
        plan_pool_.addAction(action);
      } catch (ClassNotFoundException ex) {
        System.err.println("ClassNotFoundException");
        assertEquals("ClassNotFoundException", 1, 0);
      }
      catch (InstantiationException e) {
        System.err.println("InstantiationException");
        e.printStackTrace();
        assertEquals("InstantiationException", 1, 0);
      }
      catch (IllegalAccessException e) {
        System.err.println("IllegalAccessException");
        assertEquals("IlleglaAccessException", 1, 0);
      }
      catch (IllegalArgumentException e) {
        System.err.println("IllegalArgumentException");
        assertEquals("IllegalArgumentException", 1, 0);
      }
      catch (SecurityException e) {
        System.err.println("SecurityException");
        assertEquals("SecurityException", 1, 0);
      }
      catch (InvocationTargetException e) {
        System.err.println("InvocationTargetException");
        assertEquals("InvocationTargetException", 1, 0);
      }
    }

    // The plans are built only after the loop, once the pool holds every action that was loaded.
    PlansBuilder builder = new PlansBuilder(prolog, plan_pool_);
    builder.initPlans((HighLevelConst.PLAN_DIR));
  }

  public void XtestGenerationModule() {

    init();

    Plan result_plan = (Plan) plan_pool_.getPlanElement(PLAN_NAME);

    assertNotNull("plan should not be null", result_plan);
  }

  public void testModuleWithDecisionMaking() {

    init();

    String[] expected_decisions = generateDecisions();

    TestDecisionEventListener event_listener = new TestDecisionEventListener(PLAN_NAME, gw_);
    String actual_decision = null;

    // Each pass decides at time i, checks the first decision recorded for i, then sets the clock
    // to i+1. The loop ends as soon as the listener reports finished.
    for (int i = 0; !event_listener.isFinished(); gw_.setTime(++i)) {

      gw_.decide("need decision");
      actual_decision = gw_.getDecisions(i).get(0);

      assertEquals("run: " + i, expected_decisions[i], actual_decision);
    }
  }

  public void XtestPreprocessorGeneration() {

    init();

    // A stray class file with no matching source is planted; the preprocessor run is expected to
    // remove it.
    String new_action = getTestHome() + GENERATED_ACTIONS_CLASS_DIR + "ActionToDelete.class";
    System.out.println("new action -------------------: " + new_action);
    ToolkitFile.createFile(new_action);
    File new_action_file = new File(new_action);
    File file = null;
    File dir = new_action_file.getParentFile();
    File action1_class = new File(dir, "Action1.class");
    File action2_class = new File(dir, "Action2.class");
    File action3_class = new File(dir, "Action3.class");
    long action1_initial_last_modified = action1_class.lastModified();
    long action2_initial_last_modified = action2_class.lastModified();
    long action3_initial_last_modified = action3_class.lastModified();
    long action1_new_last_modified = 0;
    long action2_new_last_modified = 0;
    long action3_new_last_modified = 0;

    File prolog_file = HighLevelConst.getPrologFile();
    long prolog_initial_last_modified = prolog_file.lastModified();
    long prolog_new_last_modified = 0;
    // The Prolog file's time is set to 0. The assertion below expects internalMain to rewrite it,
    // giving a time later than the one recorded before.
    prolog_file.setLastModified(0);

    file = ToolkitFile.containsFile(dir, "ActionToDelete.class");
    assertTrue("error: action does not exist", file != null);

    PreProcessor.internalMain(new String[] { getModuleDataDir() });

    prolog_new_last_modified = prolog_file.lastModified();
    action1_new_last_modified = action1_class.lastModified();
    action2_new_last_modified = action2_class.lastModified();
    action3_new_last_modified = action3_class.lastModified();

    System.out.println("action1: " + action1_initial_last_modified + " " + action1_new_last_modified);

    assertTrue("prolog generation", prolog_new_last_modified > prolog_initial_last_modified);
    // The action classes must keep their recorded times, meaning the preprocessor did not
    // regenerate up-to-date actions.
    assertTrue("error action1 generated", action1_new_last_modified == action1_initial_last_modified);
    assertTrue("error action2 generated", action2_new_last_modified == action2_initial_last_modified);
    assertTrue("error action3 generated", action3_new_last_modified == action3_initial_last_modified);

    file = ToolkitFile.containsFile(dir, "ActionToDelete.class");
    assertTrue("error: action does still exist", file == null);

    // next test
    prolog_initial_last_modified = prolog_new_last_modified;
    // For the second round, Action2.class is deleted and Action3.xml is made newer, so both
    // actions should be regenerated while Action1 stays untouched.
    action2_class.delete();

    File action3_xml = new File(HighLevelConst.ACTION_DIR, "Action3.xml");
    // The XML is set just past the later of the two times. For example, with Action3.class at 1000
    // and the Prolog file at 1200, Action3.xml gets 1201.
    action3_xml.setLastModified(Math.max(action3_initial_last_modified, prolog_initial_last_modified) + 1);

    // now generate actions and prolog code
    PreProcessor.internalMain(new String[] { HighLevelConst.MODULE_TEST_DATA_DIR });

    prolog_new_last_modified = prolog_file.lastModified();
    action1_new_last_modified = action1_class.lastModified();
    action2_new_last_modified = action2_class.lastModified();
    action3_new_last_modified = action3_class.lastModified();

    // test for prolog generation
    assertTrue("error prolog file was not generated", prolog_new_last_modified > prolog_initial_last_modified);
    assertTrue("error action1 generated", action1_new_last_modified == action1_initial_last_modified);
    // Action2.class was deleted, so a greater time shows it was written again.
    assertTrue("error action2 was not generated", action2_new_last_modified > action2_initial_last_modified);
    assertTrue("error action3 was not generated", action3_new_last_modified > action3_initial_last_modified);
  }

  /**
   * Returns the first public constructor whose parameter types are identical, in order, to
   * aParams, or null if none matches.
   */
  private static Constructor getConstructor(Class aClazz, Class... aParams) {

    boolean found = false;

    for (Constructor help_constructor : aClazz.getConstructors()) {
      Class[] param_types = help_constructor.getParameterTypes();
      found = false;

      if (aParams.length == param_types.length) {
        found = true;
        for (int i = 0; i < aParams.length; i++) {
          if (aParams[i] != param_types[i]) {
            found = false;
          }
        }
      }

      if (found) {
        return help_constructor;
      }
    }
    return null;
  }
}
