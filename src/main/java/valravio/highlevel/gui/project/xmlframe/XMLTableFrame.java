/*
 * Base frame for editing one XML file as a table, with a File menu and an Edit tab. Subclasses
 * build the rows in setUpXMLTable, fill them in loadXMLTable and write them back in saveXMLTable.
 * init must be called at the end of the subclass constructor so these run only after the subclass
 * fields exist. Any table model change marks the frame changed and adds an asterisk to the title,
 * and checkedSave saves, tells the pool and the directory listeners, then clears that mark.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import valravio.highlevel.gui.project.ProjectIconFactory;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.table.Element;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;
import valravio.highlevel.gui.project.xmlframe.table.Table;
import valravio.highlevel.system.xmlhandler.GUIXMLHandler;
import valravio.toolkit.filefilter.XMLChooserFilter;

/**
 * This is a JInternalFrame to handle xml files with a table model.
 */
public abstract class XMLTableFrame extends XMLInternalFrame implements
    FileMenuFrameContent
{
  private static final long serialVersionUID = -7177985143610286322L;

  private ProjectIconFactory icons_ = new ProjectIconFactory();

  private FileMenuHandler file_menu_handler_;


  private String title_;
  private boolean changed_;
  private GUIXMLHandler xml_handler_;
  private Table table_;
  private JTabbedPane tabs_;


  public XMLTableFrame(String title, GUIXMLHandler xml_handler,
      UserInfo user_info)
  {
    super(user_info, title, true, true, true, true);
    title_ = title;
    xml_handler_ = xml_handler;
    tabs_ = new JTabbedPane();
    setJMenuBar(new JMenuBar());
    setProjectIcon(xml_handler);
    // Setting the file also sets the title to the file's name, or to the given title when the
    // handler has no file.
    setFile(xml_handler.getFile());
    clearChangedState();
  }


  /**
   * Needs to be called at the end of the constructor of the sub class.
   */
  protected void init()
  {
    jbInit();
    pack();
  }


  private void jbInit()
  {
    file_menu_handler_ =
        new FileMenuHandler(this, this, new XMLChooserFilter(), getBaseDir());
    addInternalFrameListener(file_menu_handler_);
    JMenu file_menu = file_menu_handler_.createFileMenu();
    getJMenuBar().add(file_menu);
    getJMenuBar().updateUI();

    // The frame does not close by itself; closing is left to the FileMenuHandler registered as
    // internal frame listener, which close() also calls.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    initXMLTable();
    addTab("Edit", new JScrollPane(table_));
    getContentPane().setPreferredSize(new Dimension(400, 450));
    getContentPane().add(tabs_);
  }


  public boolean close()
  {
    return file_menu_handler_.close();
  }


  public void addTab(String title, Component component)
  {
    tabs_.addTab(title, component);
  }


  public void addMenu(JMenu menu)
  {
    getJMenuBar().add(menu);
  }


  protected void initXMLTable()
  {
    table_ = new Table(title_);
    table_.getTableHeader().setReorderingAllowed(false);
    // The listener is added before setUpXMLTable adds rows, so every later model change, edits
    // included, calls setChanged.
    table_.getModel().addTableModelListener(new XMLTableModelListener());
    setUpXMLTable();
  }


  public String getSuggestedFilename()
  {
    return "";
  }


  protected abstract void setUpXMLTable();


  protected abstract void loadXMLTable();


  protected abstract boolean saveXMLTable();


  protected abstract void notifyPool();


  private File getBaseDir()
  {
    return xml_handler_.getDirectory();
  }


  protected void addTableElement(Element element)
  {
    table_.addElement(element);
  }


  protected SimpleCompound getRoot()
  {
    return table_.getRoot();
  }


  public Table getTable()
  {
    return table_;
  }


  @Override
  public boolean checkedSave(DirectoryStructureChangedEvent event)
  {
    // The pool and listeners are told, and the changed mark is cleared, only after saveXMLTable
    // succeeded; on failure the frame keeps its asterisk.
    boolean can_save = saveXMLTable();
    if (can_save)
    {
      notifyPool();
      notifyDirectoryStructureChangedListeners(event);
      clearChangedState();
      printMessage("Saved " + event.getPath());
    }
    return can_save;
  }


  private class XMLTableModelListener implements TableModelListener
  {
    public void tableChanged(TableModelEvent event)
    {
      setChanged();
    }
  }


  public boolean hasChanged()
  {
    return changed_;
  }


  public void setChanged()
  {
    // For a file named a.xml the title becomes "a.xml *".
    setTitle(getFrameTitle() + " *");
    changed_ = true;
  }


  public void clearChangedState()
  {
    setTitle(getFrameTitle());
    changed_ = false;
  }


  public File getFile()
  {
    return xml_handler_.getFile();
  }


  public void setFile(File file)
  {
    xml_handler_.setFile(file);
    setTitle(getFrameTitle());
  }


  public boolean hasFileLoaded()
  {
    return xml_handler_.getFile() != null;
  }


  private String getFrameTitle()
  {
    // Without a loaded file, the title passed to the constructor is used, for example
    // "prolog-condition" for PrologConditionFrame.
    return hasFileLoaded() ? getFile().getName() : title_;
  }


  private void setProjectIcon(GUIXMLHandler handler)
  {
    setFrameIcon(icons_.getIconForGUIXMLHandler(handler,
        ProjectIconFactory.IconOverlayType.NONE));
  }
}
