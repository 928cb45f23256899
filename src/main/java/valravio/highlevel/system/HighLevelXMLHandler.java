package valravio.highlevel.system;

import java.io.File;
import java.util.HashMap;

import valravio.toolkit.ToolkitFile;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Handles the saving and loading of internal states of
 * the ValraVio high level module from xml files for debugging purposes.
 */
public class HighLevelXMLHandler {
  
  /**
   * Element names of the debug dump. parseStorage reads back exactly these, so renaming one breaks
   * older files.
   */
  private static String HIGHLEVEL = "highlevel";
  private static String ENTRY = "entry";
  private static String CYCLE = "cycle";
  private static String DECISIONS = "decisions";
  private static String DECISION = "decision";
  private static String FORMALIZATIONS = "formalizations";
  private static String FORMALIZATION = "formalization";
  private static String DEBUG = "debug";
  private static String CATEGORY = "category";
  private static String NAME = "name";
  private static String EVALUATION = "eval";
  private static String STMTS = "stmts";
  private static String STMT = "stmt";
  private static String VALUE = "value";
  private static String TYPE = "type";
  
  private static String STRING_TYPE = "String";
  private static String INT_TYPE = "int";
  private static String DOUBLE_TYPE = "double";
  
  private static String WORLDSTATE = "worldstate";
  
  private String xsd_file_;
  
  public HighLevelXMLHandler(String xsd_file) {
    xsd_file_ = xsd_file;
  }
  
  /**
   * Faulty files, which have not been propertly closed could be fixed by
   * calling this method before parsing them.
   * @param file The file which has to be fixed.
   */
  public static void repairFile(File file) {
    // Cuts everything after the last closing entry tag and appends the closing root tag. A partly
    // written entry is therefore dropped. If the file holds no closing entry tag, pos is -1 and
    // deletion starts at a negative offset.
    String entry = new StringBuilder("</").append(ENTRY).append(">").toString();
    String end = new StringBuilder("\n</").append(HIGHLEVEL).append(">").toString();
    StringBuilder buffer = ToolkitFile.readStringBuilderFromFile(file);
    int pos = buffer.lastIndexOf(entry);
    buffer.delete(pos + entry.length(), buffer.length());
    buffer.append(end);
    ToolkitFile.saveToFile(file, buffer);
  }

  /**
   * Stores the storage information of the high level module between the
   * <code>start_cycle</code> and <code>end_cycle</code> in the file 
   * <code>filename</code>.
   * @param filename Contains the information after the process has been 
   * finished.
   * @param start_cycle Stores only the information from <code>storage</code>
   * from this cycle up to the <code>end_cycle</code>
   * @param end_cycle Stores only the information from <code>storage</code>
   * up to this cycle.
   * @param storage Internal part of the high level module, which stores 
   * all information the modul has produced during the execution.
   */
  public void toXML(
      String filename, 
      int start_cycle, 
      int end_cycle,
      FullStorage storage) {
    toXML(filename, start_cycle, end_cycle, storage, null);
  }
  
  /**
   * Stores the storage information of the high level module between the
   * <code>start_cycle</code> and <code>end_cycle</code> in the file 
   * <code>filename</code>.
   * @param filename Contains the information after the process has been 
   * finished.
   * @param start_cycle Stores only the information from <code>storage</code>
   * from this cycle up to the <code>end_cycle</code>
   * @param end_cycle Stores only the information from <code>storage</code>
   * up to this cycle.
   * @param storage Internal part of the high level module, which stores 
   * all information the modul has produced during the execution.
   * @param handler Is used for storing a snapshot of the worldstate.
   */
  public void toXML(
      String filename, 
      int start_cycle, 
      int end_cycle,
      FullStorage storage,
      WorldStateXMLHandler handler) {
    Element root = new Element(HIGHLEVEL);
    XMLHandler.setXSD(root, xsd_file_);
    // Both bounds are inclusive. Cycles 0 to 2 give three entry elements, each with its cycle
    // number, even when the entry has no other content.
    for (int i = start_cycle; i <= end_cycle; i++) {
      Element entry = new Element(ENTRY);
      root.addContent(entry);
      entry.addContent(
          XMLHandler.createElement(
              CYCLE, 
              new Integer(i).toString()));
      // Empty sections are left out entirely, and parseStorage treats a missing section as empty.
      if (!storage.getDecision(i).isEmpty()) {
        Element decisions = new Element(DECISIONS);
        entry.addContent(decisions);
        
        for (String decision : storage.getDecision(i)) {
          decisions.addContent(
              XMLHandler.createElement(
                  DECISION,
                  decision));
        }
      }
      if (!storage.getFormalizations(i).isEmpty()) {
        Element formalizations = new Element(FORMALIZATIONS);
        entry.addContent(formalizations);
        
        HashMap<String, Integer> formalization_map = 
            storage.getFormalizations(i);
        for (String key : formalization_map.keySet()) {
          Element formalization = new Element(FORMALIZATION);
          Element name = XMLHandler.createElement(NAME, key);
          Element eval = XMLHandler.createElement(EVALUATION, 
              Integer.toString(formalization_map.get(key)));
          formalization.addContent(name);
          formalization.addContent(eval);
          formalizations.addContent(formalization);
        }
      }
      // One debug element holds the string, int and double categories together. Each statement
      // carries its type so that parsing can restore the right kind.
      if (!storage.getDebugCategories(i).isEmpty() ||
          !storage.getIntDebugCategories(i).isEmpty() ||
          !storage.getDoubleDebugCategories(i).isEmpty()) {
        Element debug = new Element(DEBUG);
        entry.addContent(debug);
        
        for (String category_name : storage.getDebugCategories(i)) {
          Element category = new Element(CATEGORY);
          category.addContent(XMLHandler.createElement(NAME, category_name));
          debug.addContent(category);
          Element stmts = new Element(STMTS);
          category.addContent(stmts);
          for (String statement : storage.getDebugInfo(i, category_name)) {
            Element stmt = new Element(STMT);
            Element value = XMLHandler.createElement(VALUE, statement);
            Element type = XMLHandler.createElement(TYPE, STRING_TYPE);
            stmt.addContent(value);
            stmt.addContent(type);
            stmts.addContent(stmt);
          }
        }

        for (String category_name : storage.getIntDebugCategories(i)) {
          Element category = new Element(CATEGORY);
          category.addContent(XMLHandler.createElement(NAME, category_name));
          debug.addContent(category);
          Element stmts = new Element(STMTS);
          category.addContent(stmts);
          for (int statement : storage.getIntDebugInfo(i, category_name)) {
            Element stmt = new Element(STMT);
            Element value = XMLHandler.createElement(VALUE, Integer.toString(statement));
            Element type = XMLHandler.createElement(TYPE, INT_TYPE);
            stmt.addContent(value);
            stmt.addContent(type);
            stmts.addContent(stmt);
          }
        }

        for (String category_name : storage.getDoubleDebugCategories(i)) {
          Element category = new Element(CATEGORY);
          category.addContent(XMLHandler.createElement(NAME, category_name));
          debug.addContent(category);
          Element stmts = new Element(STMTS);
          category.addContent(stmts);
          for (double statement : storage.getDoubleDebugInfo(i, category_name)) {
            Element stmt = new Element(STMT);
            Element value = XMLHandler.createElement(VALUE, Double.toString(statement));
            Element type = XMLHandler.createElement(TYPE, DOUBLE_TYPE);
            stmt.addContent(value);
            stmt.addContent(type);
            stmts.addContent(stmt);
          }
        }

      }
      if (handler != null) {
        Element worldstate = new Element(WORLDSTATE);
        // The last argument is true only for the first written cycle, so the handler can tell it
        // apart from later snapshots.
        handler.toXML(storage.getWorldState(i), worldstate, i, i == start_cycle);
        entry.addContent(worldstate);
      }
    }

    Document doc = new Document(root);
    XMLHandler.writeXMLFile(doc, filename);
  }
  
  /**
   * Loads the contents of the xml file and transforms it back
   * to an internal storage object.
   * @param filename The file with the previously saved information
   * @return Internal storage object with the loaded information. If
   * filename does not exist or the content is invalid, 
   * <code>null</code> is returned.
   */
  public static FullStorage parseStorage(String filename) {
    return parseStorage(filename, null);
  }

  /**
   * Loads the contents of the xml file and transforms it back
   * to an internal storage object.
   * @param filename The file with the previously saved information
   * @param handler Used for parsing the worldstate snapshot
   * @return Internal storage object with the loaded information. If
   * filename does not exist or the content is invalid, 
   * <code>null</code> is returned.
   */
  public static FullStorage parseStorage(String filename, WorldStateXMLHandler handler) {
    // validateXML yields null for a missing or invalid file, and null is passed on unchanged.
    Document doc = XMLHandler.validateXML(new File(filename));
    if (doc == null) return null;
    Element root = doc.getRootElement();
    
    return parseStorage(root, handler);
  }   
  
  /**
   * Does no validation itself. A missing or non-numeric cycle, eval or int value throws
   * NumberFormatException, and a category without stmts throws a null pointer exception.
   */
  public static FullStorage parseStorage(Element root, WorldStateXMLHandler handler) {
    FullStorage storage = new FullStorage();    
    for (Element child : (java.util.List<Element>) root.getChildren(ENTRY)) {
      int cycle = Integer.parseInt(child.getChildTextNormalize(CYCLE));
      Element subroot = child.getChild(DECISIONS);
      if (subroot != null) {
        for (Element element : (java.util.List<Element>) subroot.getChildren(DECISION)) {
          storage.addDecision(cycle, element.getTextNormalize());
        }
      }
      subroot = child.getChild(FORMALIZATIONS);
      if (subroot != null) {
        for (Element element : (java.util.List<Element>) subroot.getChildren(FORMALIZATION)) {
          String name = element.getChildTextNormalize(NAME);
          int evaluation = 
            Integer.parseInt(element.getChildTextNormalize(EVALUATION));
          storage.addFormalization(cycle, name, evaluation);
        }
      }
      subroot = child.getChild(DEBUG);
      if (subroot != null) {
        for (Element category_element : (java.util.List<Element>) subroot.getChildren(CATEGORY)) {
          String category_name = category_element.getChildTextNormalize(NAME);
          Element stmts = category_element.getChild(STMTS);
          for (Element stmt : (java.util.List<Element>) stmts.getChildren(STMT)) {
            String type = stmt.getChild(TYPE).getTextNormalize();
            String value = stmt.getChild(VALUE).getTextNormalize();
            // Statements of an unknown type are skipped without notice.
            if (type.equals(STRING_TYPE)) {
              storage.addDebugInfo(cycle, category_name, value);
            }
            else if (type.equals(INT_TYPE)) {
              storage.addIntDebugInfo(cycle, category_name, 
                  Integer.parseInt(value));
            }
            else if (type.equals(DOUBLE_TYPE)) {
              storage.addDoubleDebugInfo(cycle, category_name, 
                  Double.parseDouble(value));
            }
          }
        }
      }
      subroot = child.getChild(WORLDSTATE);
      // A worldstate element is ignored when no handler is given.
      if (subroot != null && handler != null) {
        storage.addWorldState(cycle, handler.parseWorldState(subroot, cycle));
      }
    }
    return storage;
  }
  
}
