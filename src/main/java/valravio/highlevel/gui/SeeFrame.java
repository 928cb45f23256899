/*
 * Replays a team member's stored world states one cycle at a time in a Swing frame. The
 * constructor keeps the per-cycle states, builds the menus and then the drawing panel, and draws
 * the starting cycle. Each redraw, whether from a cycle change, a checkbox or a finished file
 * load, goes through cycleChanged. It collects that cycle's player, server and sense states and
 * the points of the ticked categories, and hands them to the panel. Sense states and point tables
 * are read from serialized files picked in a dialog. The save items write the current cycle back
 * through the storage manager.
 */
package valravio.highlevel.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

import valravio.highlevel.gui.diagnosis.StorageManager;
import valravio.highlevel.system.FullStorage;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.filefilter.XMLChooserFilter;
import valravio.toolkit.math.SafeVector2D;

//---------------------------------------------------------------------------
public class SeeFrame extends ServerFrame 
{   
    private static final long serialVersionUID = 7349502871860163705L;

    // constants
    private static int ORIGINAL_FIELD_WIDTH = 105;
    private static int ORIGINAL_FIELD_HEIGHT = 68;
    private static int PAINT_FACTOR = 4;
    /**
     * The field is drawn at PAINT_FACTOR pixels per unit, so it is 105*4 = 420 by 68*4 = 272
     * pixels, and WIDTH adds a 10 pixel border on each side to give 440.
     */
    private static int FIELD_WIDTH = ORIGINAL_FIELD_WIDTH*PAINT_FACTOR;
    private static int FIELD_HEIGHT = ORIGINAL_FIELD_HEIGHT*PAINT_FACTOR;
    private static int BORDER = 10;
    private static int WIDTH = FIELD_WIDTH+2*BORDER;
    private static final String SPLIT = "Split";
    private static final String SAVE_CYCLE = "Save Cycle";
    private static final String SAVE_SENSE_CYCLE = "Save Sense Cycle";
    private static final String LOAD_SENSE_FILE = "Load Sense-File";
    private static final String LOAD_POINTS_FILE = "Load Points-File";
    
    // member variables
    private WSVisualisationPanel game_panel_;
    /**
     * Agent world states keyed by cycle number, filled once in the constructor from the map it is
     * given.
     */
    private HashMap<Integer, WorldState> world_states_;
    /**
     * Stays null until a sense file is loaded, so cycleChanged and saveSenseCycle check for null
     * before using it.
     */
    private HashMap<Integer, WorldState> sense_states_;
    private StorageManager sm_;
    private String filename_;
    private int uniform_number_;
    private JCheckBox paint_player_cb_;
    private JCheckBox paint_server_cb_;
    private JCheckBox paint_sense_cb_;
    private JCheckBox server_un_cb_;
    private JCheckBox player_un_cb_;
    private JCheckBox sense_un_cb_;
    private JCheckBox hearpaint_un_cb_;
    private JCheckBox head_dir_cb_;
    //Points 
    private JMenu points_menu_; 
    private JMenuItem show_points_;
    private JMenuItem save_sense_;
    private static final String POINTS = "Points";
    private static final String POINT_TABLE = "Point Table";
    private static final String VIEW = "View";
    private static final String PAINT_PLAYER = "player data";
    private static final String PAINT_SERVER = "server data";
    private static final String PAINT_SENSE = "sense data";
    private static final String USER_DIR = "user.dir";
    
    //---------------------------------------------------------------------------
    //Debug infos
    private HashMap<Integer, HashMap<String, ArrayList<String>>> di_ = new HashMap<Integer, HashMap<String, ArrayList<String>>>();
    
    /**
     * Points by cycle, then by category label. It is empty until a points file is loaded, and then
     * the loaded map replaces it as a whole.
     */
    private HashMap<Integer,HashMap<String, ArrayList<SafeVector2D>>> points_;
    /**
     * Checkboxes whose labels are the category keys of points_; getPoints matches them by their
     * text.
     */
    private ArrayList<JCheckBox> point_categories_;
    
    //---------------------------------------------------------------------------
    public SeeFrame(HashMap<Integer, Object> worldstates, 
		    String team_name,
		    int uniform_number,
		    int cycle,
		    String title,
		    StorageManager sm,
		    String filename)
    {
	super(worldstates.size(),title , team_name, cycle);
	filename_ = filename;
	sm_ = sm;
	uniform_number_ = uniform_number;
	world_states_ = new HashMap<Integer, WorldState>(worldstates.size());
	point_categories_ = new ArrayList<JCheckBox>();
	
        //Debug Infos
	di_ = sm_.getDebugInfos(filename_);
	points_ = new HashMap<Integer, HashMap<String,ArrayList<SafeVector2D>>>();
	
	// Each value is cast to WorldState, so a value of any other type makes the constructor throw
	// ClassCastException.
	for (Integer key: worldstates.keySet())
	{
	    Object raw = worldstates.get(key);
	    //Keys have to be integer
	    world_states_.put(key,(WorldState)raw);
	}
	try 
	{
	    // jbInit creates game_panel_, which cycleChanged below draws on, so it has to run before
	    // the first cycleChanged call.
	    jbInit();
	    pack();
	    setVisible(true);
	} 
	catch(Exception exception) 
	{
	    exception.printStackTrace();
	}
	cycleChanged(cycle);
    }
    //---------------------------------------------------------------------------
    public void jbInit()
    {
	// The menus are built first because the panel constructor reads the selection of player_un_cb_
	// and server_un_cb_, which createUniformNumberMenu creates.
	createFileMenu();
	createUniformNumberMenu();
	createSaveCycleMenu();
	createHearPaintMenu();
	createPointsMenu();
	
	// The panel starts with no states and cycle 0; the real data for the cycle arrives later
	// through update in cycleChanged.
	game_panel_ = new WSVisualisationPanel(null,
					       null,
					       null,
					       null,
					       0,
					       uniform_number_,
					       player_un_cb_.isSelected(),
					       server_un_cb_.isSelected(),
					       true,
					       di_);
	game_panel_.setPreferredSize(new Dimension(WIDTH,FIELD_HEIGHT+2*BORDER));
	getContentPane().add(game_panel_);
	// With the constants this is 450 by 272+20+240 = 532 pixels.
	setPreferredSize(new Dimension(WIDTH+10,FIELD_HEIGHT+2*BORDER+240));
    }
    //---------------------------------------------------------------------------
    //Points menu
    protected void createPointsMenu()
    {
	points_menu_ = new JMenu(POINTS);
	show_points_ = new JMenuItem(POINT_TABLE);
	show_points_.addMouseListener(new MenuMouseListener());
	// Stays disabled until loadPoints has a table to show.
	show_points_.setEnabled(false);
	points_menu_.add(show_points_);
	
	addMenu(points_menu_);
    }
 
    //---------------------------------------------------------------------------
    protected void createFileMenu()
    {
	// Adds the two load items after the base file menu. Both share one listener that dispatches by
	// item text, so the labels must match the constants.
	super.createFileMenu();
	MenuMouseListener menu_listener = new MenuMouseListener();
	JMenuItem load_sense = new JMenuItem(LOAD_SENSE_FILE);
	load_sense.addMouseListener(menu_listener);
	getFileMenuItem().add(load_sense);
	JMenuItem load_points = new JMenuItem(LOAD_POINTS_FILE);
	load_points.addMouseListener(menu_listener);
	getFileMenuItem().add(load_points);
    }
    //---------------------------------------------------------------------------
    private void createUniformNumberMenu()
    {
	JMenu view_menu = new JMenu(VIEW);
	CheckBoxHandler cb_handler = new CheckBoxHandler();
	paint_player_cb_ = new JCheckBox(PAINT_PLAYER,true);
	paint_player_cb_.addActionListener(cb_handler);
	
	paint_server_cb_ = new JCheckBox(PAINT_SERVER,true);
	paint_server_cb_.addActionListener(cb_handler);
	
	paint_sense_cb_ = new JCheckBox(PAINT_SENSE,true);
	// The sense checkboxes stay disabled until loadSense has filled sense_states_.
	paint_sense_cb_.setEnabled(false);
	paint_sense_cb_.addActionListener(cb_handler);
	
	server_un_cb_ = new JCheckBox("Server UN",false);
	server_un_cb_.addActionListener(cb_handler);
	
	player_un_cb_ = new JCheckBox("Player UN",true);
	player_un_cb_.addActionListener(cb_handler);
	
	sense_un_cb_ = new JCheckBox("Sense UN",false);
	sense_un_cb_.setEnabled(false);
	sense_un_cb_.addActionListener(cb_handler);
	
	head_dir_cb_ = new JCheckBox("Head angle",true);
	head_dir_cb_.addActionListener(cb_handler);
	
	view_menu.add(paint_player_cb_);
	view_menu.add(paint_server_cb_);
	view_menu.add(paint_sense_cb_);
	view_menu.add(server_un_cb_);
	view_menu.add(player_un_cb_);
	view_menu.add(sense_un_cb_);
	view_menu.add(head_dir_cb_);
	addMenu(view_menu);
    }
    
    //---------------------------------------------------------------------------
    private void createHearPaintMenu()
    {
	JMenu un_menu = new JMenu("HearModel");
	hearpaint_un_cb_ = new JCheckBox ("Show Hear Lines",true);
	hearpaint_un_cb_.addActionListener(new CheckBoxHandler());	
	un_menu.add(hearpaint_un_cb_);
	addMenu(un_menu);
    }
    
    //---------------------------------------------------------------------------
    private void createSaveCycleMenu()
    {
	JMenu cycle_save_menu = new JMenu(SPLIT);
	addMenu(cycle_save_menu);
	JMenuItem save = new JMenuItem(SAVE_CYCLE);
	MenuMouseListener listener = new MenuMouseListener();
	save.addMouseListener(listener);
	// Kept in a field so loadSense can enable it once sense states exist.
	save_sense_ = new JMenuItem(SAVE_SENSE_CYCLE);
	save_sense_.addMouseListener(listener);
	save_sense_.setEnabled(false);
	cycle_save_menu.add(save);
	cycle_save_menu.add(save_sense_);
	
    }
    
    //---------------------------------------------------------------------------
    //Returns the points of all selected categories on cycle
    private ArrayList<SafeVector2D> getPoints(int cycle)
    {
	// Always returns a new list, which is empty when the cycle has no map. Example: boxes "a"
	// ticked and "b" not, with a cycle map {a:[p1], b:[p2]}, give [p1]. Points are added in
	// checkbox order.
	ArrayList<SafeVector2D> points = new ArrayList<SafeVector2D>();
	HashMap<String, ArrayList<SafeVector2D>> cycle_map = points_.get(cycle);
	if (cycle_map == null)
	{
	    return points;
	}
	
	//Cycle through categories
	for (JCheckBox box: point_categories_)
	{
	    //If category is active add points
	    if (box.isSelected())
	    {
		if (cycle_map.containsKey(box.getText())) 
		{
		    points.addAll(cycle_map.get(box.getText()));
		}
	    }
	}
	return points;
    }
    //---------------------------------------------------------------------------
    protected void cycleChanged(int cycle)
    {
	// The base class cycle is set first so that getCycle matches what is drawn. Any state missing
	// for this cycle, or a source not loaded, reaches the panel as null.
	setCycle(cycle);
	WorldState player_ws = null;
	WorldState server_ws = null;
	WorldState sense_ws = null;
			
	if (world_states_ != null)
	{
	    player_ws = world_states_.get(cycle);
	}
	if (server_states_ != null)
	{
	    server_ws = server_states_.get(cycle);
	}
	if (sense_states_ != null)
	{
	    sense_ws = sense_states_.get(cycle);
	}
	game_panel_.update(player_ws,server_ws,sense_ws,getPoints(cycle),cycle);
	game_panel_.repaint();
	
    }
    
    //---------------------------------------------------------------------------
    protected void agentChanged(int agent)
    {
	
    }
    //---------------------------------------------------------------------------
    protected void serverFileLoaded()
    {
	// Redraws the current cycle so the newly loaded server states appear at once.
	cycleChanged(getCycle());
    }
    //---------------------------------------------------------------------------
    private void loadSense()
    {
	String dir = System.getProperty(USER_DIR);
	FileFilter filter =  new SERChooserFilter();
	Cursor old_cursor = this.getCursor();
	try 
	{
	    // readObjectByDialog may switch to the wait cursor, so each exit path below restores
	    // old_cursor.
	    Object object = readObjectByDialog(dir,filter,true);
	    if (object == null)
	    {
		this.setCursor(old_cursor);
		return;
	    }
	    // Because of erasure this cast checks only that the object is a HashMap; the key and value
	    // types are not verified here.
	    HashMap<Integer,HashMap<String, ArrayList<Object>>> map = 
		(HashMap<Integer,HashMap<String, ArrayList<Object>>>)object;
	    sense_states_ = new HashMap<Integer,WorldState>(map.size());
	    for (Integer key : map.keySet())
	    {
		// Only the first element of a cycle's "ws_sense" list is used. Cycles with no list or an
		// empty list get no sense state.
		ArrayList<Object> object_list = map.get(key).get("ws_sense");
		if (object_list != null && !object_list.isEmpty())
		{
		    WorldState ws = (WorldState)object_list.get(0);
		    sense_states_.put(key,ws);
		}
	    }
	    // Enabling these only after a successful load keeps the sense painting and saving out of
	    // reach while sense_states_ is null.
	    sense_un_cb_.setEnabled(true);
	    paint_sense_cb_.setEnabled(true);
	    save_sense_.setEnabled(true);
	    cycleChanged(getCycle());
	}
	catch (ClassCastException e)
	{
	    System.err.println("Class cast exception "+e.getMessage());
	}
	this.setCursor(old_cursor);
    }
    //---------------------------------------------------------------------------
    private void loadPoints()
    {
	String dir = System.getProperty(USER_DIR);
	FileFilter filter =  new SERChooserFilter();
	Cursor old_cursor = this.getCursor();
	try 
	{
	    Object object = readObjectByDialog(dir,filter,true);
	    if (object == null)
	    {
		this.setCursor(old_cursor);
		return;
	    }
	    
	    HashMap<Integer,HashMap<String, ArrayList<SafeVector2D>>> map = 
		(HashMap<Integer,HashMap<String, ArrayList<SafeVector2D>>>)object;
	    // points_ is replaced before the categories are built, so getPoints sees the new table on
	    // the redraw below.
	    points_ = map;
	    
	    //Build Categeories
	    ArrayList<String> categories = new ArrayList<String>();
	    // Category labels are collected as the union over all cycles without duplicates. The order
	    // follows HashMap iteration, so it is not fixed.
	    for (Integer key:map.keySet())
	    {
		HashMap<String, ArrayList<SafeVector2D>> cycle_map = map.get(key);
		if (cycle_map != null)
		{
		    for (String category:cycle_map.keySet())
		    {
			if (!categories.contains(category))
			{
			    categories.add(category);
			}
		    }
		}
	    }
	    
	    
	    //Build checkbox
	    CheckBoxHandler cb_handler = new CheckBoxHandler();
	    for (String category:categories)
	    {
		// New category boxes start unticked, so no points are drawn until the user ticks a
		// category.
		JCheckBox box = new JCheckBox(category,false);
		box.addActionListener(cb_handler);
		point_categories_.add(box);
		points_menu_.add(box);
	    }
	    points_menu_.setEnabled(true);
	    show_points_.setEnabled(true);
	    cycleChanged(getCycle());
	}
	catch (ClassCastException e)
	{
	    System.err.println("Class cast exception "+e.getMessage());
	}
	this.setCursor(old_cursor);
    }
    //---------------------------------------------------------------------------
    private void showPoints()
    {
	// Opens a table of all loaded points in a child frame of this frame's parent and registers it
	// with the cycle scroll panel.
	VectorFrame frame = new VectorFrame(points_.size(),title, points_);
	getParent().add(frame);
	frame.registerAdjustmentListener(getCycleScrollPanel());
	frame.toFront();
    }
    //---------------------------------------------------------------------------
    private Object readObjectByDialog(String dir, FileFilter filter, boolean set_wait_cursor)
    {
	JFileChooser file_dialog = new JFileChooser();
	file_dialog.setFileFilter(filter);
	if (dir != null)
	{
	    file_dialog.setCurrentDirectory(new File(dir));
	}
	file_dialog.showOpenDialog(this);
	// Whether the user picked a file is read from getSelectedFile; null means nothing was chosen
	// and the cursor is left unchanged.
	File file = file_dialog.getSelectedFile(); 
	if (file == null)
	{
	    return null;
	}
	if (set_wait_cursor)
	{
	    setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	String path =file.getPath();
	// A path with no dot anywhere gets the SER extension, so "/data/run1" becomes "/data/run1"
	// followed by that extension.
	if (path.lastIndexOf(".")== -1)
	{
		path=path + SERChooserFilter.SER_EXTENSION;
	}
        try 
        { 
            FileInputStream fs = new FileInputStream(path); 
            ObjectInputStream os = new ObjectInputStream(fs); 
            // Exactly one object is read. IO and class-loading errors are printed and end in null,
            // which the callers treat like a cancelled dialog.
            Object object = os.readObject();
            os.close();
	    return object; 
        } 
        catch(IOException e) 
        {     
            System.err.println(e.toString()); 
        }
	catch (ClassNotFoundException e)
	{
	    System.err.println("Class not found " + e.getMessage());
	}
        return null; 
    }
    
    //---------------------------------------------------------------------------
    private void saveCycle()
    {
	String new_filename = getSaveTarget();
	if (new_filename == null)
	{
	    return;
	}
	int cycle = getCycle();
	// Passing the current cycle as both start and end stores just that cycle under the new name.
	sm_.saveStorageWithWM(filename_, cycle, cycle,new_filename);
    }
    //---------------------------------------------------------------------------
    private void saveSenseCycle()
    {
	System.out.println("save sense cycle "+getCycle());
	String new_filename = getSaveTarget();
	if (new_filename == null || sense_states_ == null)
	{
	    return;
	}

	int cycle = getCycle();
	// The cycle is written with its sense state in place of the agent's world state, which is
	// put back afterwards.
	FullStorage storage = sm_.getStorage(filename_);
	// The agent's state for the cycle is swapped for the sense state only for the duration of the
	// save. It is written back afterwards, so the storage in memory keeps its original state.
	Object world_state = storage.getWorldState(cycle);
	storage.addWorldState(cycle, sense_states_.get(cycle));
	sm_.saveStorageWithWM(filename_, cycle, cycle, new_filename);
	storage.addWorldState(cycle, world_state);


    }
    
    //---------------------------------------------------------------------------
    private String getSaveTarget()
    {
	String dir = System.getProperty(USER_DIR);
	JFileChooser file_dialog = new JFileChooser();
	XMLChooserFilter filter = new XMLChooserFilter();
	file_dialog.setFileFilter(filter);
	if (dir != null)
	{
	    file_dialog.setCurrentDirectory(new File(dir));
	}
	file_dialog.showSaveDialog(this);
	File file = file_dialog.getSelectedFile(); 
	if (file == null)
	{
	    return null;
	}
	String new_filename = file.getPath();
	// The XML extension is appended only when it is missing, so "cycle12" becomes "cycle12" with
	// the extension and a name that already ends with it is kept.
	if (!new_filename.endsWith(filter.getFileExtension()))
	{
	    new_filename += filter.getFileExtension();
	}
	return new_filename;
    }
    
    //---------------------------------------------------------------------------
    private class MenuMouseListener extends MouseAdapter
    {
        /**
         * Actions are dispatched on mouse press by comparing the item's label with the constants,
         * so renaming a label without updating the constant silently disables that item.
         */
        public void mousePressed(MouseEvent e)
        {
	    if (e.getSource() instanceof JMenuItem)
	    {
		JMenuItem item = (JMenuItem)e.getSource();
		String text = item.getText();
		if (text.equals(SAVE_CYCLE))
		{
		    saveCycle();
		}
		else if (text.equals((SAVE_SENSE_CYCLE)))
		{
		    saveSenseCycle();
		}
		else if (text.equals(LOAD_SENSE_FILE))
		{
		    loadSense();
		}
		else if (text.equals(LOAD_POINTS_FILE))
		{
		    loadPoints();
		}
		else if (text.equals(POINT_TABLE))
		{
		    showPoints();
		}
	    }
        }
    }
    
    //---------------------------------------------------------------------------
    private class CheckBoxHandler implements ActionListener
    {
	/**
	 * Each listed box forwards its selection to the panel. Point category boxes match no branch,
	 * but the redraw below still picks up their selection through getPoints.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getSource().equals(paint_player_cb_))
	    {
		game_panel_.setPaintPlayer(paint_player_cb_.isSelected());
	    }
	    else if(e.getSource().equals(paint_server_cb_))
	    {
		game_panel_.setPaintServer(paint_server_cb_.isSelected());
	    }
	    else if (e.getSource().equals(paint_sense_cb_))
	    {
		game_panel_.setPaintSense(paint_sense_cb_.isSelected());
	    }
	    else if (e.getSource().equals(server_un_cb_))
	    {
		game_panel_.setServerUniformNumbers(server_un_cb_.isSelected());
	    }
	    else if (e.getSource().equals(player_un_cb_))
	    {
		game_panel_.setPlayerUniformNumbers(player_un_cb_.isSelected());
	    }
	    else if (e.getSource().equals(sense_un_cb_))
	    {
		game_panel_.setSenseUniformNumbers(sense_un_cb_.isSelected());
	    }
	    else if (e.getSource().equals(hearpaint_un_cb_))
	    {
		game_panel_.setPaintHearModel(hearpaint_un_cb_.isSelected());
	    }
	    else if (e.getSource().equals(head_dir_cb_))
	    {
		game_panel_.setPainHeadDir(head_dir_cb_.isSelected());
	    }
	    cycleChanged(getCycle());
	}
    }
}
//---------------------------------------------------------------------------
