/*
 * Opens a project editor window. A loading frame with a progress bar is shown, the project XML is
 * read, and the element pool handlers, checkers and frame factory are built from it. Then a
 * desktop pane for internal frames is laid out above Info and Errors tabs. One listener type
 * handles every menu item by comparing the item's caption text, and sends it to the frame factory,
 * to rebuilding, to checks or to a left-view toggle. The highlevel_changed_ flag is shared across
 * these paths: directory-structure events from opened frames set it, a successful rebuild or code
 * generation clears it, and the close handler reads it. Setup order matters: the menu bar must
 * exist before the project file adds extra New entries, and the desktop must exist before any
 * frame is added.
 */
package valravio.highlevel.gui.project;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.FileSystemTreePanel;
import valravio.highlevel.gui.ValraVioWindow;
import valravio.highlevel.gui.project.dialog.NewProjectDialog;
import valravio.highlevel.gui.project.poolhandler.CheckConditions;
import valravio.highlevel.gui.project.poolhandler.CheckPlanElements;
import valravio.highlevel.gui.project.poolhandler.ConditionMethodPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ExecutionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedListener;
import valravio.highlevel.gui.project.xmlframe.OpenElementFrame;
import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.generation.PreProcessor;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.AdditionalProjectFrameElement;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.GUIXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;
import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;

/**
 * Acts as the OpenProjectComponent for its frames: frames reach the desktop through
 * addInternalFrame, and open requests are passed on to the frame factory with any exception
 * reported instead of thrown.
 */
public class ProjectWindow extends ValraVioWindow implements OpenProjectComponent
{
	private static final long	serialVersionUID			= 2942582379692764583L;

	/**
	 * These captions are also dispatch keys: launchMenuItem and openInternalFrames match an item's
	 * text against them with equals, so each must be unique, and renaming one changes which action
	 * runs.
	 */
	private static final String NEW_MENU                 = "New";
	private static final String NEW_PROJECT              = "New Project";
	private static final String NEW_CONDITION            = "New Condition";
	private static final String NEW_PROLOG_CONDITION     = "New PrologCondition";
	private static final String NEW_ACTION               = "New Action";
	private static final String NEW_PLAN                 = "New Plan";
	private static final String NEW_ACTIONS_INI          = "New ActionsIni";
	private static final String NEW_CONDITIONS_INI       = "New ConditionsIni";
	private static final String NEW_AUTOMATON            = "New Automaton";
	
	/**
	 * Entries for additional project frames are captioned as this prefix plus the frame name, and
	 * openInternalFrames strips the prefix's length to recover the name. The built-in New captions
	 * share the prefix, so they must be matched before that fallback.
	 */
	private static final String NEW_FRAME_PREFIX         = "New ";
	
	private static final String TOOLS_MENU               = "Tools";
	private static final String OPEN_ELEMENT             = "Open Element";
	private static final String ELEMENT_USAGE            = "Element Usage";
	private static final String CHECK_PLAN_ELEMENTS            = "Check Plan Elements";
	private static final String REFACTOR                 = "Refactor";
	
	private static final String VIEW_MENU                = "View";
	private static final String VIEW_FILESYSTEM          = "File System";
	private static final String VIEW_FRAMES              = "Open Frames";
	
	private static final String REBUILD_HIGHLEVEL        = "Rebuild Highlevel";
	private static final String GENERATE_PROLOG_CODE     = "Generate Prolog Code";
	
	private JSplitPane                             desktop_sp_;
	private FileSystemTreePanel 					file_system_;
	private JMenu									new_menu_;
	private JDesktopPane 							desktop_;
	private UserInfoListPanel                       user_info_panel_;
	private TreeErrorReporting            			error_reporting_;
	private OpenInternalFramesManager				open_frames_;
	private JProgressBar                            progress_bar_;
	
	private HighLevelProject  						project_;
	private ProjectFrameFactory                		frame_factory_;
	
	/**
	 * Created together in loadProjectElements and passed to the checkers and the frame factory.
	 * They stay null if no complete project was set.
	 */
	private ConditionMethodPoolHandler              condition_method_pool_handler_;
	private ExecutionPoolHandler                    execution_pool_handler_;
	private ConditionPoolHandler                    condition_pool_handler_;
	private PlanElementPoolHandler                  plan_element_pool_handler_;
	private CheckPlanElements                       check_plan_elements_;
	private CheckConditions                         check_conditions_;
		
	/**
	 * Set when any opened frame reports a directory structure change. Cleared by a successful
	 * rebuild or by code generation. Read on window close to offer a rebuild.
	 */
	private boolean              					highlevel_changed_ = false;

	public ProjectWindow(File project_xml)
	{
		super();
		
		// Created first because loadProjectFile and setHighLevelProject report every message
		// through getUserInfo, which returns this panel.
		user_info_panel_ = new UserInfoListPanel();
		error_reporting_ = new TreeErrorReporting(this,user_info_panel_);
		try
		{
			progress_bar_ = new JProgressBar();
			progress_bar_.setStringPainted(true);
			JFrame starting_frame = new JFrame("Loading Project...");
			starting_frame.setLayout(new BorderLayout());
			// The same info component is later added to the Info tab in initDesktop. A Swing
			// component has only one parent, so that move takes it out of this loading frame.
			starting_frame.add(user_info_panel_.getUserInfoComponent(), BorderLayout.CENTER);
			starting_frame.add(progress_bar_, BorderLayout.SOUTH);
			starting_frame.pack();
			starting_frame.setLocationRelativeTo(null);
			starting_frame.setVisible(true);

			open_frames_ = new OpenInternalFramesManager();
			// Must run before loadProjectFile, because addAdditionalNewMenuEntry appends to
			// new_menu_, which initNewMenu creates.
			initMenuBar();
			
			loadProjectFile(project_xml);
			
			// Built after loading, so addInternalFrame, which uses desktop_ and file_system_, only
			// works once this has run.
			initDesktop();
			initFrame();
			starting_frame.dispose();
		} 
		catch(Exception exc)
		{
			printUnhandledException(exc);
		}
	}

	private void loadProjectFile(File project_xml)
	{
		// The handler parses the file on construction. An empty error line means success, and any
		// other text is shown as an error and stops loading.
		ProjectXMLHandler project_xml_handler = new ProjectXMLHandler(project_xml);
		String error = project_xml_handler.getErrorLine();
		if(!error.equals(""))
		{
			getUserInfo().addErrorMessage(error);
			return;
		}
		setHighLevelProject(project_xml_handler);
		// setHighLevelProject returns early for an incomplete project and leaves these null, so
		// the additional conditions and frames are skipped in that case.
		if(condition_pool_handler_ == null || frame_factory_ == null)
		{
			return;
		}
		for(String condition : project_xml_handler.getConditions())
		{
			condition_pool_handler_.addAdditionalCondition(condition);
		}
		for(AdditionalProjectFrameElement frame : project_xml_handler.getProjectFrames())
		{
			// Each additional frame gets a New menu entry named after it and is registered with
			// the factory under the same name, which openInternalFrames later looks up.
			addAdditionalNewMenuEntry(frame.getName());
			frame_factory_.addAdditionProjectFrame(frame);
		}
	}
	
	private void initNewMenu()
	{
		// The order of this list is the order of the New menu.
		List<String>new_menu_entries = new LinkedList<String>();
		new_menu_entries.add(NEW_PROJECT);
		new_menu_entries.add(NEW_CONDITION);
		new_menu_entries.add(NEW_PROLOG_CONDITION);
		new_menu_entries.add(NEW_ACTION);
		new_menu_entries.add(NEW_PLAN);
		new_menu_entries.add(NEW_AUTOMATON);
		new_menu_entries.add(NEW_ACTIONS_INI);
		new_menu_entries.add(NEW_CONDITIONS_INI);
		new_menu_ = new JMenu(NEW_MENU);
		for(String caption : new_menu_entries)
		{
			addNewMenuItem(caption);
		}
		getJMenuBar().add(new_menu_);
	}
	
	/**
	 * Add a new JMenuListener Entry with the given caption. Only reasonable to call directly after initNewMenu(),
	 * because if this is called again, the new entry is placed at the end of the NewMenu.
	 * @param caption
	 */
	private void addNewMenuItem(String caption)
	{
		// MenuListener has no fields, so a separate instance per item behaves the same as a shared
		// one.
		MenuListener new_menu_listener = new MenuListener();
		JMenuItem item = new JMenuItem(caption);
		item.addActionListener(new_menu_listener);
		new_menu_.add(item);
	}
	
	private void addAdditionalNewMenuEntry(String element)
	{
		String caption = NEW_FRAME_PREFIX + element;
		addNewMenuItem(caption);
	}
	
	private void initToolsMenu()
	{		
		JMenu tools_menu = new JMenu(TOOLS_MENU);
		MenuListener listener = new MenuListener();
		JMenuItem rebuild_highlevel_item =  new JMenuItem(REBUILD_HIGHLEVEL);
		rebuild_highlevel_item.addActionListener(listener);
		JMenuItem generate_prolog_code = new JMenuItem(GENERATE_PROLOG_CODE);
		generate_prolog_code.addActionListener(listener);
		JMenuItem open_type_item =  new JMenuItem(OPEN_ELEMENT);
		// Shortcuts are Ctrl+O, Ctrl+U, Alt+C and Ctrl+R. The menu shows items in the add order
		// below, not in creation order.
		open_type_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		open_type_item.addActionListener(listener);
		JMenuItem element_usage_item = new JMenuItem(ELEMENT_USAGE);
		element_usage_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK));
		element_usage_item.addActionListener(listener);
		JMenuItem check_plans_item = new JMenuItem(CHECK_PLAN_ELEMENTS);
		check_plans_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		check_plans_item.addActionListener(listener);
		JMenuItem refactor_item =  new JMenuItem(REFACTOR);
		refactor_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		refactor_item.addActionListener(listener);
		tools_menu.add(generate_prolog_code);
		tools_menu.add(rebuild_highlevel_item);
		tools_menu.add(open_type_item);
		tools_menu.add(element_usage_item);
		tools_menu.add(check_plans_item);
		tools_menu.add(refactor_item);
		getJMenuBar().add(tools_menu);
	}
	
	private void initViewMenu()
	{
		JMenu view_menu = new JMenu(VIEW_MENU);
		MenuListener listener = new MenuListener();
		JMenuItem view_filesystem_item = new JMenuItem(VIEW_FILESYSTEM);
		// F11 and F12 need no modifier, and each toggles its panel on the left side.
		view_filesystem_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
		view_filesystem_item.addActionListener(listener);
		JMenuItem view_open_frames_item = new JMenuItem(VIEW_FRAMES);
		view_open_frames_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		view_open_frames_item.addActionListener(listener);
		view_menu.add(view_filesystem_item);
		view_menu.add(view_open_frames_item);
		getJMenuBar().add(view_menu);
	}
	
	private void initMenuBar()
	{
		setJMenuBar(new JMenuBar());
		initNewMenu();
		initToolsMenu();
		initViewMenu();
	}
	
	private void initDesktop()
	{
		desktop_ = new JDesktopPane();
		
		desktop_.setDesktopManager(new AutoDockingDesktopManager());
        // Without DO_NOTHING_ON_CLOSE the frame would close before WindowClosingHandler could
        // check for unsaved frames or ask about a rebuild.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowClosingHandler());
		
		file_system_ = new FileSystemTreePanel("data", false, this, getUserInfo());
		
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Info", user_info_panel_.getUserInfoComponent());
		tabs.addTab("Errors", error_reporting_.getErrorReportingComponent());
		tabs.setPreferredSize(new Dimension(640, 50));
		
		desktop_sp_ = new JSplitPane(JSplitPane.VERTICAL_SPLIT, desktop_, tabs);
		// A resize weight of 0.9 gives 90% of any extra height to the desktop and 10% to the tabs.
		desktop_sp_.setResizeWeight(0.9);
		
		setDesktop(desktop_sp_);		
	}
	
	private void initFrame()
	{
		setTitle("Project");
		// 640x480 is the restored size. The next call then maximizes the window.
		setSize(640,480);
		setExtendedState(MAXIMIZED_BOTH);
		// The window starts with the left view hidden. VIEW_FILESYSTEM and VIEW_FRAMES toggle it.
		hideViewComponentOnLeft();
		setVisible(true);
	}
	
	/**
	 * Sets necessary information in the HighLevelProject after ProjectXMLHandler has been completed with the
	 * elements from XML Document
	 * @param handler
	 */
	private void setHighLevelProject(ProjectXMLHandler handler)
	{
		// The XSD files are built by plain string concatenation, so the XSD path has to end with a
		// separator. For example, "xsd/" plus "plan.xsd" gives "xsd/plan.xsd". The two ini XML
		// values are passed through unchanged.
		HighLevelProject project = new HighLevelProject(handler.getProjectPath());
		String xsd_path = handler.getXSDPath();
		project.setActionsIniXML(handler.getActionsIniXML());
		project.setActionsIniXSD(new File(xsd_path+handler.getActionsIniXSD()));
		project.setActionXSD(new File(xsd_path+handler.getActionXSD()));
		project.setAutomatonXSD(new File(xsd_path+handler.getAutomatonXSD()));
		project.setConditionsIniXML(handler.getConditionsIniXML());
		project.setConditionsIniXSD(new File(xsd_path+handler.getConditionsIniXSD()));
		project.setConditionXSD(new File(xsd_path+handler.getConditionXSD()));
		project.setPlanXSD(new File(xsd_path+handler.getPlanXSD()));
		project.setPrologConditionXSD(new File(xsd_path+handler.getPrologConditionXSD()));
		setHighLevelProject(project);
	}
	
	public void setHighLevelProject(HighLevelProject project)
	{
		// Rejects the project without changing any existing state. Pools are loaded before the
		// checkers and the factory are built, because those take the pool handlers as constructor
		// arguments.
		if(project == null || !project.isProjectComplete())
		{
			getUserInfo().addErrorMessage("Project is null or not complete.");
			return;
		}
		project_ = project;
		loadProjectElements(project);
		check_plan_elements_ = new CheckPlanElements(plan_element_pool_handler_, condition_pool_handler_, execution_pool_handler_,getUserInfo(),getErrorReporting());
		check_conditions_ = new CheckConditions(condition_pool_handler_, condition_method_pool_handler_, getUserInfo(),getErrorReporting());
		frame_factory_ = new ProjectFrameFactory(project, getUserInfo(),plan_element_pool_handler_,condition_pool_handler_,execution_pool_handler_,condition_method_pool_handler_,this);
		getUserInfo().addInfoMessage("Opened HighLevelProject at "+project.getDataDir());
	}
	
	private void loadProjectElements(HighLevelProject project)
	{
		logger.info("Loading project elements.");
		// The bar runs from 0 to 4, one step per handler, on the calling thread. The handlers are
		// built in this order, and the message afterwards reports each one's element count.
		progress_bar_.setMaximum(4);
		progress_bar_.setValue(0);
		condition_method_pool_handler_ = new ConditionMethodPoolHandler(project,getUserInfo());
		progress_bar_.setValue(1);
		execution_pool_handler_ = new ExecutionPoolHandler(project,getUserInfo());
		progress_bar_.setValue(2);
		condition_pool_handler_ = new ConditionPoolHandler(project,getUserInfo());
		progress_bar_.setValue(3);
		plan_element_pool_handler_ = new PlanElementPoolHandler(project,getUserInfo());
		progress_bar_.setValue(4);
		getUserInfo().addInfoMessage(String.format("Elements loaded: %d conditions method, %d execution method, %d conditions, %d plan elements.",
				condition_method_pool_handler_.getElementCount(), execution_pool_handler_.getElementCount(),
				condition_pool_handler_.getElementCount(), plan_element_pool_handler_.getElementCount()));
		logger.info("Loading project elements finished.");
	}

	@Override
	public UserInfo getUserInfo()
	{
		return user_info_panel_;
	}
	
	public ErrorReporting getErrorReporting()
	{
		return error_reporting_;
	}
		
	private void showNewProjectDialog()
	{
		// The dialog is given seven label and default-filename pairs, one for each XSD kind the
		// project uses.
		NewProjectDialog pd = new NewProjectDialog(this);
		pd.addXSD("Action-XSD","action.xsd");
		pd.addXSD("Actions-Ini-XSD","actions-ini.xsd");
		pd.addXSD("Automaton-XSD","automaton.xsd");
		pd.addXSD("Condition-XSD","condition.xsd");
		pd.addXSD("Conditions-Ini-XSD","conditions-ini.xsd");
		pd.addXSD("Prolog-Condition-XSD","prolog-condition.xsd");
		pd.addXSD("Plan-XSD","plan.xsd");
		pd.showDialog();
	}

	private void openInternalFrames(String text)
	{
		// New Project opens a dialog instead of an internal frame. Every other caption yields
		// either a GUIXMLHandler for a built-in type or an additional frame opened by name.
		if(text.equals(NEW_PROJECT))
		{
			showNewProjectDialog();
		}
		else
		{
			GUIXMLHandler element = null;
			if(text.equals(NEW_CONDITION))
			{
				element = new ConditionXMLHandler(project_);
			}
			else if(text.equals(NEW_PROLOG_CONDITION))
			{
				element = new PrologConditionXMLHandler(project_);
			}
			else if(text.equals(NEW_ACTION))
			{
				element = new ActionXMLHandler(project_);
			}
			else if(text.equals(NEW_PLAN))
			{
				element = new PlanXMLHandler(project_);
			}
			else if(text.equals(NEW_ACTIONS_INI))
			{
				element = new ActionsIniXMLHandler(project_);
			}
			else if(text.equals(NEW_CONDITIONS_INI))
			{
				element = new ConditionsIniXMLHandler(project_);
			}
			else if(text.equals(NEW_AUTOMATON))
			{
				element = new AutomatonXMLHandler(project_);
			}
			else
			{
				// The fallback for captions built by addAdditionalNewMenuEntry: for example, "New
				// Sensor" loses its four-character prefix and the factory opens "Sensor". The
				// element stays null here, so the openFrame call below is skipped.
				String additional_frame_name = text.substring(NEW_FRAME_PREFIX.length());
				frame_factory_.openNewAdditionalFrame(additional_frame_name);
			}
			if(element != null)
			{
				frame_factory_.openFrame(element);
			}
		}
	}
	
	private boolean rebuildHighLevel()
	{
		Cursor last_cursor = getCursor();
		// The wait cursor is shown during the rebuild and the previous cursor is restored
		// afterwards.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		getUserInfo().addInfoMessage("Rebuilding HighLevel...");
		// A return code of 0 from the rebuild counts as success. highlevel_changed_ is cleared
		// only in that case.
		boolean success = PreProcessor.rebuildAll() == 0;
		if(success)
		{
			getUserInfo().addInfoMessage("Rebuilding HighLevel was successful.");
			highlevel_changed_ = false;
		}
		else
		{
			getUserInfo().addErrorMessage("Rebuilding HighLevel failed.");
		}
		setCursor(last_cursor);
		return success;
	}
	
	private void generatePrologCode()
	{
		Cursor last_cursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		getUserInfo().addInfoMessage("Generate Prolog Code...");
		// generatePrologCode returns no result, so the success message and the cleared flag follow
		// any normal return from it.
		PreProcessor.generatePrologCode();
		getUserInfo().addInfoMessage("Generate Prolog Code was successful.");
		highlevel_changed_ = false;
		setCursor(last_cursor);
	}
	
	private void launchMenuItem(JMenuItem item)
	{
		String text = item.getText();
		
		// Disabled items are ignored, even if an accelerator fires for them.
		if(!item.isEnabled())
		{
			return;
		}
		
		if(text.equals(REBUILD_HIGHLEVEL))
		{
			rebuildHighLevel();
		}
		else if(text.equals(GENERATE_PROLOG_CODE))
		{
			generatePrologCode();
		} 
		else if(text.equals(OPEN_ELEMENT))
		{
			frame_factory_.openOpenElementFrame();
		}
		else if(text.equals(ELEMENT_USAGE))
		{
			frame_factory_.openElementUsageFrame();
		}
		else if(text.equals(CHECK_PLAN_ELEMENTS))
		{
			// The error tree is cleared once, and then both checks run, so condition errors and
			// plan-element errors appear together.
			error_reporting_.clear();
			check_conditions_.checkConditions();
			check_plan_elements_.checkPlanElements();
		}
		else if(text.equals(REFACTOR))
		{
			frame_factory_.openRefactorFrame();
		}
		else if(text.equals(VIEW_FILESYSTEM))
		{
			toggleFileSystemView();
		}
		else if(text.equals(VIEW_FRAMES))
		{
			toggleOpenFramesListView();
		}
		else
		{
			// Every caption not matched above ends up here, including all New menu entries.
			openInternalFrames(item.getText());
		}
	}
	
	@Override
	public void addInternalFrame(XMLInternalFrame frame)
	{
		getUserInfo().addInfoMessage("Opened "+frame.getClass().getSimpleName());
		//Register to DirectoryStructureChange-Events
		frame.addDirectoryStructureChangedListener(file_system_.getDirectoryStructureChangedHandler());
		frame.addDirectoryStructureChangedListener(new DirectoryStructureChangedHandler());
		frame.addInternalFrameListener(open_frames_);
		if(frame instanceof OpenElementFrame)
		{
			Dimension desktop_size = desktop_.getSize();
			Dimension frame_size = frame.getSize();
			// Centers the frame in the desktop. For example, a 1000x700 desktop and a 400x300
			// frame give location (300,200).
			frame.setLocation((desktop_size.width - frame_size.width) / 2, (desktop_size.height-frame_size.height) / 2);
		}
		else
		{
			if(desktop_.getSelectedFrame() != null)
			{
				Point location = desktop_.getSelectedFrame().getLocation();
				// Places the new frame 22 pixels right and down from the selected frame, so
				// (100,50) gives (122,72). With no selected frame, the frame keeps its own
				// location.
				frame.setLocation(location.x+22,location.y+22);				
			}
		}
		desktop_.add(frame);
		frame.show();
		frame.toFront();
	}
	
	@Override
	public void openFrame(ProjectComponent element)
	{
		try
		{
			// Exceptions from the factory are reported here and not passed back to the caller.
			frame_factory_.openFrame(element);
		}
		catch(Exception exc)
		{
			printUnhandledException(exc);
		}
	}
	
	@Override
	public void openFrame(PlanElementNode plan_element_node)
	{
		try
		{
			frame_factory_.openFrame(plan_element_node);
		}
		catch(Exception exc)
		{
			printUnhandledException(exc);
		}
	}

	@Override
	public void openFrame(String folder, String file)
	{
		try
		{
			frame_factory_.openFrame(folder, file);
		}
		catch(Exception exc)
		{
			printUnhandledException(exc);
		}
	}
	
	private void toggleFileSystemView()
	{
		toggleViewComponentOnLeft(file_system_.getFileSystemTreeComponent());
	}
	
	private void toggleOpenFramesListView()
	{
		toggleViewComponentOnLeft(open_frames_.getOpenFramesComponent());
	}
	
    /**
     * Wraps every menu action so that an exception is reported instead of escaping the Swing event
     * handler.
     */
    private class MenuListener implements ActionListener
  	{
  		public void actionPerformed(ActionEvent event)
  		{
  			try 
  			{
  				launchMenuItem((JMenuItem) event.getSource());
  			}
  			catch(Exception exc)
  			{
  				printUnhandledException(exc);
  			}
  		}
  	}

  	private class DirectoryStructureChangedHandler implements DirectoryStructureChangedListener
  	{
		@Override
		public void directoryStructureChanged(DirectoryStructureChangedEvent event)
		{
			// Records only that something changed. The rebuild itself is left to the user or to
			// the close prompt.
			highlevel_changed_ = true;
		}    		
  	}
    
	private class WindowClosingHandler extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent event)
		{
			try
			{
				getUserInfo().addInfoMessage("Closing...");
				// A false result means unsaved frames are still open, and closing is abandoned.
				if(!open_frames_.closeOpenFrames())
				{
					getUserInfo().addWarningMessage("Aborted closing because of unsaved open frames.");
					return;
				}
				if(highlevel_changed_)
				{
					int user_response = JOptionPane.showConfirmDialog(null,"HighLevel changed. Rebuild before closing?", "Rebuild HighLevel?", JOptionPane.YES_NO_CANCEL_OPTION);
					switch (user_response)
					{
						case JOptionPane.YES_OPTION:
							// YES falls through to NO, so the window closes after the rebuild
							// whether it succeeded or not.
							rebuildHighLevel();
							// No need for break, because continue closing after rebuild.
						case JOptionPane.NO_OPTION:
							// Closing the dialog without a choice returns CLOSED_OPTION, which
							// matches no case here, so the code goes on to System.exit as with NO.
							break;
						case JOptionPane.CANCEL_OPTION:
							return;
					}
				}
				// Exits the whole JVM. This is reached only after all frames closed and the
				// rebuild question was answered or not needed.
				System.exit(0);
			}
			catch(Exception exc)
			{
				printUnhandledException(exc);
			}
		}
	}

	public static void main(String[] args)
	{
		if(args.length == 0)
		{
			System.err.println("Missing parameter <project file>");
			return;
		}
		File file = new File(args[0]);
		// Unlike the missing-argument check, this one does not return, so the window is still
		// constructed for the missing file.
		if(!file.exists())
		{
			System.err.println("Project file does not exist.");
		}
		setNativeLookAndFeel();
		new ProjectWindow(file);
	}

}
