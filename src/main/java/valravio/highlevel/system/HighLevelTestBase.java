/*
 * Base class for JUnit tests in this package. Paths are resolved under the directory named by the
 * HighLevelConst.TEST_HOME environment variable. Before every test, compiled class files are
 * removed from the action package directory.
 */
package valravio.highlevel.system;

import java.io.File;
import java.io.FileFilter;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.toolkit.filefilter.ClassFileFilter;

public abstract class HighLevelTestBase extends TestCase 
{
  
  public HighLevelTestBase(String name) 
  {
    super(name);
    // The startsWith guard stops the test-home prefix from being added again when another test
    // instance is constructed. If TEST_HOME is unset, the prefix is "" and nothing changes.
    if (!HighLevelConst.ACTION_PACKAGE_DIR.startsWith(getTestHome())) {
      HighLevelConst.ACTION_PACKAGE_DIR = getTestHome() + HighLevelConst.ACTION_PACKAGE_DIR;
    }
  }
  
  /**
   * Example: "/home/t" becomes "/home/t/". An unset variable gives "", so paths are then relative
   * to the working directory.
   */
  protected static String getTestHome() {
    String result = System.getenv(HighLevelConst.TEST_HOME);
    if (result == null) return "";
    if (!result.endsWith("\\") && !result.endsWith("/")) {
      result += '/';
    }
    return result;
  }

  protected static String getComponentDataDir() {
    return getTestHome() + HighLevelConst.COMPONENT_TEST_DATA_DIR;
  }

  protected static String getModuleDataDir() {
    return getTestHome() + HighLevelConst.MODULE_TEST_DATA_DIR;
  }
  
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    removeGeneratedActionFiles();
  }
  
  /**
   * Removes all generated action files from the action package. 
   */
  protected static void removeGeneratedActionFiles() {
    // Changes HighLevelConst's global data directory to the module test data. The package name is
    // then read from its actions ini XML and mapped to a directory, for example "a.b" becomes test
    // home + "classes/a/b".
    HighLevelConst.setDataDir(getModuleDataDir());
    ActionsIniXMLHandler handler = new ActionsIniXMLHandler(HighLevelConst.ACTIONS_INI_XML);
    String dir = handler.getActionPackage();
    dir = dir.replace('.', '/');
    dir = "classes/" + dir;
    dir = getTestHome() + dir;
    emptyDir(dir, new ClassFileFilter());
  }
  
  /**
   * Deletes only the direct children that pass the filter, without recursing. Failed deletes are
   * ignored. A missing directory or a non-directory does nothing.
   */
  public static void emptyDir(String dir_name, FileFilter filter) {
    File dir = new File(dir_name);
    if (dir.isDirectory()) {
      for (File file : dir.listFiles(filter)) {
        file.delete();
      }
    }
  }
  
}
