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

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.highlevel.gui.navigation.JumpInterface;
import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.highlevel.gui.navigation.ZoomInterface;
import valravio.highlevel.gui.project.AdditionalProjectFrame;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.visualisation.ActionVisualisation;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Frame for editing a private copy of a world state, whose players and actions are changed through
 * a WorldStateModifier and drawn on a GameVisualisationPanel.
 */
public class VisualisationModifierFrame extends DiagnosisFrame implements
		VisualisationInterface, ZoomInterface, JumpInterface, ActionListener {
	private static final long serialVersionUID = 8895012408957717573L;

	private HashMap<Player, ArrayList<ScannedAction>> playerActionMap_;

	private GameVisualisationPanel   game_panel_;
	private PlayfieldVisualisation   playfield_visualisation_;
	private WorldStateVisualisation  world_state_visualisation_;
	private ActionVisualisation      action_visualisation_;

	private WorldStateModifier world_state_modifier_;

	private DiagnosisWindow diagnosis_window_;

	private WorldState          ws_ = new WorldState();


	public VisualisationModifierFrame(WorldState ws, int cycles) {
		// The second argument to the superclass constructor is passed as false here, unlike in
		// VectorFrame, which calls the single-argument form.
		super(cycles, false);

		// Copy the given WorldState into an own instance
		ws.writeInto(ws_);

		// The modifier and the action visualisation share this map with the frame, so actions
		// added through the modifier are the ones this frame holds and shows.
		playerActionMap_ = new HashMap<Player, ArrayList<ScannedAction>>();

		// Create the Visualisations
		game_panel_ = new GameVisualisationPanel();
		// The visualisations must exist and be registered before the world state is pushed to
		// them, since only registered visualisations receive it.
		this.createAndRegisterVisualisations();
		game_panel_.setWorldStateOnRegisteredVisualisations(ws_, false);

		// Create the world state modifier
		world_state_modifier_ = new WorldStateModifier(ws_, game_panel_,
				                                       playerActionMap_);

		// Init and open Frame
		this.init();

		// Register world state visualisation at wsm for xml generation
		world_state_modifier_.setWorldStateVisualisation(
				                world_state_visualisation_);

		this.game_panel_.repaint();
	}

	public void rePaint(){
		this.game_panel_.repaint();
	}

	/**
	 * @param playerActionMap
	 */
	private WorldState createWSandSetPlayer(HashMap<Player,ArrayList<ScannedAction>> playerActionMap) {
		// Builds a world state holding only the players that are keys of the map; abstraction
		// above zero marks an own player, below zero an enemy, and zero the ball.
		WorldState world_state = new WorldState();
		// Check for all players which ones to be used
		boolean[] ownPlayers = new boolean[12];
		boolean[] enemyPlayers = new boolean[12];

		for (Player player : playerActionMap.keySet()) {
			if (player.getAbstraction()>0) {
				ownPlayers[player.getAbstraction()] = true;
			} else if (player.getAbstraction() < 0) {
				enemyPlayers[player.getAbstraction()* (-1) ] = true;
			} else {
				// The entry with abstraction zero only supplies the ball position; it is not
				// written as a player, hence the continue.
				Ball theBall = new Ball();
				theBall.setPosition(player.getPosition());
				world_state.setBall(theBall);
				continue;
			}
			player.writeInto(world_state.getPlayer(player.getAbstraction()));
		}
		// for all nonexisting players from playerActionMap set invalid
		for (int x = 1; x<12; x++) {
			if (ownPlayers[x] == false) {
				world_state.getPlayer(x).setInvalid();
			}
			if (enemyPlayers[x] == false) {
				world_state.getPlayer(x * (-1)).setInvalid();
			}
		}
		return world_state;
	}

	/**
	 * Wrapper Method that creates and registers the WSVisualisations created
	 * <br>
	 * Please note that only registered visualisations may receive paint updates
	 */
	private void createAndRegisterVisualisations() {
		// The action visualisation reads playerActionMap_ as it is at this moment, so the map must
		// be created first.
		playfield_visualisation_ = new PlayfieldVisualisation(game_panel_);
		world_state_visualisation_ = new WorldStateVisualisation(game_panel_,
				                             new ServerParameters());
		action_visualisation_ = new ActionVisualisation(game_panel_,
				                          playerActionMap_);

		playfield_visualisation_.register();
		world_state_visualisation_.register();
		action_visualisation_.register();

		// Create and register other Visualisations here
	}

	public void registerDiagnosisWindow(DiagnosisWindow diagnosis_window) {
		this.diagnosis_window_ = diagnosis_window;
	}

	/**
	 * inits the frame
	 */
	public void init() {
		// Create MouseListener
		GamePanelMouseListener listener = new GamePanelMouseListener(
				                                  world_state_modifier_);
		game_panel_.addMouseListener(listener);
		game_panel_.addMouseMotionListener(listener);

		// Add The game panel to the content pane of the frame
		this.add(game_panel_, BorderLayout.CENTER);

		// Resize the frame
		this.setPreferredSize(new Dimension(880, 660));
		this.pack();

		// The menu bar is created after pack(), so its height is not part of the packed size.
		createMenuBar();
	}



	private void createMenuBar() {
		JMenuBar menu_bar = new JMenuBar();
		this.setJMenuBar(menu_bar);
		JMenu fileMenu = new JMenu("(TEMP) File");
		menu_bar.add(fileMenu);
		JMenuItem saveAction = new JMenuItem("(TEMP) Save");
		fileMenu.add(saveAction);

		saveAction.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				world_state_modifier_.writeXML();
			}
		});
	}



	@Override
	protected void agentChanged(int agent) {
	}

	@Override
	protected void cycleChanged(int cycle) {
	}

	public void checkContent() {
	}

	@Override
	public void updateVisualisations() {
	}

	@Override
	public void updateMousePosition(SafeVector2D mousePosition) {
	}

	@Override
	public void jumpToNextGoal() {}

	@Override
	public void jumpToPrevGoal() {}

	@Override
	public void zoomIn() {}

	@Override
	public void zoomOut() {}

	@Override
	public void zoomReset() {}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public static AdditionalProjectFrame createInstance(File file_to_open, UserInfo user_info) {
		return new StrategyScanFrame(file_to_open, user_info);
	}

	public boolean checkedSave(DirectoryStructureChangedEvent event) {
		return false;
	}

}
