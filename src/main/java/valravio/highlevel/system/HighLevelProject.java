/*
 * Keeps the paths of one project's files: a data directory, the two ini XML files and the seven
 * standard XSD schemas. setDataDir adds a trailing '/' to the path, points HighLevelConst at it
 * and creates the working subdirectories. getStandardXSDsFromFolder or set() then fill the schema
 * fields. isProjectComplete reports whether every path has been assigned. The directory getters
 * build their paths from data_dir_, so setDataDir must be called before them.
 */
package valravio.highlevel.system;

import java.io.File;

import valravio.highlevel.HighLevelConst;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.filefilter.XSDFileFilter;

public class HighLevelProject {


  public static final String EXTENSION = ".kpr";
  public static final String ACTIONS_INI_XML_STANDARD_NAME = "actions-ini.xml";
  public static final String CONDITIONS_INI_XML_STANDARD_NAME = "conditions-ini.xml";
  
  /**
   * Each name here is the exact, case-sensitive file name that getStandardXSDsFromFolder looks
   * for, and also the key that set() accepts.
   */
  private static final String ACTION_XSD_STANDARD_NAME = "action.xsd";
  private static final String ACTIONS_INI_XSD_STANDARD_NAME = "actions-ini.xsd";
  private static final String CONDITION_XSD_STANDARD_NAME = "condition.xsd";
  private static final String CONDITIONS_INI_XSD_STANDARD_NAME = "conditions-ini.xsd";
  private static final String PROLOG_CONDITION_XSD_STANDARD_NAME = "prolog-condition.xsd";
  private static final String AUTOMATON_XSD_STANDARD_NAME = "automaton.xsd";
  private static final String PLAN_XSD_STANDARD_NAME = "plan.xsd";
  
  /**
   * After setDataDir this always ends in '/' or '\', so the directory getters can append relative
   * paths directly.
   */
  private String data_dir_;
  private File actions_ini_xml_;
  private File conditions_ini_xml_;
  private File action_xsd_;
  private File actions_ini_xsd_;
  private File condition_xsd_;
  private File conditions_ini_xsd_;
  private File prolog_condition_xsd_;
  private File automaton_xsd_;
  private File plan_xsd_;
  
  public HighLevelProject() {}
  
  public HighLevelProject(String data_path) {
    setDataDir(data_path);
  }
  
  /**
   * Only an existing directory is accepted. HighLevelConst's data directory is changed first, and
   * this changes global state for all other users of those constants. Each subdirectory named by
   * HighLevelConst is then created. The method returns true whenever the path is an existing
   * directory, because the result of each creation call is not checked.
   */
  public boolean createDataDirStructure(String path) {
    File parent_dir = new File(path);
    if (parent_dir.exists() && parent_dir.isDirectory()) {
      HighLevelConst.setDataDir(parent_dir.getPath());
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.ACTIONS_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.ACTION_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.ACTIONS_INI_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.CONDITIONS_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.CONDITION_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.CONDITIONS_INI_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.PROLOG_CONDITION_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.PLAN_DIR);
      ToolkitFile.createDirectoryIfNotExisting(HighLevelConst.AUTOMATON_DIR);
      return true;
    }
    else {
      // This branch is reached both when the path is missing and when it names a regular file.
      System.err.println("CreateDataDirStructure source path does not exist " + parent_dir.getPath());
      return false;
    }
  }
  
  /**
   * Scans only the top level of the folder, through XSDFileFilter. A file whose name matches a
   * standard name fills its field, and any other file is skipped. Fields with no matching file
   * keep their earlier values. A path that is not a directory only prints an error.
   */
  public void getStandardXSDsFromFolder(String path) {
    File dir = new File(path);
    if (dir.exists() && dir.isDirectory()) {
      for (File file : dir.listFiles(new XSDFileFilter())) {
        String name = file.getName();
        if (name.equals(ACTION_XSD_STANDARD_NAME))
          setActionXSD(file);
        else
        if (name.equals(ACTIONS_INI_XSD_STANDARD_NAME))
          setActionsIniXSD(file);
        else
        if (name.equals(CONDITION_XSD_STANDARD_NAME))
          setConditionXSD(file);
        else
        if (name.equals(CONDITIONS_INI_XSD_STANDARD_NAME))
          setConditionsIniXSD(file);
        else
        if (name.equals(PROLOG_CONDITION_XSD_STANDARD_NAME))
          setPrologConditionXSD(file);
        else
        if (name.equals(AUTOMATON_XSD_STANDARD_NAME))
          setAutomatonXSD(file);
        else
        if (name.equals(PLAN_XSD_STANDARD_NAME))
          setPlanXSD(file);
      }
    }
    else
      System.err.println("File is no Directory");
  }
  
  public File getActionXSD() {
    return action_xsd_;
  }
  
  public File getActionsIniXSD() {
    return actions_ini_xsd_;
  }

  public File getConditionXSD() {
    return condition_xsd_;
  }
  
  public File getConditionsIniXSD() {
    return conditions_ini_xsd_;
  }

  public File getPrologConditionXSD() {
    return prolog_condition_xsd_;
  }
  
  public File getAutomatonXSD() {
    return automaton_xsd_;
  }
  
  public File getPlanXSD() {
    return plan_xsd_;
  }
  
  public File getActionsIniXML() {
    return actions_ini_xml_;
  }
  
  public File getConditionsIniXML() {
    return conditions_ini_xml_;
  }
  
  public String getDataDir() {
    return data_dir_;
  }
  
  /**
   * Looks the name up in HighLevelConst.ACTIONS_INI_DIR rather than in data_dir_. The field takes
   * whatever ToolkitFile.containsFile returns.
   */
  public void setActionsIniXML(String name) {
    File dir = new File(HighLevelConst.ACTIONS_INI_DIR);
    actions_ini_xml_ = ToolkitFile.containsFile(dir, name);
  }
  
  public void setActionsIniXML(File xml) {
    actions_ini_xml_ = xml;
  }
  
  /**
   * Looks the name up in HighLevelConst.CONDITIONS_INI_DIR, in the same way as
   * setActionsIniXML(String).
   */
  public void setConditionsIniXML(String name) {
    File dir = new File(HighLevelConst.CONDITIONS_INI_DIR);
    conditions_ini_xml_ = ToolkitFile.containsFile(dir, name);
  }
  
  public void setConditionsIniXML(File xml) {
    conditions_ini_xml_ = xml;
  }
  
  public void setActionXSD(File xsd) {
    action_xsd_ = xsd;
  }

  public void setActionsIniXSD(File xsd) {
    actions_ini_xsd_ = xsd;
  }
  
  public void setConditionXSD(File xsd) {
    condition_xsd_ = xsd;
  }

  public void setConditionsIniXSD(File xsd) {
    conditions_ini_xsd_ = xsd;
  }
  
  public void setPrologConditionXSD(File xsd) {
    prolog_condition_xsd_ = xsd;
  }
  
  public void setAutomatonXSD(File xsd) {
    automaton_xsd_ = xsd;
  }

  public void setPlanXSD(File xsd) {
    plan_xsd_ = xsd;
  }
  
  /**
   * Examples: "data" becomes "data/", and "C:\proj\" is kept as it is. data_dir_ is stored even
   * when the directory does not exist, because the boolean from createDataDirStructure is ignored.
   */
  public void setDataDir(String data_dir) {
    if (!data_dir.endsWith("\\") && !data_dir.endsWith("/")) {
      data_dir += '/';
    }
    data_dir_ = data_dir;
    createDataDirStructure(data_dir);
  }
  
  /**
   * Each directory getter returns a one-element array made of data_dir_ followed by a relative
   * path from HighLevelConst.
   */
  public File[] getConditionDirectories() {
    return new File[] {
      new File(data_dir_ + HighLevelConst.REL_CONDITION_DIR)
    };
  }
  
  public File[] getPrologConditionDirectories() {
    return new File[] {
      new File(data_dir_ + HighLevelConst.REL_PROLOG_CONDITION_DIR)
    };
  }
  
  public File[] getActionDirectories() {
    return new File[] {
      new File(data_dir_ + HighLevelConst.REL_ACTION_DIR)
    };
  }

  public File[] getAutomatonDirectories() {
    return new File[] {
      new File(data_dir_ + HighLevelConst.REL_AUTOMATON_DIR)
    };
  }
  
  public File[] getPlanDirectories() {
    return new File[] {
      new File(data_dir_ + HighLevelConst.REL_PLAN_DIR)
    };
  }
  
  /**
   * Checks the data directory first. If setDataDir was never called, data_dir_ is null and the
   * check returns false.
   */
  public boolean isProjectComplete() {
    if (data_dir_ == null || data_dir_.equals("")) {
      return false;
    }
    // Only non-null is checked here, not whether the file exists on disk. All nine file fields
    // must be set.
    if (actions_ini_xml_ == null) {
      return false;
    }
    if (conditions_ini_xml_ == null) {
      return false;
    }
    if (action_xsd_ == null) {
      return false;
    }
    if (actions_ini_xsd_ == null) {
      return false;
    }
    if (condition_xsd_ == null) {
      return false;
    }
    if (conditions_ini_xsd_ == null) {
      return false;
    }
    if (prolog_condition_xsd_ == null) {
      return false;
    }    
    if (automaton_xsd_ == null) {
      return false;
    }
    if (plan_xsd_ == null) {
      return false;
    }
    return true;
  }
  
  /**
   * The field must equal one of the seven XSD standard names. Any other value, including the ini
   * XML names, changes nothing. The File is built before the name is checked.
   */
  public void set(String field, String path) {
    File file = new File(path);
    if (field.equals(ACTION_XSD_STANDARD_NAME))
      action_xsd_ = file;
    else
    if (field.equals(ACTIONS_INI_XSD_STANDARD_NAME))
      actions_ini_xsd_ = file;
    else
    if (field.equals(AUTOMATON_XSD_STANDARD_NAME))
      automaton_xsd_ = file;
    else
    if (field.equals(CONDITION_XSD_STANDARD_NAME))
      condition_xsd_ = file;
    else
    if (field.equals(CONDITIONS_INI_XSD_STANDARD_NAME))
      conditions_ini_xsd_ = file;
    else
    if (field.equals(PROLOG_CONDITION_XSD_STANDARD_NAME))
      prolog_condition_xsd_ = file;
    else
    if (field.equals(PLAN_XSD_STANDARD_NAME))
      plan_xsd_ = file;
  }
  
}
