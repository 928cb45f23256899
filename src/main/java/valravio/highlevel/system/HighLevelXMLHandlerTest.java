/*
 * Round-trip test for HighLevelXMLHandler. A HighLevelGateway records decisions, formalizations
 * and categorised debug text across cycles 0, 1 and 2, which are advanced with setTime. The test
 * saves them to XML, parses the file back with parseStorage, and checks that each value is found
 * under its own cycle and category.
 */
package valravio.highlevel.system;

import java.io.File;

import valravio.highlevel.system.generation.TestConditions;
import valravio.highlevel.system.generation.TestExecution;

public class HighLevelXMLHandlerTest extends HighLevelTestBase {
  /**
   * Relative to the test home; getFileName adds the prefix.
   */
  private static String FILENAME = "test/hltest.xml";
  private static final String XSD_FILE = "../data/xsd/highlevel.xsd";
  
  private HighLevelGateway gw_;
  
  public HighLevelXMLHandlerTest(String name) {
    super(name);
  }

  /**
   * The order matters: the base setUp first clears generated class files, the previous output file
   * is then deleted, and only then is the gateway built on the module data directory.
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    removeTestFiles();
    Execution execution = new TestExecution(); 
    Evaluation evaluation = new TestConditions();
    gw_ = new HighLevelGateway(
        execution, 
        evaluation, 
        getModuleDataDir(), 
        1, 
        1155, 
        true);
  }

  @Override
  protected void tearDown() throws Exception {
    removeTestFiles();
    super.tearDown();
  }

  private static String getFileName() {
    return getTestHome() + FILENAME;
  }
  
  /**
   * Deleting a missing file is harmless, and the result is ignored.
   */
  private static void removeTestFiles() {
    File file = new File(getFileName());
    file.delete();
  }
  
  public void testToXML() {
    gw_.addDecision("hallo1");
    gw_.addDecision("du1");
    
    gw_.addFormalization("isSuper1(X)", Integer.valueOf(1));
    gw_.addFormalization("isSexy1(X)", Integer.valueOf(1));
    
    gw_.addDebugInfo("nocat", "debug11");
    gw_.addDebugInfo("nocat", "debug12");
    
    gw_.addDebugInfo("cat", "cdebug11");
    gw_.addDebugInfo("cat", "cdebug12");
    
    // Values added before this call belong to cycle 0. This call moves later additions to cycle 1,
    // which is why cdebug11 is expected under cycle 0 and debug21 under cycle 1.
    gw_.setTime(1);
    
    gw_.addDecision("hallo2");
    gw_.addDecision("du2");
    
    gw_.addFormalization("isSuper2(X)", Integer.valueOf(1));
    gw_.addFormalization("isSexy2(X)", Integer.valueOf(1));
    
    gw_.addDebugInfo("nocat", "debug21");
    gw_.addDebugInfo("nocat", "debug22");
    
    gw_.addDebugInfo("cat", "cdebug21");
    gw_.addDebugInfo("cat", "cdebug22");
    
    gw_.setTime(2);
    
    gw_.addDecision("hallo3");
    gw_.addDecision("du3");
    
    gw_.addFormalization("isSuper3(X)", Integer.valueOf(1));
    gw_.addFormalization("isSexy3(X)", Integer.valueOf(1));
    
    gw_.addDebugInfo("nocat", "debug31");
    gw_.addDebugInfo("nocat", "debug32");
    
    gw_.addDebugInfo("cat", "cdebug31");
    gw_.addDebugInfo("cat", "cdebug32");
    
    gw_.saveToXML(getFileName(), "../data/xsd/highlevel.xsd");
    
    System.out.println("filename " + getFileName());
    
    // parseStorage validates the file and returns null on failure, so the null check comes first.
    FullStorage storage = HighLevelXMLHandler.parseStorage(getFileName());
    assertEquals("storage is null", false, storage == null);
    assertEquals("true", true, storage.getDebugInfo(0, "cat").contains("cdebug11"));
    assertEquals("true", true, storage.getDebugInfo(1, "nocat").contains("debug21"));
    assertEquals("true", true, storage.getDebugInfo(2, "nocat").contains("debug31"));
    // debug11 was added under "nocat", so its absence from cycle 0's "cat" shows that the two
    // categories stay separate after parsing.
    assertEquals("true", false, storage.getDebugInfo(0, "cat").contains("debug11"));
    
    assertEquals("true", true, storage.getFormalizations(2).containsKey("isSexy3(X)"));
    assertEquals("true", true, storage.getDecision(1).contains("hallo2"));    
  }
}
