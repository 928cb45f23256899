package valravio.system.tactics.position;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import valravio.highlevel.gui.CurrentPositionOnVisualisationsMouseListener;
import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.MoveObjectsOnVisualisationMouseListener;
import valravio.highlevel.gui.navigation.SelectVisualisationsMenu;
import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.highlevel.gui.navigation.ZoomInterface;
import valravio.highlevel.gui.navigation.ZoomMenu;
import valravio.highlevel.gui.project.AdditionalProjectFrame;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.visualisation.FieldAreaVisualisation;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.ValraVioInitialisationException;
import valravio.system.control.ConfigurationException;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.DelaunayTriangulation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class provides a graphical surface which will allow the user to question the calculation of
 * positions on the field depending on the ball position. A triangulation is used to provide a base
 * for a formation and different interpolation methods are used for generating the positions.
 * 
 * 
 */
public class FormationFrame extends AdditionalProjectFrame implements VisualisationInterface, ZoomInterface,
		SelectPositionCalculationInterface {

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = 3721847639722866382L;

	/**
	 * Radius in field units within which a dragged ball jumps onto a triangulation vertex.
	 */
	private static final double SNAP_DISTANCE = 2;

	/**
	 * The panel used for graphical displays.
	 */
	private GameVisualisationPanel game_panel_;

	/**
	 * The game system used by {@link PositionCalculation}S.
	 */
	private GameSystem game_system_;

	/**
	 * The registered {@link StrategicPositionCalculation}S.
	 */
	private Map<String, StrategicPositionCalculation> position_calculations_;

	/**
	 * The current used PositionCalculation;
	 */
	private StrategicPositionCalculation position_calculation_;

	/**
	 * The visualisation used for displaying the current field area.
	 */
	private FieldAreaVisualisation field_area_visualisation_;

	/**
	 * The visualisation used for the Delaunay Triangulation.
	 */
	private DelaunayTriangulationVisualisation triangulation_visualisation_;

	/**
	 * The visualisation used for handling the playfield.
	 */
	private PlayfieldVisualisation playfield_visualisation_;

	/**
	 * The visualisation used for handling the world state objects.
	 */
	private WorldStateVisualisation world_state_visualisation_;

	/**
	 * The label used for showing info about the ball position.
	 */
	private JLabel info_label_;

	/**
	 * Constructor.
	 * 
	 * @param file The configuration file to open for the formation.
	 * @param user_info The info about the logged in user.
	 */
	public FormationFrame(File file, UserInfo user_info) {
		super(user_info, "Formation", true, true, true, true);

		setTitle("Formation Viewer: " + file.getName());

		try {
			game_panel_ = new GameVisualisationPanel();

			// Roles come from this fixed game system file, independent of the opened formation
			// file.
			game_system_ = new GameSystem("data/game-systems/graz09.xml");

			PositionCalculationConfigurationXMLReader xml_reader = new PositionCalculationConfigurationXMLReader(file);

			position_calculations_ = xml_reader.getStrategicPositionCalculations(game_system_.getRoles());

			// Visualisations must exist before initFrame, because the menus read the game panel's
			// registered visualisations.
			createAndRegisterVisualisations();

			initFrame();

			//update visualisations with an initial state
			updateVisualisations();

			game_panel_.addMouseListener(new MoveObjectsOnVisualisationMouseListener(world_state_visualisation_, this,
					game_panel_));
			game_panel_.addMouseMotionListener(new CurrentPositionOnVisualisationsMouseListener(this, game_panel_));

		} catch (ConfigurationException exc) {
			// On a configuration failure the frame stays open but only partly built, and the error
			// is just reported.
			printError(exc.getMessage());
		} catch (ValraVioInitialisationException exc) {
			printError(exc.getMessage());
		}
	}

	/**
	 * 
	 * @param to_open The configuration file to open for the formation. Can be null.
	 * @param user_info The info about the logged in user.
	 * @return A new instance of the formation frame.
	 */
	public static AdditionalProjectFrame createInstance(File to_open, UserInfo user_info) {
		if (to_open == null) {
			// A null file falls back to the standard formation configuration.
			to_open = new File("data/standard/formations/formation.xml");
		}

		return new FormationFrame(to_open, user_info);
	}

	/**
	 * Selects a new position calculation which will be used from now on.
	 * 
	 * @param position_calculation The new position calculation to use.
	 */
	public void selectPositionCalculation(StrategicPositionCalculation position_calculation) {
		position_calculation_ = position_calculation;
		
		// Only Delaunay calculations carry a triangulation; for any other kind the overlay is
		// cleared so a stale one is not shown.
		if(position_calculation_ instanceof DelaunayTriangulationPositionCalculation){
			triangulation_visualisation_.changeTriangulation(((DelaunayTriangulationPositionCalculation)position_calculation_).getDelaunayTriangulation());
		}
		else{
			triangulation_visualisation_.changeTriangulation(null);
		}

		//update to the new state
		updateVisualisations();
	}

	/**
	 * creates all visualisations and registers them with the game panel.
	 */
	protected void createAndRegisterVisualisations() {
		field_area_visualisation_ = new FieldAreaVisualisation(game_panel_);
		triangulation_visualisation_ = new DelaunayTriangulationVisualisation(game_panel_, null);
		playfield_visualisation_ = new PlayfieldVisualisation(game_panel_);
		world_state_visualisation_ = new WorldStateVisualisation(game_panel_, new ServerParameters());

		field_area_visualisation_.register();
		triangulation_visualisation_.register();
		playfield_visualisation_.register();
		world_state_visualisation_.register();

		//Create an empty world state so no enemies will be visible
		WorldState world_state = new WorldState();
		for (Player enemy : world_state.getEnemyPlayers()) {
			enemy.setInvalid();
		}
		game_panel_.setWorldStateOnRegisteredVisualisations(world_state, false);
	}

	/*
	 * (non-Javadoc)
	 * @see valravio.highlevel.gui.navigation.VisualisationInterface#updateVisualisations()
	 */
	public void updateVisualisations() {
		// Reused as scratch output for every role, so setPosition must take a copy of its value.
		Vector2D position = new Vector2D();

		//Get the current world state
		WorldState world_state = world_state_visualisation_.getWorldState();

		//Find all positions with the current position calculation
		for (PlayerRole role : game_system_.getRoles().getPlayerRoles()) {
			position_calculation_.getPosition(position, role, world_state.getBall());
			// Each role's player is found through its abstraction, so every role needs a distinct
			// one.
			world_state.getPlayer(role.getAbstraction()).setPosition(position);
		}

		game_panel_.setWorldStateOnRegisteredVisualisations(world_state, false);

		game_panel_.repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * valravio.highlevel.gui.MouseMovedListener#updateMousePosition(valravio.toolkit.math.SafeVector2D
	 * )
	 */
	public void updateMousePosition(SafeVector2D mouse_position) {
		info_label_.setText(String.format("(%.2f / %.2f)", mouse_position.getX(), mouse_position.getY()));

		//get world state
		WorldState world_state = world_state_visualisation_.getWorldState();

		//if the ball is dragged, the position is updated and eventually snapped to a close triangle
		//vertex
		if (world_state_visualisation_.getSelectedAbstraction() == 0) {
			world_state.getBall().setPosition(mouse_position);

			DelaunayTriangulation triangulation = triangulation_visualisation_.getTriangulation();

			if (triangulation != null) {
				SafeVector2D vertex;
				// Every vertex is tested without stopping, so when several lie within
				// SNAP_DISTANCE the last one in index order wins.
				for (int i = 0; i < triangulation.getVertecesCount(); ++i) {
					vertex = triangulation.getVertex(i);

					if (vertex.distance(mouse_position) < SNAP_DISTANCE) {
						world_state.getBall().setPosition(vertex);
					}
				}
			}
		}

		//update the visualisations with the new data
		updateVisualisations();
	}

	/**
	 * Creates and adds all components to this frame.
	 */
	protected void initFrame() {
		//create the menu bar and all registered menus
		JMenuBar menu_bar = new JMenuBar();

		SelectPositionCalculationMenu select_calculation_menu = new SelectPositionCalculationMenu(this,
				position_calculations_);
		select_calculation_menu.registerToMenuBar(menu_bar);

		SelectVisualisationsMenu visualisations_menu = new SelectVisualisationsMenu(this, game_panel_);
		visualisations_menu.registerToMenuBar(menu_bar);

		ZoomMenu zoom_menu = new ZoomMenu(this);
		zoom_menu.registerToMenuBar(menu_bar);

		setJMenuBar(menu_bar);
		// Refreshes the menu bar after the menus were added to it.
		menu_bar.updateUI();

		JPanel main_panel = new JPanel();

		//Add a label to show the ball position
		info_label_ = new JLabel("(Info)");
		main_panel.add(info_label_);

		//add the main controls and the game panel
		add(main_panel, BorderLayout.SOUTH);
		add(game_panel_, BorderLayout.CENTER);

		setPreferredSize(new Dimension(800, 600));

		pack();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.navigation.ZoomInterface#zoomIn()
	 */
	public void zoomIn() {
		//reset zoom center to current ball position
		game_panel_.setZoomCenter(world_state_visualisation_.getBall().getPosition());
		game_panel_.zoomIn();
		updateVisualisations();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.navigation.ZoomInterface#zoomOut()
	 */
	public void zoomOut() {
		//reset zoom center to current ball position
		game_panel_.setZoomCenter(world_state_visualisation_.getBall().getPosition());
		game_panel_.zoomOut();
		updateVisualisations();
	}

	/* (non-Javadoc)
	 * @see valravio.highlevel.gui.navigation.ZoomInterface#zoomReset()
	 */
	public void zoomReset() {
		game_panel_.zoomReset();
		updateVisualisations();
	}
}
