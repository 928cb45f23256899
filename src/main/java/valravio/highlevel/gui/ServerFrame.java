package valravio.highlevel.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.system.ValraVioInitialisationException;
import valravio.system.worldmodel.WorldState;

/**
 * This frame is an abstract implementation of a frame, which
 * holds a set of server data (written in a log file ".rcg").
 * It provides functionality to:
 *   - hold the server states
 *   - choose a server logging file
 *   - set the cycle for the data
 * 
 */
public abstract class ServerFrame extends DiagnosisFrame {

	private static final long serialVersionUID = 3262579839505212782L;

	/** environment variable in which the path to a server logging file can be specified */
	protected static String VALRAVIO_SERVER_ENV = "VALRAVIO_SERVER";
	
	/** server information (for actual cycle) */
	protected HashMap<Integer, WorldState> server_states_;
	
	/** name of the team played by the agents known to this class */
	private String team_name_;
	
	/** current cycle */
	private int cycle_;
	
	/** file menu item */
	private JMenu file_menu_;
	
	/** menu bar */
	private JMenuBar menu_bar_;

	/**
	 * Constructor of ServerFrame
	 * 
	 * @param cycles maximal cycle
	 * @param title title (not used)
	 * @param team_name name of team
	 * @param cycle starting cycle
	 */
	public ServerFrame(int cycles, String title, String team_name, int cycle) {
		super(cycles);
		
		// set cycle and team
		this.cycle_ = cycle;
		this.team_name_ = team_name;
		this.server_states_ = null;
		
		// set frame's menu bar
		this.menu_bar_ = new JMenuBar();
	}
	
	public JMenuBar getFrameMenuBar() {
		return this.menu_bar_;
	}
	
	@Override
	public void addMenu(JMenu menu) {
		// updateUI lets a menu added after construction show on the bar.
		this.menu_bar_.add(menu);
		this.menu_bar_.updateUI();
	}
	
	/**
	 * Create menu item 'file'.
	 */
	protected void createFileMenu() {
		// create menu items
		this.file_menu_ = new JMenu("File");
		JMenuItem load_item = new JMenuItem("Load Server-File");
		
		load_item.addMouseListener(new MenuMouseListener());
		
		this.file_menu_.add(load_item);
		
		this.menu_bar_.add(this.file_menu_);
		this.setJMenuBar(this.menu_bar_);
		this.menu_bar_.updateUI();
	}
	
	/**
	 * Return the 'File' menu bar with menu items.
	 * 
	 * @return JMenu menu item 'File'
	 */
	protected JMenu getFileMenuItem() {
		return this.file_menu_;
	}

	private class MenuMouseListener extends MouseAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			// This listener reacts to mouse presses, not action events, so keyboard selection of
			// the item does not load a file.
			if(e.getSource() instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)e.getSource();
				
				// plain menu items load a server file
				if(!(item instanceof JMenu)) {
					try {
						loadServerFile();
					} catch (ValraVioInitialisationException exc) {
						System.err.println(exc.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Show a file chooser for a server logging file.
	 * 
	 * @throws ValraVioInitialisationException thrown by {@link #serverFileLoaded()}
	 */
	private void loadServerFile() throws ValraVioInitialisationException {
		// check for environment variable
		final String dir = System.getenv(VALRAVIO_SERVER_ENV);
		
		// create RCG file chooser dialogue
		JFileChooser file_dialog = new JFileChooser();
		FileFilter filter = new RCGChooserFilter();
		file_dialog.setFileFilter(filter);

		// set path if exists
		if(dir != null) {
			file_dialog.setCurrentDirectory(new File(dir));
		}
			
		// show dialogue and get file choosed by user
		file_dialog.showOpenDialog(this);
		// The selection is read whatever the dialog returned, so cancelling after a file was
		// highlighted can still give a file.
		File file = file_dialog.getSelectedFile();
		
		// file is null if dialog closed itself by user
		if(file == null) {
			return;
		}
		
		// add extension to load file
		String path = file.getPath();
		
		// A path with no dot anywhere gets the rcg extension added; a dot in a directory name is
		// enough to skip this.
		if(path.lastIndexOf(".") == -1) {
			path += RCGChooserFilter.RCG_EXTENSION;
		}
		
		// set hour glass cursor
		Cursor old_cursor = this.getCursor();
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// server states are not read here; notify sub-classes only if states exist
		this.server_states_ = null;
		
		if(this.server_states_ != null) {
			this.serverFileLoaded();
		}
		
		// reset cursor
		this.setCursor(old_cursor);
	}
	
	/**
	 * What will happen when the server log file has been loaded...
	 * This is implemented in sub-classes.
	 * 
	 * @throws ValraVioInitialisationException	this Exception might occur while processing the loaded data
	 */
	protected abstract void serverFileLoaded() throws ValraVioInitialisationException;

	/**
	 * Set the cycle.
	 * 
	 * @param cycle cycle to show
	 */
	public void setCycle(int cycle) {
		this.cycle_ = cycle;
	}
	
	/**
	 * Return current displayed cycle.
	 *  
	 * @return current displayed cycle
	 */
	public int getCycle() {
		return this.cycle_;
	}
	
	/**
	 * Return the name of the team for which the data is held.
	 * 
	 * @return name of the team
	 */
	public String getTeamName() {
		return this.team_name_;
	}
}
