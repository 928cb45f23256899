/*
 * Internal project window that shows a strategy-scan result on a playfield and lets it be edited
 * with the mouse. The file constructor parses the scan into a map from Player to scanned actions,
 * builds a WorldState from those players, registers playfield, world state and action
 * visualisations on a GameVisualisationPanel, and hands state, panel and map to a
 * WorldStateModifier. The mouse listener drives that modifier and the Save menu item writes it out
 * as XML. The second constructor starts from an existing WorldState and has no action map.
 */
package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import valravio.highlevel.gui.project.AdditionalProjectFrame;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.visualisation.ActionVisualisation;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.highlevel.gui.strategyscans.XMLResultParser;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * 
 * This Class creates a Window to display the resultfiles of strategy scan.
 * 
 * You can edit the strategy scan file.
 *
 */
public class StrategyScanFrame extends AdditionalProjectFrame implements ActionListener {

	private static final long serialVersionUID = 8895012408957717573L;
	/**
	 * Keys are scanned players; an abstraction above zero is an own uniform number, below zero an
	 * enemy one, and zero marks the ball position. Stays null when the frame is built from a
	 * WorldState.
	 */
	private HashMap<Player, ArrayList<ScannedAction>> playerActionMap_;
	private static final String ID = "strategy-scan";
	/**
	 * Self reference used by init() to lay out and pack the frame.
	 */
	private StrategyScanFrame strategy_scan_frame_ = this;
    
    /**
     * Panel to draw the visualisation items onto.
     */
	private GameVisualisationPanel game_panel_;

	private PlayfieldVisualisation playfield_visualisation_;
	private WorldStateVisualisation world_state_visualisation_;
	private ActionVisualisation action_visualisation_;

	private WorldStateModifier world_state_modifier_;

	/**
	 * 
	 * Constructor from a strategy scan file
	 * 
	 * @param file	strategy scan file
	 */
	public StrategyScanFrame(File file, UserInfo user_info) {

		/* call superclass constructor */
		super(user_info, "strategy-scan", true, true, true, true);
		setTitle(file.getName());

		// Parse Actions from file
		XMLResultParser parser = new XMLResultParser();
		playerActionMap_ = parser.parse(file);

		// Make a WorldState
		WorldState world_state = createWSandSetPlayer(playerActionMap_);
		
        /* create panel for visualising game data */
		game_panel_ = new GameVisualisationPanel();
		
		/* create visualisations */
        createAndRegisterVisualisations();
        
		/* set WorldState */
		game_panel_.setWorldStateOnRegisteredVisualisations(world_state, false);
		
		// The modifier must exist before init(), whose mouse listener is built around it.
		world_state_modifier_ = new WorldStateModifier(world_state, this.game_panel_, this.playerActionMap_);
		
		init();
		
		// Set after init, so the modifier is given the visualisation that draws the world state.
		world_state_modifier_.setWorldStateVisualisation(world_state_visualisation_);
		
		this.game_panel_.repaint();
	}
	
	/**
     * 
     * Constructor from a WorldState
     * 
     * @param ws
     */
    public StrategyScanFrame(WorldState ws, UserInfo user_info) {
        /* call superclass constructor */
        super(user_info, "strategy-scan", true, true, true, true);
        setTitle("restored WorldState");
        System.out.println("HERE");
        
        WorldState world_state = ws;
        
        /* create panel for visualising game data */
        game_panel_ = new GameVisualisationPanel();
        
        /* create visualisations */
        createAndRegisterVisualisations();
        
        /* set WorldState */
        game_panel_.setWorldStateOnRegisteredVisualisations(world_state, false);
        
        // Here playerActionMap_ is null, and the action visualisation created above also got null.
        // init() is not called in this path, so no mouse listener, menu or panel layout is added.
        world_state_modifier_ = new WorldStateModifier(world_state, this.game_panel_, this.playerActionMap_);
        
        world_state_modifier_.setWorldStateVisualisation(world_state_visualisation_);
        
        this.game_panel_.repaint();
        
    }
    
    public void rePaint(){
       this.game_panel_.repaint();   
    }
	

	/**
	 * Creates an worldstate from players how are running from a given strategy-scan.
	 * 
	 * @param playerActionMap
	 * @return a worldstate
	 */
	private WorldState createWSandSetPlayer(HashMap<Player, ArrayList<ScannedAction>> playerActionMap) {
		WorldState WorldState = new WorldState();
		
		// Indexed by uniform number 1 to 11 with index 0 unused; an abstraction beyond 11 or below
		// -11 throws ArrayIndexOutOfBoundsException.
		boolean[] ownPlayers = new boolean[12];
		boolean[] enemyPlayers = new boolean[12];
		
		for (Player player : playerActionMap.keySet()) {
			if (player.getAbstraction() > 0){
				ownPlayers[player.getAbstraction()] = true;
			}else if(player.getAbstraction() < 0){
				enemyPlayers[player.getAbstraction() * -1] = true;
			}else{
				Ball theBall = new Ball();
				theBall.setPosition(player.getPosition());
				WorldState.setBall(theBall);
				continue;
			}
			// Copies the scanned player into the world state's slot of the same abstraction, e.g.
			// -3 fills enemy 3.
			player.writeInto(WorldState.getPlayer(player.getAbstraction()));
		}
		
		// Every player missing from the scan is invalidated; with own players 2 and 5 scanned, own
		// 1, 3, 4 and 6 to 11 are set invalid. Enemy slots are addressed by negative abstraction.
		for(int x = 1; x < 12; x++){
			if(!ownPlayers[x])
				WorldState.getPlayer(x).setInvalid();
			if(!enemyPlayers[x])
				WorldState.getPlayer(x*-1).setInvalid(); //-1, attention if more than 11 enemies
		}
		
		return WorldState;
	}

	/**
     * Create all visualisations and register them in world state visualiser.
     */
    private void createAndRegisterVisualisations() {        
        playfield_visualisation_ = new PlayfieldVisualisation(this.game_panel_);
        // A freshly built default ServerParameters is used, as no server log is loaded by this
        // frame.
        world_state_visualisation_ = new WorldStateVisualisation(this.game_panel_,new ServerParameters());
        this.action_visualisation_ = new ActionVisualisation(this.game_panel_, this.playerActionMap_);
        
        playfield_visualisation_.register();
        world_state_visualisation_.register();
        action_visualisation_.register();
    }
    
	public void init() {
		// One listener is registered for both mouse and mouse-motion events on the panel.
		GamePanelMouseListener listener = new GamePanelMouseListener(world_state_modifier_);
		this.game_panel_.addMouseListener(listener);
		this.game_panel_.addMouseMotionListener(listener);
		
		strategy_scan_frame_.add(this.game_panel_, BorderLayout.CENTER);
		strategy_scan_frame_.setPreferredSize(new Dimension(880, 660));
		// pack sizes the frame to the 880 by 660 preferred size just set.
		strategy_scan_frame_.pack();
		createMenuBar();
	}
	
	private void createMenuBar(){
		/* create menu bar */
		JMenuBar menu_bar = new JMenuBar();
		setJMenuBar(menu_bar);
		
		JMenu fileMenu = new JMenu("(TEMP) File");
		menu_bar.add(fileMenu);
		JMenuItem saveAction = new JMenuItem("(TEMP) Save");
		fileMenu.add(saveAction);
		
		saveAction.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Save writes the modifier's current state as XML.
				world_state_modifier_.writeXML();
			}
		});
	}

	/**
	 * Left empty; the Save item uses its own anonymous listener instead.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

	}

	/**
	 * Factory that opens the given strategy-scan file.
	 */
	public static AdditionalProjectFrame createInstance(File to_open, UserInfo user_info) {
		return new StrategyScanFrame(to_open, user_info);
	}
	

	public boolean checkedSave(DirectoryStructureChangedEvent event) {
		// Always returns false; no saving is done here.
		return false;
	}

	public void checkContent() {
	}

}
