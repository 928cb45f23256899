/*
 * Runs a desktop window for diagnosing recorded agent runs: each tab is a ContextDesktopPane keyed
 * by a context id, and internal frames (visualisation, decisions, formalizations, commands and
 * more) open inside the selected tab. Nearly every action arrives as a DiagnosisEvent, published
 * through the DiagnosisEventHandler singleton by menus, the address field or this class itself,
 * and handled in onDiagnosisEvent. Closing a tab writes its frame layout to a state file, and a
 * restore event reads that file back into an OpenContextURLEvent. Opening frames depends on shared
 * fields: the geometry fields must be set before positionFrame runs, and the selected tab is where
 * most start methods add their frame.
 */
package valravio.highlevel.gui.diagnosis;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valravio.highlevel.gui.BallFrame;
import valravio.highlevel.gui.DMRecalculationFrame;
import valravio.highlevel.gui.DatasourcesTreePanel;
import valravio.highlevel.gui.ValraVioWindow;
import valravio.highlevel.gui.SelfFrame;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.StatisticsFrame;
import valravio.highlevel.gui.VisualisationFrame;
import valravio.highlevel.gui.VisualisationModifierFrame;
import valravio.highlevel.gui.diagnosis.actions.PlayAction;
import valravio.highlevel.gui.diagnosis.actions.RefreshWindowAction;
import valravio.highlevel.gui.diagnosis.actions.StopAction;
import valravio.highlevel.gui.diagnosis.actions.ToggleTreePanelVisibleAction;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEvent;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventListener;
import valravio.highlevel.gui.diagnosis.events.impl.CloseAllFramesInCurrentTabEvent;
import valravio.highlevel.gui.diagnosis.events.impl.CloseAllTabsEvent;
import valravio.highlevel.gui.diagnosis.events.impl.CloseCurrentTabEvent;
import valravio.highlevel.gui.diagnosis.events.impl.EditWsEvent;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;
import valravio.highlevel.gui.diagnosis.events.impl.OpenContextURLEvent;
import valravio.highlevel.gui.diagnosis.events.impl.ReadWsEvent;
import valravio.highlevel.gui.diagnosis.events.impl.RestoreLastSavedStateEvent;
import valravio.highlevel.gui.diagnosis.events.impl.SaveTabsEvent;
import valravio.highlevel.gui.diagnosis.events.impl.SaveWsEvent;
import valravio.highlevel.gui.diagnosis.events.impl.TileAllFramesInCurrentTabEvent;
import valravio.highlevel.gui.diagnosis.events.impl.TileFramesInCurrentTabEvent;
import valravio.highlevel.gui.diagnosis.events.impl.TreePanelStateChangedEvent;
import valravio.highlevel.gui.diagnosis.frames.CommandCalculationFrame;
import valravio.highlevel.gui.diagnosis.frames.DecisionProcessFrame;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.highlevel.gui.diagnosis.frames.FormalizationFrame;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menus.DesktopMenu;
import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;
import valravio.system.ValraVioInitialisationException;
import valravio.system.highlevel.xmlhandler.ValraVioWorldStateXMLHandler;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.XMLHandler;
import valravio.toolkit.math.Vector2D;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Window that owns the tab set, the cycle scroll bar and the saved-state file, and subscribes
 * itself to the diagnosis events it handles.
 */
public class DiagnosisWindow extends ValraVioWindow implements DiagnosisEventListener
{
	private static final long serialVersionUID = 4698837792859654891L;

	private static final String TITLE                       = "Diagnosis";

	/**
	 * Initial range of the cycle scroll panel before any tab is selected; selecting a tab replaces
	 * it with that tab's own maximum.
	 */
	private static final int DEFAULT_MAX_CYCLES         = 600;
	/**
	 * Maximum cycle given to tabs and frames that are opened without a size taken from their data.
	 */
	private static final int DEFAULT_TAB_MAX_CYCLES     = 6000;
	private static final int DEFAULT_CURRENT_CYCLE      = 0;
	/**
	 * Relative path, so the state file is read from and written to the process working directory.
	 */
	private static final String SAVED_STATE_FILE_PATH   = "diagnosis_state.sav";

	/**
	 * Separates the fields of one saved-state record; a record also ends with two delimiters in a
	 * row.
	 */
	private static final String SAVED_STATE_DELIMITER   = "%_%";

	/**
	 * Frame names matched case-insensitively against the names carried by an OpenContextURLEvent
	 * to decide which frame to open.
	 */
	public static final String VISUALISATION      = "Visualization";
	public static final String FORMALIZATIONS     = "Formalization";
	public static final String DECISIONS          = "Decisions";
	public static final String DM_RECALC          = "DM Recalculation";
	public static final String DM_RECALC_SERVER   = "DM Recalculation Server";
	public static final String DEBUG_INFO         = "DebugInfo";
	public static final String PLAYER_COMMANDS    = "Player Commands";
	public static final String BALL               = "Ball";
	public static final String SELF               = "Self";
	public static final String PRIMITIVES_CALC    = "Primitives Calculation";
	public static final String DEBUG_AGENT        = "Debug Agent";
	public static final String AGENT_VIEW         = "View of Agent";
	public static final String TEST_VISUALIZATION = "TestVisualization";
	public static final String STATISTICS         = "Statistics";
	public static final String SERVER_STATISTICS  = "Server Statistics";
	public static final String VIS_SERVER      = "Visualization Server";

	private static String WORLDSTATE = "worldstate";
	private static final String XSD_PATH = "data/xsd/";
	private static final String URL = "url";
	/**
	 * World-state file written by saveWs and read by getWorldStateFromFile, relative to the
	 * working directory.
	 */
	private static final String WS_XML_FILE = "ws_xml.xml";

	/**
	 * Built in setStorageManager from the project file; stays null when the named class cannot be
	 * loaded or constructed.
	 */
	private StorageManager storage_manager_;
	private DatasourcesTreePanel datasources_;

	private ProjectXMLHandler project_xml_handler_;

	//Options
	private int size_w_;
	/**
	 * Together with size_w_ and pos_, this holds the geometry for the next frame: the
	 * OpenContextURLEvent loop sets all three and positionFrame reads them, so a frame opened
	 * outside that loop reuses the last values set.
	 */
	private int size_h_;
	private Vector2D pos_;

	private JMenuBar menu_bar_ = new JMenuBar();

	private JTabbedPane desktop_env_ = new JTabbedPane();
	/**
	 * Mirrors the tabs in desktop_env_, keyed by context id, so a context can have at most one
	 * tab.
	 */
	private Map<String, ContextDesktopPane> registered_desktops_ = new HashMap<String, ContextDesktopPane>();

	private JTextField context_desktop_info_ = new JTextField();
	/**
	 * Typing a context URL here and pressing Enter opens it as a tab.
	 */
	private JTextField context_address_field_ = new JTextField();
	private CycleScrollPanel csp_;

	/**
	 * Builds the window from a project file and optionally opens one context right away; if the
	 * project file does not validate, the constructor returns and nothing is shown.
	 */
	public DiagnosisWindow(File project_xml, String initial_context)
	{
		// Created before the try block because jbInit places this panel in the menu bar.
		csp_ = new CycleScrollPanel(DEFAULT_MAX_CYCLES);
		try
		{
			ProjectXMLHandler project_xml_handler = new ProjectXMLHandler(project_xml);
			if (!project_xml_handler.validates())
				return;

			project_xml_handler_ = project_xml_handler;

			pos_ = new Vector2D();

			// The tree panel must exist before init, because jbInit shows its component on the
			// left.
			datasources_ = new DatasourcesTreePanel();
			datasources_.registerPopupMenu(new DatasourcesPopupMenu(this, OpenDiagnosisElement.EntryFetchStrategy.FETCH_ENTRY_FROM_TREE));

			setStorageManager(project_xml_handler);
			init();
			// Subscribing before the publishes below lets this window receive its own restore and
			// open events.
			subscribeToEvents();

			// With a context given, the last saved state is restored first and the requested
			// context is opened after it; addDesktop ignores a second tab for the same id.
			if (!initial_context.isEmpty())
			{
				DiagnosisEventHandler.getInstance().publish(new RestoreLastSavedStateEvent());
				DiagnosisEventHandler.getInstance().publish(new OpenContextURLEvent(
						0, null, null, null, null, null, initial_context));
			}
		}
		catch (Exception exc)
		{
			// Any failure during setup is only printed, which can leave the window partly built.
			exc.printStackTrace();
		}
	}

	/**
	 * Builds the components, then packs, centers, maximizes and shows the window, in that order.
	 */
	private void init()
	{
		jbInit();
		setTitle(TITLE);
		pack();
		setLocationRelativeTo(null);
		setExtendedState(Frame.MAXIMIZED_BOTH);
		setVisible(true);
	}

	/**
	 * Wires the address field, menus, scroll panel and tab pane, and shows the datasource tree on
	 * the left.
	 */
	private void jbInit()
	{
		// Context Desktop Textfield
		context_desktop_info_.setEditable(false);

		// Context Address Field
		context_address_field_.addKeyListener(new KeyListener()
		{
			// Enter publishes an open event at cycle 0 with the trimmed text, so handling goes
			// through onDiagnosisEvent like every other open.
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					DiagnosisEventHandler.getInstance().publish(new OpenContextURLEvent(
							0, null, null, null, null, null, context_address_field_.getText().trim()));
			}

			public void keyReleased(KeyEvent e)
			{
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});

		JMenuItem toggle_tree_panel = new JMenuItem(new ToggleTreePanelVisibleAction());
		JMenuItem refresh_view = new JMenuItem(new RefreshWindowAction());

		JMenu view_menu = new JMenu("View");

		view_menu.add(toggle_tree_panel);
		view_menu.add(refresh_view);

		//  View Menu
		menu_bar_.add(view_menu);

		//ACTIVE DESKTOP MENU
		menu_bar_.add(new DesktopMenu(this, OpenDiagnosisElement.EntryFetchStrategy.FETCH_ENTRY_FROM_SELECTED_DESKTOP));

		menu_bar_.add(csp_);
		menu_bar_.add(new JButton(new PlayAction()));
		menu_bar_.add(new JButton(new StopAction()));

		csp_.registerAdjustmentListener(new AdjustmentListener()
		{
			// Moving the scroll bar sets the current cycle of the selected tab only; other tabs
			// keep their own cycle.
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				ContextDesktopPane sel = getSelectedDesktop();
				if (sel != null)
					sel.setCurrentCycle(e.getValue());
			}
		});

		setJMenuBar(menu_bar_);

		desktop_env_.addChangeListener(new ChangeListener()
		{
			// On a tab switch, the info field and the scroll panel take the new tab's context id,
			// maximum and current cycle, so the scroll bar always reflects the selected tab.
			public void stateChanged(ChangeEvent e)
			{
				Component sel = ((JTabbedPane) e.getSource()).getSelectedComponent();
				if (sel == null) {
					return;
				}
				// The cast holds because addDesktop is the only place here that adds tabs, and it
				// only adds ContextDesktopPane.
				int max_c = ((ContextDesktopPane) sel).getMaxCycle();
				int cur_c = ((ContextDesktopPane) sel).getCurrentCycle();

				String ctx_id = ((ContextDesktopPane) sel).getEntry().getContextId();
				context_desktop_info_.setText(ctx_id.replace("http://", "kdiag://"));

				csp_.setMaxCycles(max_c);
				csp_.setCycle(cur_c);
			}
		});

		// Opens the popup menu and closes tabs on middle click; see DesktopEnvListener.
		desktop_env_.addMouseListener(new DesktopEnvListener());
		setDesktop(desktop_env_);

		// Hides the left component and then toggles the tree panel on, so the tree is shown when
		// the window opens.
		hideViewComponentOnLeft();
		// Show directory tree per default.
		toggleViewComponentOnLeft(datasources_.getComponenent());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	/**
	 * Registers this window for the event types that onDiagnosisEvent handles; EditWsEvent has a
	 * branch there but is not in this list.
	 */
	private void subscribeToEvents()
	{
		DiagnosisEventHandler.getInstance().subscribe(this,
				CloseAllFramesInCurrentTabEvent.class,
				CloseAllTabsEvent.class,
				CloseCurrentTabEvent.class,
				TileAllFramesInCurrentTabEvent.class,
				TileFramesInCurrentTabEvent.class,
				TreePanelStateChangedEvent.class,
				LoadingStatusChangedEvent.class,
				OpenContextURLEvent.class,
				SaveTabsEvent.class,
				SaveWsEvent.class,
				ReadWsEvent.class,
				RestoreLastSavedStateEvent.class
		);
	}


	/**
	 * Chooses the storage manager class named in the project file, or the default class when the
	 * name is empty; either way the class is built with the project's XSD path.
	 */
	private void setStorageManager(ProjectXMLHandler handler)
	{
		// Fall back to the default storage manager if the project file names none
		if (handler.getStorageManager().equals(""))
		{
			storage_manager_ = new StorageManager(handler.getXSDPath());
			return;
		}

		try
		{
			// Loads the class by its fully qualified name and calls its public one-String
			// constructor; it must be StorageManager or a subclass.
			Class clazz = Class.forName(handler.getStorageManager());
			Constructor<StorageManager> constructor = clazz.getConstructor(new Class[]{String.class});
			storage_manager_ = constructor.newInstance(new Object[]{handler.getXSDPath()});
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IllegalAccessException ex)
		{
			ex.printStackTrace();
		}
		catch (InstantiationException ex)
		{
			ex.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the tab for an entry by context id; returns null when no tab is open for it.
	 */
	public ContextDesktopPane getDesktop(ContextEntry entry)
	{
		return registered_desktops_.get(entry.getContextId());
	}

	public boolean isAvailableDesktop(ContextEntry entry)
	{
		return registered_desktops_.containsKey(entry.getContextId());
	}

	/**
	 * Returns null when there are no tabs; otherwise the selected tab, cast to ContextDesktopPane.
	 */
	public ContextDesktopPane getSelectedDesktop()
	{
		if (desktop_env_.getComponentCount() > 0)
			return (ContextDesktopPane) desktop_env_.getSelectedComponent();

		return null;
	}

	//CLOSE DESKTOP TAB
	public void removeDesktop(ContextEntry entry)
	{
		if (!registered_desktops_.containsKey(entry.getContextId())) {
			return;
		}

		ContextDesktopPane to_remove = registered_desktops_.get(entry.getContextId());

		//Save frames
		Vector<String> titel = new Vector<String>();
		Vector<Integer> player = new Vector<Integer>();
		Vector<Integer> x = new Vector<Integer>();
		Vector<Integer> y = new Vector<Integer>();
		Vector<Integer> size_h = new Vector<Integer>();
		Vector<Integer> size_w = new Vector<Integer>();

		int i = 0;

		// For each frame the title up to its first digit becomes the name, and the first all-digit
		// word becomes the player number; for the title "Ball 7" this gives the name "Ball " and
		// the number 7.
		for (JInternalFrame frame : to_remove.getAllFrames()) {
			System.out.println("CLOSE Desktop: Frames in tab: " + frame.getTitle() + ", in Tab: " + to_remove.getName());

			String[] frames_name = frame.getTitle().split("\\d");  // \\d = Nummer
			String[] frames_player = frame.getTitle().split(" ");
			// Bounds are kept as separate x, y, height and width lists whose indexes line up with
			// the name list.
			Rectangle bound = frame.getBounds();
			System.out.println("bound:" + bound.toString() + "// size="+bound.getSize().toString()+", location:"+bound.getLocation());

			for (String part : frames_player)
			{
				if (part.matches("\\d*"))
				{
					player.add(Integer.parseInt(part));
					i++;
					break;
				}
			}
			titel.add(frames_name[0]);
			x.add((int) bound.getLocation().getX());
			y.add((int)bound.getLocation().getY());
			size_h.add((int) bound.getSize().getHeight());
			size_w.add((int) bound.getSize().getWidth());


		}
		System.out.println("string: "+titel.toString()+", number: "+player.toString());
		// The event is published before the map entry is removed, so this tab's id is still among
		// the keys the SaveTabsEvent handler writes.
		DiagnosisEventHandler.getInstance().publish(
				new SaveTabsEvent(to_remove.getCurrentCycle(),
						titel, player, x,y,size_h,size_w, true));

		desktop_env_.remove(to_remove);
		registered_desktops_.remove(entry.getContextId());

		// With no tabs left the info field is cleared, since no tab change event will update it.
		if (registered_desktops_.isEmpty())
			context_desktop_info_.setText("");
	}

	//CLOSE ALL DESKTOPS
	public void removeAllDesktops()
	{
		registered_desktops_.clear();
		desktop_env_.removeAll();
		context_desktop_info_.setText("");
		desktop_env_.repaint();
	}

	//ADD DESKTOP
	public void addDesktop(ContextEntry entry, int current_cycle, int max_cycle)
	{
		if (registered_desktops_.containsKey(entry.getContextId())) {
			return;
		}

		ContextDesktopPane new_desktop = new ContextDesktopPane(desktop_env_, entry, current_cycle, max_cycle);

		// Each tab has its own popup menu that resolves entries from the selected tab, unlike the
		// tree's menu, which resolves them from the tree.
		DatasourcesPopupMenu popup_menu = new DatasourcesPopupMenu(this, OpenDiagnosisElement.EntryFetchStrategy.FETCH_ENTRY_FROM_SELECTED_DESKTOP);
		new_desktop.registerPopupMenu(popup_menu);

		registered_desktops_.put(entry.getContextId(), new_desktop);
		desktop_env_.add(new_desktop);
		// Selecting the new tab fires the tab change listener, and the start methods read
		// getSelectedDesktop, so frames opened right after land in this tab.
		desktop_env_.setSelectedComponent(new_desktop);
		desktop_env_.setToolTipTextAt(desktop_env_.getSelectedIndex(), entry.getContextId());
	}

	//SAVE WORLDSTATE
	private void saveWs()
	{
		ContextEntry entry = getSelectedDesktop().getEntry();
		System.out.println("HERE");
		File rcg = (File) entry.getResource("rcg");
		// This lookup by the selected tab's id returns the selected tab itself, so the cycle is
		// the one it shows.
		int cycle = registered_desktops_.get(getSelectedDesktop().getEntry().getContextId()).getCurrentCycle();
		try
		{
			ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(),false);
			WorldState ws = server_reader_handler.getWorldStateForCycle(cycle);
			// The world state is read before this check, but nothing is written when the tab is at
			// cycle 0.
			if (cycle == 0)
			{
				System.out.println("No WordState given!");
				return;
			}

			String new_filename = WS_XML_FILE;
			ValraVioWorldStateXMLHandler xml_handler = new ValraVioWorldStateXMLHandler();
			Element worldstate = new Element(WORLDSTATE);
			xml_handler.toXML(ws, worldstate, cycle, true);
			Document doc = new Document(worldstate);
			XMLHandler.setXSD(worldstate, "ws_xml.xsd");
			String url = registered_desktops_.keySet().toString();
			System.out.println("URL SAVE:"+ url);
			doc.getRootElement().addContent(XMLHandler.createElement(URL, registered_desktops_.keySet().toString()));
			XMLHandler.writeXMLFile(doc, new File(new_filename));
			System.out.println("Saved XML");

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Fills the given WorldState from ws_xml.xml and returns the text of its url element, or null
	 * when the file fails validation even after one repair attempt.
	 */
	private String getWorldStateFromFile(WorldState ws)
	{
		String xml_file = WS_XML_FILE;
		File file = new File(xml_file);
		ValraVioWorldStateXMLHandler handler = new ValraVioWorldStateXMLHandler();
		// Validation runs against the XSD directory; on failure the file is repaired once and
		// checked again before giving up.
		Document doc = XMLHandler.validateXML(file, XSD_PATH);
		if (doc == null)
		{
			System.out.println("null 1.");
			HighLevelXMLHandler.repairFile(file);
			doc = XMLHandler.validateXML(file, XSD_PATH);
			if (doc == null)
			{
				System.err.println("Invalid file " + xml_file + " doc == null");
				System.err.println(XMLHandler.getErrorLine());
				return null;
			}
		}

		((WorldState) handler.parseWorldState(doc.getRootElement(), 8)).writeInto(ws);
		System.out.println((doc.getRootElement()).getChildText(URL));
		return  (doc.getRootElement()).getChildText(URL);
	}



	/**
	 * Opens a tab starting at cycle 0 with the default tab range of 6000 cycles.
	 */
	public void addDesktop(ContextEntry entry)
	{
		addDesktop(entry, DEFAULT_CURRENT_CYCLE, DEFAULT_TAB_MAX_CYCLES);
	}

	public StorageManager getStorageManager()
	{
		return storage_manager_;
	}

	public DatasourcesTreePanel getDatasourcesTreePanel()
	{
		return datasources_;
	}

	public CycleScrollPanel getScrollPanel()
	{
		return csp_;
	}

	/**
	 * Mouse handler for the tab pane: popup on the platform's popup trigger, and closing a tab on
	 * middle click.
	 */
	private class DesktopEnvListener extends MouseAdapter
	{
		/**
		 * The popup trigger is checked on both press and release because Swing reports it on press
		 * on some platforms and on release on others.
		 */
		public void mousePressed(MouseEvent e)
		{
			triggerAction(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			triggerAction(e);
		}


		public void mouseClicked(MouseEvent e)
		{
			// A middle click closes the selected tab through removeDesktop, so its layout is saved
			// first.
			if (e.getButton() == MouseEvent.BUTTON2)
				removeDesktop(getSelectedDesktop().getEntry());
		}

		private void triggerAction(MouseEvent e)
		{
			if (e.isPopupTrigger())
				showPopup(e);
		}

		/**
		 * Shows the selected tab's own popup, after enabling its items to match that tab's entry.
		 */
		private void showPopup(MouseEvent e)
		{
			ContextDesktopPane selected_desktop = getSelectedDesktop();

			if (selected_desktop == null) {
				return;
			}

			DatasourcesPopupMenu popup_menu = selected_desktop.getPopupMenu();

			if (popup_menu == null)
			{
				System.err.println("No popup menu defined");
				return;
			}

			popup_menu.updateAvailable(selected_desktop.getEntry());
			popup_menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Handles every subscribed diagnosis event by type, on the selected tab where one is needed;
	 * tab-level events do nothing when no tab is open.
	 */
	@Override
	public void onDiagnosisEvent(DiagnosisEvent event)
	{
		if (event instanceof CloseAllFramesInCurrentTabEvent) {
			ContextDesktopPane cdp = getSelectedDesktop();

			if (cdp == null)
				return;

			cdp.removeAllFrames();
		} else if (event instanceof CloseAllTabsEvent) {
			removeAllDesktops();
		} else if (event instanceof CloseCurrentTabEvent) {
			ContextDesktopPane cdp = getSelectedDesktop();

			if (cdp == null)
				return;

			removeDesktop(cdp.getEntry());
		} else if (event instanceof TileFramesInCurrentTabEvent) {
			ContextDesktopPane cdp = getSelectedDesktop();

			if (cdp == null)
				return;

			cdp.tile(false);
		} else if (event instanceof TileAllFramesInCurrentTabEvent) {
			ContextDesktopPane cdp = getSelectedDesktop();

			if (cdp == null)
				return;

			cdp.tile(true);
		} else if (event instanceof SaveWsEvent) {
			// Saves the selected tab's world state at its current cycle.
			if (getSelectedDesktop() == null)
				return;
			// saveWs itself reads the selected tab, so the null check above must run first.
			saveWs();
		} else if (event instanceof ReadWsEvent) {
			// Opens the saved world state for editing in the selected tab.
			if (getSelectedDesktop() == null)
				return;
			// A fresh WorldState is filled from the file and opened for editing; the url returned
			// by the read is not used.
			WorldState ws = new WorldState();
			getWorldStateFromFile(ws);
			startStrategyScan(ws, getSelectedDesktop().getEntry());
		} else if (event instanceof EditWsEvent) {
			// Nothing to do
		} else if (event instanceof TreePanelStateChangedEvent) {
			toggleViewComponentOnLeft(datasources_.getComponenent());
		}
		else if (event instanceof LoadingStatusChangedEvent)
		{
			LoadingStatusChangedEvent.LoadingStatus status =
					((LoadingStatusChangedEvent) event).getLoadingStatus();
			// The wait cursor stays until a DONE status arrives; other status values leave the
			// cursor as it is.
			if (status == LoadingStatusChangedEvent.LoadingStatus.LOADING)
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
			else if (status == LoadingStatusChangedEvent.LoadingStatus.DONE)
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else if (event instanceof OpenContextURLEvent) {
			OpenContextURLEvent ocue = (OpenContextURLEvent) event;

			// Each URL becomes one tab, and the event's frame lists are opened in it; a URL with
			// no matching entry stops the handling of all later URLs too.
			for (String url : ocue.getURLs()) {
				System.out.println("Summoning Sherlock Holmes to find: " + url);
				ContextEntry entry = getDatasourcesTreePanel().findContextEntry(
						url.replace("kdiag://", "http://").replaceAll("match_[0-9]+/", ""));
				System.out.println("Found: " + entry);
				System.out.println();

				if (entry == null)
					return;

				// A cycle of 0 opens the tab with default settings; any other cycle opens it at
				// that cycle with the default range.
				if (ocue.getCycle() == 0) {
					addDesktop(entry);
				} else
					addDesktop(entry, ocue.getCycle(), DEFAULT_TAB_MAX_CYCLES);

				String[] names = ocue.getNames();
				Vector<Integer> uniform_numbers = ocue.getNumbers();
				Vector<Integer> size_h = ocue.getSize_h();
				Vector<Integer> size_w = ocue.getSize_w();
				Vector<Vector2D> pos = ocue.getPos();
				int j = 0;

				// names, numbers, positions and sizes are parallel lists: index j describes one
				// frame, so all of them need at least as many entries as names.
				for (String name : names) {
					int uniform_number = uniform_numbers.get(j);
					// The shared geometry fields are set before the start call because
					// positionFrame reads them when the frame is placed.
					pos.get(j).writeInto(pos_);
					size_w_ = size_w.get(j);
					size_h_ = size_h.get(j);
					j++;
					System.out.println(name);

					// Each start method works on the selected tab, which is the one just added
					// unless the context already had a tab.
					if (name.equalsIgnoreCase(VISUALISATION.trim())) {
						System.out.println("vis");
						startVisualisation(ocue, uniform_number);
					} else if (name.equalsIgnoreCase(DECISIONS.trim())) {
						System.out.println("DECISION");
						startDecisions(ocue, uniform_number);
					} else if (name.equalsIgnoreCase(FORMALIZATIONS.trim())) {
						System.out.println("FORMALIZATIONS");
						startFormalizationFrame(ocue, entry, uniform_number);
					} else if (name.equalsIgnoreCase(PLAYER_COMMANDS.trim())) {
						startPlayerCommand(uniform_number);
						System.out.println("player commands");
					} else if (name.equalsIgnoreCase(DM_RECALC.trim())) {
						startDMRecalc(uniform_number);
						System.out.println("DM recalc");
					} else if (name.equalsIgnoreCase(DM_RECALC_SERVER.trim())) {
						startDMRecalcServer(uniform_number);
						System.out.println("dm server recalc");
					} else if (name.equalsIgnoreCase(PRIMITIVES_CALC.trim())) {
						// Not implemented yet
						System.out.println("primitives calc");
					} else if (name.equalsIgnoreCase(BALL.trim())) {
						startBallFrame(uniform_number);
						System.out.println("Ball");
					} else if (name.equalsIgnoreCase(SELF.trim())) {
						startSelfFrame(uniform_number);
						System.out.println("Self");
					}else if (name.equalsIgnoreCase(SERVER_STATISTICS.trim())) {
						startServerStatistics();
						System.out.println("Server Statistics");
					}
					else if (name.equalsIgnoreCase(STATISTICS.trim())) {
						startStatistics(uniform_number);
						System.out.println("Statistics");
					}

				}
			}
		} else if (event instanceof SaveTabsEvent) {
			// Writes one record per open tab; each record has the tab's id followed by the same
			// cycle and frame lists taken from the event.
			SaveTabsEvent ocue = (SaveTabsEvent) event;
			int cycle          = ocue.getCycle();
			Vector<String> names    = ocue.getNames();
			Vector<Integer> player  = ocue.getPlayer();
			Vector<Integer> x       = ocue.getX_();
			Vector<Integer> y       = ocue.getY_();
			Vector<Integer> size_h  = ocue.getSize_h_();
			Vector<Integer> size_w = ocue.getSize_w_();

			// Clear state if new file
			if (ocue.newFile())
				ToolkitFile.deleteIfExists(SAVED_STATE_FILE_PATH);

			ToolkitFile.createFile(SAVED_STATE_FILE_PATH);
			for (String desktop : registered_desktops_.keySet()) {
				// A record looks like
				// id%_%cycle%_%[names]%_%[players]%_%[heights]%_%[widths]%_%[xs]%_%[ys]%_%%_%,
				// with each list in Vector.toString form.
				ToolkitFile.append(SAVED_STATE_FILE_PATH, desktop + SAVED_STATE_DELIMITER + cycle + SAVED_STATE_DELIMITER +
						names.toString() + SAVED_STATE_DELIMITER + player.toString() + SAVED_STATE_DELIMITER +
						size_h.toString() + SAVED_STATE_DELIMITER + size_w.toString() + SAVED_STATE_DELIMITER +
						x.toString() + SAVED_STATE_DELIMITER + y.toString() + SAVED_STATE_DELIMITER + SAVED_STATE_DELIMITER);
			}
		} else if (event instanceof RestoreLastSavedStateEvent) {
			// Rebuilds an open event from the first record in the state file; split fields 0 to 7
			// are the id, cycle, names, players, heights, widths, xs and ys.
			String content = ToolkitFile.readFromFile(SAVED_STATE_FILE_PATH);

			if (content == null || content.isEmpty())
				return;

			// Only fields 0 to 7 are read, so later records, which come after an empty field from
			// the double delimiter, are not restored.
			String[] saved_parts = content.split(SAVED_STATE_DELIMITER);

			if (saved_parts[0].isEmpty())
				return;

			// A record with an empty name list reopens the tab at its saved cycle with no frames.
			if (saved_parts[2].equals("[]")) {
				DiagnosisEventHandler.getInstance().publish(
						new OpenContextURLEvent(Integer.parseInt(saved_parts[1]), new Vector<Integer>(), new String[0],
								new Vector<Integer>(), new Vector<Integer>(), new Vector<Vector2D>(), saved_parts[0]));
				return;
			}

			//Clean string
			String[] names = saved_parts[2].split(",");
			int i = 0;
			for (String url : names) {
				names[i] = names[i].substring(1, names[i].length() - 1);
				System.out.println("Saved Tab old: "+url+", new:"+names[i]+".");
				i++;
			}


			// The last entry had its "]" removed above but still ends with one more character; for
			// a single-element list "[Ball]" the loop already leaves "Ball", so this trims it
			// further to "Bal".
			names[names.length - 1] = names[names.length - 1].substring(0, names[names.length - 1].length() - 1);

			// The player numbers come back from "[7, 3]" style text; each part must parse as an
			// int or parsing throws.
			String[] numbers = saved_parts[3].split(",");
			Vector<Integer> number_vec = new Vector<Integer>();

			i = 0;
			for (String url : numbers) {
				// Spaces and brackets are removed, so " 7" and "[7" both become "7".
				numbers[i] = numbers[i].replace(" ", "");
				numbers[i] = numbers[i].replace("[", "");
				numbers[i] = numbers[i].replace("]", "");
				int number = Integer.parseInt(numbers[i]);

				System.out.println("Saved Tab Numbers old: "+url+", new:"+numbers[i]+". integer:"+number);
				number_vec.add(number);
				i++;

			}

			// Heights, and widths below, are parsed the same way as the player numbers, one int
			// per frame.
			String[] size_hs = saved_parts[4].split(",");
			Vector<Integer> size_h = new Vector<Integer>();
			i = 0;
			for (String url : size_hs) {
				size_hs[i] = size_hs[i].replace(" ", "").replace("[","").replace("]","");
				int number = Integer.parseInt(size_hs[i]);
				System.out.println("Saved Tab Size_H old: "+url+", new:"+size_hs[i]+". integer:"+number);

				size_h.add(number);
				i++;
			}

			String[] size_ws = saved_parts[5].split(",");
			Vector<Integer> size_w = new Vector<Integer>();
			i = 0;
			for (String url : size_ws) {
				size_ws[i] = size_ws[i].replace(" ", "").replace("[","").replace("]","");
				int number = Integer.parseInt(size_ws[i]);
				System.out.println("Saved Tab Size_W old: "+url+", new:"+size_ws[i]+". integer:"+number);
				size_w.add(number);
				i++;
			}

			String[] pos_x = saved_parts[6].split(",");
			String[] pos_y = saved_parts[7].split(",");

			Vector<Vector2D> pos = new Vector<Vector2D>();

			i = 0;
			// x and y lists are walked with one index, so both must have the same number of parts;
			// each pair becomes one Vector2D position.
			for (String url : pos_x) {
				pos_x[i] = pos_x[i].replace(" ", "").replace("[","").replace("]","");
				pos_y[i] = pos_y[i].replace(" ", "").replace("[","").replace("]","");
				double number1 = Double.parseDouble(pos_x[i]);
				double number2 = Double.parseDouble(pos_y[i]);

				System.out.println("Saved Tab Pos old: "+url+", new:"+pos_x[i]+ ". integer:"+number1);
				System.out.println("Saved Tab pos old: "+pos_y[i]+", new:"+pos_y[i]+". integer:"+number2);
				pos.add(new Vector2D(number1, number2));
				i++;
			}

			System.out.println("number_vec:"+number_vec);
			int cycle = Integer.parseInt(saved_parts[1]);
			System.out.println("cycle: "+cycle);
			// Publishing the rebuilt event opens the tab and its frames through the
			// OpenContextURLEvent branch above.
			DiagnosisEventHandler.getInstance().publish(
					new OpenContextURLEvent(cycle, number_vec, names,
							size_h, size_w, pos, saved_parts[0]));
		}
	}



	//DM frame
	private void startDMRecalc(int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();
		File rcg = (File) entry_.getResource("rcg");
		// Both log files are required: a missing resource makes getAbsolutePath fail before any
		// tab is touched.
		File rcg_unum = (File) entry_.getResource("rcg_unum_" + uniform_number);
		try
		{
			ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(),false);
			ServerReaderHandler player_reader_handler = new ServerReaderHandler(rcg_unum.getAbsolutePath(),false);

			if (!isAvailableDesktop(entry_))
				addDesktop(entry_);

			// Without the player's decision file the method returns after the two logs have been
			// opened, and no frame is added.
			if (!entry_.isAvailableResource("str_unum_" + uniform_number))
				return;

			File str = (File) entry_.getResource("str_unum_" + uniform_number);
			HashMap<Integer, ArrayList<String>> decisions = getStorageManager().getDecisions(str.getAbsolutePath());
			ContextDesktopPane desktop = getDesktop(entry_);

			//get current cycle
			int act_cycle = getScrollPanel().getCycle();

			// This frame is not passed to positionFrame, so it keeps the bounds its own class
			// gives it.
			DMRecalculationFrame drf = new DMRecalculationFrame(server_reader_handler,player_reader_handler, this,act_cycle,DEFAULT_TAB_MAX_CYCLES, uniform_number, decisions);
			// Registering the scroll panel with the frame links it to the shared cycle scroll bar.
			drf.registerAdjustmentListener(getScrollPanel());

			desktop.add(drf);
			drf.toFront();
		}
		catch (IOException exc)
		{
			System.err.println("Error: Could not read player logging from RCG.");
			exc.printStackTrace();
		}
		catch (ValraVioInitialisationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens a DM recalculation frame built from the server log alone, for the given player, placed
	 * at the shared geometry.
	 */
	private void startDMRecalcServer(int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();
		File rcg = (File) entry_.getResource("rcg");

		try
		{
			ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(),false);

			if (!isAvailableDesktop(entry_))
				addDesktop(entry_);

			ContextDesktopPane desktop = getDesktop(entry_);

			//get current cycle
			int act_cycle = getScrollPanel().getCycle();
			DMRecalculationFrame drf = new DMRecalculationFrame(server_reader_handler, this,act_cycle,DEFAULT_TAB_MAX_CYCLES, uniform_number);
			positionFrame(drf);

			drf.registerAdjustmentListener(getScrollPanel());
			desktop.add(drf);
			drf.toFront();
		}
		catch (IOException exc)
		{
			System.err.println("Error: Could not read player logging from RCG.");
			exc.printStackTrace();
		}
		catch (ValraVioInitialisationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens the decision frame for one player at the cycle carried by the event, not at the scroll
	 * panel's cycle.
	 */
	private void startDecisions(OpenContextURLEvent ocue, int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();

		if (!entry_.isAvailableResource("str_unum_" + uniform_number))
			return;

		File str = (File) entry_.getResource("str_unum_" + uniform_number);
		System.out.println("da");
		HashMap<Integer, ArrayList<String>> decisions = getStorageManager().getDecisions(str.getAbsolutePath());

		if (!isAvailableDesktop(entry_))
			addDesktop(entry_, DEFAULT_CURRENT_CYCLE, decisions.size());

		ContextDesktopPane desktop = getDesktop(entry_);
		int cycle = ocue.getCycle();
		DiagnosisFrame frame = new DecisionProcessFrame(decisions, this, cycle, uniform_number);
		positionFrame(frame);

		frame.registerAdjustmentListener(getScrollPanel());

		desktop.add(frame);
		frame.toFront();
	}

	//PLAYER COMMANDS
	private void startPlayerCommand(int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();

		if (!entry_.isAvailableResource("rcg_unum_" + uniform_number) ||
				!entry_.isAvailableResource("rcg"))
			return;

		String rcg_server = ((File) entry_.getResource("rcg")).getAbsolutePath();
		String rcg_player = ((File) entry_.getResource("rcg_unum_" + uniform_number)).getAbsolutePath();
		if (!isAvailableDesktop(entry_))
			addDesktop(entry_);

		ContextDesktopPane desktop = getDesktop(entry_);
		int cycle = getScrollPanel().getCycle();
		try
		{
			DiagnosisFrame frame = new CommandCalculationFrame(DEFAULT_TAB_MAX_CYCLES, rcg_server, rcg_player, cycle, uniform_number);

			frame.registerAdjustmentListener(getScrollPanel());

			positionFrame(frame);
			desktop.add(frame);
			frame.toFront();
		}
		catch (ValraVioInitialisationException exc)
		{
			System.err.println(exc.getMessage());
		}
	}

	/**
	 * Like startDecisions, but uses the entry passed in and the scroll panel's current cycle; a
	 * new tab gets a range equal to the number of formalization entries.
	 */
	private void startFormalizationFrame(OpenContextURLEvent ocue, ContextEntry entry , int uniform_number)
	{
		if (!entry.isAvailableResource("str_unum_" + uniform_number))
			return;

		File str = (File) entry.getResource("str_unum_" + uniform_number);
		HashMap<Integer, HashMap<String, Integer>> formalizations = getStorageManager().getFormalizations(str.getAbsolutePath());

		if (!isAvailableDesktop(entry))
			addDesktop(entry, DEFAULT_CURRENT_CYCLE, formalizations.size());

		ContextDesktopPane desktop = getDesktop(entry);
		int cycle = getScrollPanel().getCycle();
		DiagnosisFrame frame = new FormalizationFrame(formalizations, this, cycle, uniform_number);
		positionFrame(frame);

		frame.registerAdjustmentListener(getScrollPanel());

		desktop.add(frame);
		frame.toFront();
	}

	/**
	 * Opens the ball frame from the server log and the player's log at the scroll panel's cycle;
	 * only the server log is checked before both are read.
	 */
	private void startBallFrame(int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();
		if (!entry_.isAvailableResource("rcg"))
			return;

		String rcg_server = ((File) entry_.getResource("rcg")).getAbsolutePath();
		String rcg_player = ((File) entry_.getResource("rcg_unum_" + uniform_number)).getAbsolutePath();
		if (!isAvailableDesktop(entry_))
			addDesktop(entry_);

		ContextDesktopPane desktop = getDesktop(entry_);

		int cycle = getScrollPanel().getCycle();
		DiagnosisFrame frame = new BallFrame(DEFAULT_TAB_MAX_CYCLES,this,rcg_server, rcg_player, cycle, uniform_number);
		positionFrame(frame);

		frame.registerAdjustmentListener(getScrollPanel());

		desktop.add(frame);
		frame.toFront();
	}

	//self frame
	private void startSelfFrame(int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();
		if (!entry_.isAvailableResource("rcg"))
			return;
		String rcg_server = ((File) entry_.getResource("rcg")).getAbsolutePath();
		String rcg_player = ((File) entry_.getResource("rcg_unum_" + uniform_number)).getAbsolutePath();
		if (!isAvailableDesktop(entry_))
			addDesktop(entry_);

		ContextDesktopPane desktop = getDesktop(entry_);

		int cycle = getScrollPanel().getCycle();
		DiagnosisFrame frame = new SelfFrame(DEFAULT_TAB_MAX_CYCLES,this,rcg_server, rcg_player, cycle, uniform_number);
		positionFrame(frame);

		frame.registerAdjustmentListener(getScrollPanel());

		desktop.add(frame);
		frame.toFront();
	}

	/**
	 * Opens a statistics frame built from the selected tab's rcg and rcl files; the frame is built
	 * the same way as in startServerStatistics.
	 */
	private void startStatistics(int uniform_number)
	{
		System.out.println("StartStat");
		ContextEntry entry_ = getSelectedDesktop().getEntry();

		File rcg = (File) entry_.getResource("rcg");
		File rcl = (File) entry_.getResource("rcl");

		if (!isAvailableDesktop(entry_))
			addDesktop(entry_);

		ContextDesktopPane desktop = getDesktop(entry_);
		StatisticsFrame statistics_frame =  new StatisticsFrame(rcg.getAbsolutePath(), rcl.getAbsolutePath());
		positionFrame(statistics_frame);
		desktop.add(statistics_frame);
		statistics_frame.toFront();
	}

	/**
	 * Opens a statistics frame from the selected tab's rcg and rcl files; both resources must
	 * exist.
	 */
	private void startServerStatistics()
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();

		File rcg = (File) entry_.getResource("rcg");
		File rcl = (File) entry_.getResource("rcl");

		if (!isAvailableDesktop(entry_))
			addDesktop(entry_);

		ContextDesktopPane desktop = getDesktop(entry_);
		StatisticsFrame statistics_frame =  new StatisticsFrame(rcg.getAbsolutePath(), rcl.getAbsolutePath());
		positionFrame(statistics_frame);
		desktop.add(statistics_frame);
		statistics_frame.toFront();
	}

	/**
	 * Opens a visualisation of the server log in the selected tab at the event's cycle, for one
	 * player or for none.
	 */
	private void startVisualisation(OpenContextURLEvent ocue, int uniform_number)
	{
		ContextEntry entry_ = getSelectedDesktop().getEntry();

		File rcg = (File) entry_.getResource("rcg");

		try
		{
			ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(),false);
			ContextDesktopPane desktop = getSelectedDesktop();
			int cycle = ocue.getCycle();
			try
			{
				VisualisationFrame pcf = new VisualisationFrame(server_reader_handler,cycle);

				pcf.registerDiagnosisWindow(this);
				pcf.registerAdjustmentListener(getScrollPanel());
				// The frame is added to the tab before init and placed after it, so positionFrame
				// sets the final bounds.
				desktop.add(pcf);
				// Numbers above 12 mean no specific player, so the frame opens with init() and no
				// player.
				if (uniform_number>12)
					pcf.init();
				else
					pcf.init(uniform_number);

				positionFrame(pcf);
				pcf.toFront();
			}
			catch (ValraVioInitialisationException exc)
			{
				System.err.println(exc.getMessage());
			}
		}
		catch (IOException exc)
		{
			System.err.println("Error: Could not read player logging from RCG.");
			exc.printStackTrace();
		}
	}

	/**
	 * Places a frame at pos_ with size size_w_ by size_h_, the values the last OpenContextURLEvent
	 * loop step stored; with width and height still 0 the frame has no visible size.
	 */
	private void positionFrame(JInternalFrame frame)
	{

		frame.setBounds((int) pos_.getX(),(int) pos_.getY(), size_w_,size_h_);
	}

	/**
	 * Opens the given world state in an editable visualisation frame in the selected tab, at the
	 * shared geometry from positionFrame.
	 */
	public void startStrategyScan(WorldState ws, ContextEntry entry)
	{
		boolean useModifyable = true;
		ContextEntry entry_ ;
		if (useModifyable == false)
		{
			entry_ = getSelectedDesktop().getEntry();
			File rcg = (File) entry_.getResource("rcg");
			try
			{
				ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(),false);
				ContextDesktopPane desktop = getSelectedDesktop();
				int cycle = 8;

				try
				{
					VisualisationFrame pcf = new VisualisationFrame(server_reader_handler, ws, cycle);
					pcf.registerDiagnosisWindow(this);
					positionFrame(pcf);

					pcf.registerAdjustmentListener(getScrollPanel());
					desktop.add(pcf);
					pcf.init();
					pcf.toFront();
				}
				catch (ValraVioInitialisationException exc)
				{
					System.err.println(exc.getMessage());
				}

			}
			catch (IOException exc)
			{
				System.err.println("Error: Could not read player logging from RCG.");
				exc.printStackTrace();
			}
		}
		else if (useModifyable == true)
		{
			ContextDesktopPane desktop = getSelectedDesktop();
			int cycle = 8;

			VisualisationModifierFrame pcf = new VisualisationModifierFrame(ws, cycle);
			positionFrame(pcf);

			pcf.registerDiagnosisWindow(this);
			pcf.registerAdjustmentListener(getScrollPanel());
			desktop.add(pcf);
			pcf.init();
			pcf.toFront();
			// show is called after toFront here, so this frame is made visible explicitly.
			pcf.show();
		}
	}

	protected UserInfo getUserInfo()
	{
		return new ConsoleUserInfo();
	}

	/**
	 * Arguments: the project file, then an optional configuration location, then an optional
	 * context URL to open at start.
	 */
	public static void main(String[] args)
	{
		if (args.length == 0)
		{
			System.err.println("Usage: String project-file String remote_target String local_path");
			return;
		}

		File file = new File(args[0]);
		if (!file.exists())
		{
			System.err.println("Directory or file " + file.getName() + " does not exist");
			return;
		}

		// The configuration location is set before the look-and-feel property is read, so that
		// property comes from the given configuration.
		if (args.length > 1)
			ConfigurationManager.setConfigLocation(args[1]);

		// Check if context was passed via command line
		String initial_context = "";
		if (args.length > 2)
			initial_context = args[2];

		boolean look_and_feel_set = false;
		// Make GUI nicer
		String look_and_feel = ConfigurationManager.getProperty("look_and_feel");
		// Any failure while setting the configured look and feel is printed, and the native look
		// and feel is used instead.
		if (look_and_feel != null && !look_and_feel.isEmpty())
		{
			try
			{
				UIManager.setLookAndFeel(look_and_feel);
				look_and_feel_set = true;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}

		if (!look_and_feel_set)
			setNativeLookAndFeel();

		new DiagnosisWindow(file, initial_context);
	}


}
