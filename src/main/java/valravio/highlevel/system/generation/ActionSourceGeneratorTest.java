/*
 * Tests that action source generated from XML matches a hand-written reference action, then checks
 * how the generated action behaves with Prolog conditions and timed dynamic conditions. For each
 * action XML whose name starts with "Test", the test generates the action, loads the reference and
 * generated classes under the same simple name, builds both through their (Prolog, Execution)
 * constructor, and requires ActionComparator to report them equal. A HighLevelGateway,
 * ConditionsGateway and Prolog are then wired together, and the test steps through preconditions,
 * runs and clock changes. Generated .java and .class files are cleared both before and after each
 * test.
 */
package valravio.highlevel.system.generation;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Execution;
import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.HighLevelTestBase;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.ActionComparator;
import valravio.toolkit.filefilter.ClassFileFilter;
import valravio.toolkit.filefilter.JavaFileFilter;
import valravio.toolkit.filefilter.XMLFileFilter;

public class ActionSourceGeneratorTest extends HighLevelTestBase {

  /**
   * Both directories are relative to getTestHome(); removeTestFiles clears them.
   */
  private static final String GENERATED_ACTIONS_SRC_DIR = "test/valravio/highlevel/generatedactions/";
  private static final String GENERATED_ACTIONS_CLASS_DIR = "classes/highLevel/test/generatedactions/";

  public ActionSourceGeneratorTest(String aName) {
    super(aName);
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    HighLevelConst.setTestDataDir(getComponentDataDir());

    // remove old generated java files
    removeTestFiles();
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();

    // Cleanup follows super.tearDown() so generated files from this run do not reach the next one.
    removeTestFiles();
  }

  private static void removeTestFiles() {
    emptyDir(getTestHome() + GENERATED_ACTIONS_SRC_DIR, new JavaFileFilter());
    emptyDir(getTestHome() + GENERATED_ACTIONS_CLASS_DIR, new ClassFileFilter());
  }

  /**
   * Deletes only the direct children that pass aFilter; subdirectories and other files stay. A
   * missing path or a plain file is skipped silently, and the result of each delete is ignored.
   */
  public static void emptyDir(String aDirName, FileFilter aFilter) {

    System.out.println("empty dir " + aDirName);
    File dir = new File(aDirName);

    if (dir.isDirectory()) {
      for (File file : dir.listFiles(aFilter)) {
        file.delete();
      }
    }
  }

  public void testGenerateAction() {

    // The action directory must exist, since listFiles on a missing directory returns null and the
    // loop below would throw.
    File dir = new File(HighLevelConst.ACTION_DIR);
    ActionComparator comparator = new ActionComparator();
    ActionSourceGenerator.setDestinationDir(getTestHome() + "test");
    ActionSourceGenerator.setClassPath(getTestHome() + "classes");
    ActionSourceGenerator.setPath(getTestHome() + "classes");

    for (File file : dir.listFiles(new XMLFileFilter())) {
      // Only XML files whose names begin with "Test" are generated and checked; all others are
      // skipped.
      if (file.getName().startsWith("Test")) {
        System.out.println("generate Action " + file.getAbsolutePath());
        ActionSourceGenerator.generateAction(file);

        try {
          HighLevelGateway hl = new HighLevelGateway();
          // The same simple name is looked up twice: once in this package for the reference
          // action, once in the configured action package for the generated one.
          String class_name = PreProcessor.getFileName(file, "");
          Class compare_class = Class.forName("valravio.highlevel.system.generation." + class_name);
          Class generated_class = Class
              .forName(PreProcessor.getActionPackage() + '.' + class_name);
          FullStorage storage = new FullStorage();
          TestConditions tc = new TestConditions();
          ConditionsGateway cgw = new ConditionsGateway(storage, tc);
          // Registering the conditions gateway and Prolog as time listeners lets later hl.setTime
          // calls reach both of them.
          hl.addTimeEventListener(cgw);
          Prolog prolog = new Prolog(cgw, storage);
          hl.addTimeEventListener(prolog);
          Execution execution = new TestExecution();

          // getConstructor returns null when no public (Prolog, Execution) constructor exists, so
          // both classes must declare one.
          Action action1 = (Action) getConstructor(compare_class, Prolog.class, Execution.class).newInstance(prolog, execution);
          Action action2 = (Action) getConstructor(generated_class, Prolog.class, Execution.class).newInstance(prolog, execution);

          int result = comparator.compare(action1, action2);
          assertEquals("comparedActions", 0, result);

          // With these facts, condition_a1 holds for X=1, Y=3, but condition_a2 needs
          // condition3(X), which only holds for 2, and condition2(2,Y) is never stated. The
          // precondition is therefore true and the postcondition false.
          prolog.consult("condition(1).");
          prolog.consult("condition2(1,3).");
          prolog.consult("condition_a1(X,Y) :- condition(X), condition2(X,Y).");
          prolog.consult("condition3(2).");
          prolog.consult("condition_a2(X,Y) :- condition3(X), condition2(X,Y).");
          action1.setPrecondition("condition_a1(X,Y)");
          action1.setPostcondition("condition_a2(X,Y)");

          assertTrue("precondition action1", action1.checkPreconditions());
          assertFalse("postcondition action1", action1.checkPostconditions());

          // condition(X), condition(Y) binds X=1 and Y=1, so conditions_call receives [1,1].
          prolog.consult("condition_a3(X,Y) :- condition(X),condition(Y),conditions_call('condition',[X,Y]).");
          action2.setPrecondition("condition_a3(X,Y)");
          assertTrue("precondition action2", action2.checkPreconditions());

          // Here condition2 binds X=1 and Y=3, so conditions_call receives [1,3], and the
          // assertion expects the check to fail.
          prolog.consult("condition_a3_2(X,Y) :- condition2(X,Y),conditions_call('condition',[X,Y]).");
          action2.setPrecondition("condition_a3_2(X,Y)");
          assertFalse("precondition action2 test2", action2.checkPreconditions());

          // The result is not asserted. The call binds X=1 and Y=2, the same values the checks
          // after run() pass for someDynamicCondition.
          prolog.consult("setParameter(1,2).");
          action2.setPrecondition("setParameter(X,Y)");
          action2.checkPreconditions();

          action2.run();

          // checkCondition results used below: 1 means true, 0 false, -1 undefined.
          assertEquals("dynamic condition action2 - true", 1, cgw.checkCondition("someDynamicCondition",
              false, "1", "2"));

          assertEquals("storage action2 - true", 1, storage.getEvaluation(hl.getTime(),
              "someDynamicCondition(1,2)").intValue());

          // test for auto deletion
          hl.setTime(2);
          assertEquals("dynamic condition action2 - true", 1, cgw.checkCondition("someDynamicCondition",
              false, "1", "2"));
          hl.setTime(3);
          assertEquals("dynamic condition action2 - undefined", -1, cgw.checkCondition(
              "someDynamicCondition", false, "1", "2"));

          action2.run();

          assertEquals("dynamic condition action2 - true", 1, cgw.checkCondition("someDynamicCondition",
              false, "1", "2"));
          assertEquals("dynamic condition action1 - false", 0, cgw.checkCondition(
              "anotherDynamicCondition", false));

          // After the second run, anotherDynamicCondition reads false at time 6 and undefined at
          // time 7.
          hl.setTime(6);

          assertEquals("dynamic condition action1 - false", 0, cgw.checkCondition(
              "anotherDynamicCondition", false));

          hl.setTime(7);
          assertEquals("dynamic condition action1 - undefined", -1, cgw.checkCondition(
              "anotherDynamicCondition", false));

          action2.run();

          assertEquals("dynamic condition action2 - true", 1, cgw.checkCondition("someDynamicCondition",
              false, "1", "2"));
          assertEquals("dynamic condition action1 - true", 0, cgw.checkCondition(
              "anotherDynamicCondition", false));

          // At time 100 neither dynamic condition is defined any more.
          hl.setTime(100);

          assertEquals("dynamic condition action2 - undefined", -1, cgw.checkCondition(
              "someDynamicCondition", false, "1", "2"));
          assertEquals("dynamic condition action1 - undefined", -1, cgw.checkCondition(
              "anotherDynamicCondition", false));

          prolog.consult("unify_check(1).");
          prolog.consult("unification(X0) :- conditions_call(unify, [X0]), unify_check(X0).");
          action2.setPostcondition("unification(X0)");
          assertTrue("postcondition action2 - unify 1", action2.checkPostconditions());
          // Advancing the clock by one before adding unify_check(-1) lets the postcondition be
          // checked again at a new time step.
          hl.setTime(hl.getTime() + 1);
          prolog.consult("unify_check(-1).");
          assertTrue("postcondition action2 - unify 2", action2.checkPostconditions());

        } catch (IllegalAccessException e) {
          // Each reflection failure is logged and turned into a test failure by asserting that 0
          // equals 1.
          System.err.println("IllegalAccessException");

          assertEquals("error happened", 0, 1);
        }
        catch (InstantiationException e) {
          System.err.println("InstantiationException");

          assertEquals("error happened", 0, 1);
        }
        catch (ClassNotFoundException e) {
          System.err.println("ClassNotFoundException");
          e.printStackTrace();

          assertEquals("error happened", 0, 1);
        }
        catch (IllegalArgumentException e) {
          e.printStackTrace();
          assertEquals("error happened", 0, 1);
        }
        catch (SecurityException e) {
          e.printStackTrace();
          assertEquals("error happened", 0, 1);
        }
        catch (InvocationTargetException e) {
          e.printStackTrace();
          assertEquals("error happened", 0, 1);
        }
      }
    }
  }

  /**
   * Returns the first public constructor whose parameter types are identical, in order, to
   * aParams, or null if none matches. A constructor that declares a supertype does not match,
   * because types are compared by identity.
   */
  private static Constructor getConstructor(Class aClazz, Class... aParams) {

    boolean found = false;

    for (Constructor help_constructor : aClazz.getConstructors()) {
      Class[] param_types = help_constructor.getParameterTypes();
      // found is reset for each constructor, so a match from one candidate cannot carry over to
      // the next.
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
