/*
 * Shows a soccer game replay as a stack of overlay visualisations on a GameVisualisationPanel,
 * refreshed whenever the diagnosis frame reports a new cycle or agent. A constructor prepares a
 * per-frame SingleInstanceStorage from the server reader, and init then builds the panel,
 * settings, visualisations, window layout, menus and mouse listeners. Each cycleChanged stores the
 * cycle and calls update, which sets the title and info bar, pushes the current world state into
 * every registered visualisation and the world model, and repaints. The world state comes from a
 * fixed copy if one was given, else from a per-player log once loaded, else from the server log.
 * selectPlayer can load that per-player log asynchronously through a callback that swaps the
 * reader and replays the current cycle, so registerDiagnosisWindow must run before any call that
 * loads one.
 */
package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.MonitorPlayModeChangedEvent;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.highlevel.gui.navigation.JumpInterface;
import valravio.highlevel.gui.navigation.JumpMenu;
import valravio.highlevel.gui.navigation.SelectVisualisationsMenu;
import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.highlevel.gui.navigation.ZoomInterface;
import valravio.highlevel.gui.navigation.ZoomMenu;
import valravio.highlevel.gui.visualisation.AgentViewVisualisation;
import valravio.highlevel.gui.visualisation.DribbleVisualisation;
import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.EnemyAssignmentVisualisation;
import valravio.highlevel.gui.visualisation.FastestToVisualisation;
import valravio.highlevel.gui.visualisation.FieldAreaVisualisation;
import valravio.highlevel.gui.visualisation.FieldFastestToVisualisation;
import valravio.highlevel.gui.visualisation.GoaliePositioningVisualisation;
import valravio.highlevel.gui.visualisation.GridVisualisation;
import valravio.highlevel.gui.visualisation.OffensivePositionVisualisation;
import valravio.highlevel.gui.visualisation.PassCalculationVisualisation;
import valravio.highlevel.gui.visualisation.PassVisualisation;
import valravio.highlevel.gui.visualisation.PathPlanningVisualisation;
import valravio.highlevel.gui.visualisation.PlayfieldVisualisation;
import valravio.highlevel.gui.visualisation.PossiblePositionsGridVisualisation;
import valravio.highlevel.gui.visualisation.PredictedWorldStateVisualisation;
import valravio.highlevel.gui.visualisation.SayMessageVisualisation;
import valravio.highlevel.gui.visualisation.ScoreVisualisation;
import valravio.highlevel.gui.visualisation.ServerWorldStateVisualisation;
import valravio.highlevel.gui.visualisation.SituationAnalysisVisualisation;
import valravio.highlevel.gui.visualisation.StrategicPositionCalculationVisualisation;
import valravio.highlevel.gui.visualisation.ViewConeVisualisation;
import valravio.highlevel.gui.visualisation.VoronoiVisualisation;
import valravio.highlevel.gui.visualisation.WaitWithBallVisualisation;
import valravio.highlevel.gui.visualisation.WidestAngleVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateMessageVisualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.RunningPassVisualisation;
import valravio.system.lowlevel.execution.ClearBallVisualisation;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.BallAvoidancePositionCalculationVisualisation;
import valravio.system.tactics.position.PositionCalculationVisualisation;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Frame that shows the registered game visualisations.
 * 
 */
public class VisualisationFrame extends DiagnosisFrame implements VisualisationInterface, ZoomInterface, JumpInterface {

    private static final long serialVersionUID = 7065700409475046341L;

    /**
     * Sentinel for "no player": selectPlayer returns at once for it, and assembleTitle prints
     * "Server" instead of a number.
     */
    private static final int NO_PLAYER_SELECTED = Integer.MAX_VALUE;

    private static final String WINDOW_TITLE = "Visualization";

    /**
     * Goal jumps land this many cycles before the goal, clamped to cycle 1; a goal at cycle 300
     * jumps to 240, one at cycle 45 to max(1, -15) = 1.
     */
    private static final int CYCLES_BEFORE_GOAL = 60;

    /* Panel for visualisations */
    private GameVisualisationPanel game_panel_;

    /* Visualisations */
    private FieldAreaVisualisation field_areas_visualisation_;
    /**
     * Built in createAndRegisterVisualisations and, after that, reached through the panel; later
     * code uses only a few of them directly: world_state_visualisation_ for the drag listeners,
     * server_world_state_visualisation_ in updateVisualisations and say_message_visualisation_ in
     * the player-loading callback.
     */
    private PlayfieldVisualisation playfield_visualisation_;
    private WorldStateVisualisation world_state_visualisation_;
    private ServerWorldStateVisualisation server_world_state_visualisation_;
    private StrategicPositionCalculationVisualisation strategic_position_visualisation_;
    private PositionCalculationVisualisation position_visualisation_;
    private EnemyAssignmentVisualisation enemy_assignment_visualisation_;
    private ScoreVisualisation score_visualisation_;
    private OffensivePositionVisualisation offensive_position_visualisation_;
    private ViewConeVisualisation view_cone_visualisation_;
    private PossiblePositionsGridVisualisation possible_ball_pos_grid_;
    private FastestToVisualisation fastest_to_visualisation_;
    private VoronoiVisualisation voronoi_visualisation_;
    private GoaliePositioningVisualisation goalie_positioning_visualisation_;
    private PassVisualisation pass_visualisation_;
    private RunningPassVisualisation running_pass_visualisation_;
    private PassCalculationVisualisation pass_calculation_visualisation_;
    private ClearBallVisualisation clear_ball_visualisation_;
    private SituationAnalysisVisualisation situation_analysis_visualisation_;
    private BallAvoidancePositionCalculationVisualisation avoidance_position_visualisation_;
    private PathPlanningVisualisation path_planning_visualisation_;
    private DribbleVisualisation dribble_visualisation_;
    private WaitWithBallVisualisation wait_with_ball_visualisation_;
    private WidestAngleVisualisation widest_angle_visualisation_;
    private GridVisualisation grid_visualisation_;
    private SayMessageVisualisation say_message_visualisation_;
    private WorldStateMessageVisualisation world_state_message_visualisation_;
    private PredictedWorldStateVisualisation predicted_world_state_visualisation_;
    private FieldFastestToVisualisation field_fastest_to_visualisation_;

    /**
     * All three are off at start. use_server_world_states_ picks the world-state source and
     * whether selecting a player loads that player's log, mirror_world_states_ is passed along
     * with each world state, and allow_moveing_objects_ stops world states from being pushed so
     * objects moved by mouse keep their place.
     */
    private EnableFeatureVisualisationSetting use_server_world_states_;
    private EnableFeatureVisualisationSetting mirror_world_states_;
    private EnableFeatureVisualisationSetting allow_moveing_objects_;

    /**
     * Per-frame storage set up in the constructors; its game info abstraction is the selected
     * player that getSelectedAbstraction, isPlayerSelected and the title read.
     */
    private SingleInstanceStorage single_instance_storage_ = new SingleInstanceStorage();

    /* Focused abstraction */
    private int focus_abstraction_;

    /**
     * Written only by cycleChanged; all world-state lookups index the readers with this value.
     */
    private int cycle_;

    /**
     * The server reader always exists; player_reader_handler_ stays null until a per-player log
     * has been read in selectPlayer's success callback, and getCurrentWorldState falls back to the
     * server reader while it is null.
     */
    private ServerReaderHandler server_reader_handler_;
    private ServerReaderHandler player_reader_handler_;

    /**
     * Set by registerDiagnosisWindow and dereferenced whenever selectPlayer loads a player log,
     * including the call made from init.
     */
    private DiagnosisWindow diagnosis_window_;
    /**
     * Cursor restored after a load ends; it is saved only when the window isn't already showing
     * the wait cursor, so overlapping loads don't save the wait cursor as the one to restore.
     */
    private Cursor last_cursor_;

    /**
     * Both labels are created in createMainPanel, so update must not run before createFrameLayout.
     */
    private JLabel info_label_;
    private JLabel mouse_position_label_;

    /**
     * Holds a copy made by the second constructor; when non-null getCurrentWorldState returns it
     * for every cycle and ignores both readers and the server-state setting.
     */
    WorldState ws_; // Should be used instead of server world states if set
    protected AgentViewVisualisation agent_view_visualisation_;

    /**
     * Sets only the shared storage and reader; no Swing components exist until init is called, and
     * ws_ stays null so world states come from the readers.
     */
    public VisualisationFrame(ServerReaderHandler server_reader_handler, int cycles) throws ValraVioInitialisationException {
        super(cycles, false);

        single_instance_storage_.init(new GameSystem("data/game-systems/graz09.xml"));
        single_instance_storage_.setServerParameters(server_reader_handler.getServerParameters());
        single_instance_storage_.getGameInfo().setTeamName(server_reader_handler.getLeftTeamName());
        single_instance_storage_.getGameInfo().setTeamNames(server_reader_handler.getLeftTeamName(),
                server_reader_handler.getRightTeamName());
        // isPlayerSelected treats 101 like NO_PLAYER_SELECTED, so getSelf returns null until
        // selectPlayer stores a real number.
        single_instance_storage_.getGameInfo().setAbstraction(101);

        ws_ = null;

        server_reader_handler_ = server_reader_handler;
    }

    /**
     * @param server_reader_handler
     *            The server_reader_handler given by the diagnosis window.
     * @param ws
     *            This WorldState is used instead of the world states of the server.
     * @throws ValraVioInitialisationException
     */

    public VisualisationFrame(ServerReaderHandler server_reader_handler, WorldState ws, int cycles)
            throws ValraVioInitialisationException {
        // Same set-up as the other constructor, but ws is written into a new WorldState held by
        // this frame, which then stands in for the readers' states on every cycle.
        super(cycles, false);

        single_instance_storage_.init(new GameSystem("data/game-systems/graz09.xml"));
        single_instance_storage_.setServerParameters(server_reader_handler.getServerParameters());
        single_instance_storage_.getGameInfo().setTeamName(server_reader_handler.getLeftTeamName());
        single_instance_storage_.getGameInfo().setTeamNames(server_reader_handler.getLeftTeamName(),
                server_reader_handler.getRightTeamName());
        single_instance_storage_.getGameInfo().setAbstraction(101);

        ws_ = new WorldState();
        ws.writeInto(ws_);

        server_reader_handler_ = server_reader_handler;
    }

    /**
     * With the sentinel, selectPlayer returns at once, the abstraction stays 101 and the view
     * follows the server log.
     */
    public void init() {
        init(NO_PLAYER_SELECTED);
    }

    /**
     * Order matters: the panel must exist before settings and visualisations are attached to it,
     * the layout creates the labels that update writes to, and the player is selected before the
     * first cycleChanged. Because use_server_world_states_ starts disabled, a real unum here
     * starts loading that player's log.
     */
    public void init(int unum) {
        game_panel_ = new GameVisualisationPanel(server_reader_handler_.getServerParameters());
        use_server_world_states_ = new EnableFeatureVisualisationSetting("Use Server World States", KeyEvent.VK_S, false);
        mirror_world_states_ = new EnableFeatureVisualisationSetting("Mirror World States", false);
        allow_moveing_objects_ = new EnableFeatureVisualisationSetting("Allow moving objects", false);

        game_panel_.addSetting(use_server_world_states_);
        game_panel_.addSetting(mirror_world_states_);
        game_panel_.addSetting(allow_moveing_objects_);

        setNumberOfAgents(11);
        createAndRegisterVisualisations();
        createFrameLayout();

        selectPlayer(unum, use_server_world_states_.isDisabled());
        // Integer.MAX_VALUE means nothing is focused, so updateVisualisations leaves the zoom
        // centre alone and updateMousePosition shows no distance.
        focus_abstraction_ = Integer.MAX_VALUE;

        // Starts at the cycle of the registered scroll panel, as the other diagnosis frames do.
        cycleChanged(getCycleScrollPanel() == null ? getCycle() : getCycleScrollPanel().getCycle());

        // Add mouse listeners
        game_panel_.addMouseMotionListener(new CurrentPositionOnVisualisationsMouseListener(this, game_panel_));
        // Two separate listener instances are added, one for button events and one for motion
        // events, both acting on world_state_visualisation_, which createAndRegisterVisualisations
        // must already have built.
        game_panel_
                .addMouseListener(new MoveObjectsOnVisualisationMouseListener(world_state_visualisation_, this, game_panel_));
        game_panel_.addMouseMotionListener(new MoveObjectsOnVisualisationMouseListener(world_state_visualisation_, this,
                game_panel_));
        // Added last, after the drag listeners; it sets the focused object when an object is
        // clicked.
        game_panel_.addMouseListener(new SelectPlayerMouseAdapter());
    }

    /**
     * The status bar goes to the south edge and the game panel to the centre; pack sizes the
     * window from the 700 x 540 preferred size before it is shown.
     */
    private void createFrameLayout() {
        createMainPanel();
        createMenuBar();
        add(game_panel_, BorderLayout.CENTER);
        setPreferredSize(new Dimension(700, 540));
        pack();
        setVisible(true);
    }

    private void createMainPanel() {
        JPanel main_panel = new JPanel();
        main_panel.setLayout(new BorderLayout());
        // A lowered bevel with a 3-pixel inner margin frames the status bar.
        main_panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                new EmptyBorder(3, 3, 3, 3)));
        // The info label on the left is filled by update, the mouse label on the right by
        // updateMousePosition.
        info_label_ = new JLabel("(Info)");
        mouse_position_label_ = new JLabel("(Mouse)");
        main_panel.add(info_label_, BorderLayout.WEST);
        main_panel.add(mouse_position_label_, BorderLayout.EAST);
        add(main_panel, BorderLayout.SOUTH);
    }

    private void createMenuBar() {
        // Adds three menus to the frame's menu bar: visualisation toggles bound to the panel, then
        // zoom and jump menus that call back into this frame through its interfaces.
        JMenuBar menu_bar = getJMenuBar();
        SelectVisualisationsMenu visualisations_menu = new SelectVisualisationsMenu(this, game_panel_);
        visualisations_menu.registerToMenuBar(menu_bar);
        ZoomMenu zoom_menu = new ZoomMenu(this);
        zoom_menu.registerToMenuBar(menu_bar);
        JumpMenu jump_menu = new JumpMenu(this);
        jump_menu.registerToMenuBar(menu_bar);
    }

    protected SingleInstanceStorage getSingleInstanceStorage() {
        return single_instance_storage_;
    }

    protected GameVisualisationPanel getGameVisualisationPanel() {
        return game_panel_;
    }

    /**
     * Sets the diagnosis window this visualization frame belongs to.
     */

    public void registerDiagnosisWindow(DiagnosisWindow diagnosis_window) {
        diagnosis_window_ = diagnosis_window;
    }

    /**
     * Every visualisation constructed here is also registered below, thirty in all; each gets the
     * panel plus either the server parameters or the shared storage, and the registration order
     * differs from the construction order.
     */
    private void createAndRegisterVisualisations() {
        SingleInstanceStorage single_instance_storage = getSingleInstanceStorage();
        ServerParameters server_parameters = getSingleInstanceStorage().getServerParameters();

        field_areas_visualisation_ = new FieldAreaVisualisation(game_panel_);
        possible_ball_pos_grid_ = new PossiblePositionsGridVisualisation(game_panel_, server_parameters);
        playfield_visualisation_ = new PlayfieldVisualisation(game_panel_);
        position_visualisation_ = new PositionCalculationVisualisation(game_panel_, single_instance_storage);
        avoidance_position_visualisation_ = new BallAvoidancePositionCalculationVisualisation(game_panel_, single_instance_storage);
        enemy_assignment_visualisation_ = new EnemyAssignmentVisualisation(game_panel_, single_instance_storage);
        score_visualisation_ = new ScoreVisualisation(game_panel_, single_instance_storage);
        view_cone_visualisation_ = new ViewConeVisualisation(game_panel_, server_parameters);
        voronoi_visualisation_ = new VoronoiVisualisation(game_panel_, single_instance_storage);
        strategic_position_visualisation_ = new StrategicPositionCalculationVisualisation(game_panel_, single_instance_storage);
        world_state_visualisation_ = new WorldStateVisualisation(game_panel_, server_parameters);
        offensive_position_visualisation_ = new OffensivePositionVisualisation(game_panel_, single_instance_storage);
        fastest_to_visualisation_ = new FastestToVisualisation(game_panel_, single_instance_storage);
        say_message_visualisation_ = new SayMessageVisualisation(game_panel_, single_instance_storage);
        server_world_state_visualisation_ = new ServerWorldStateVisualisation(game_panel_, server_parameters);
        goalie_positioning_visualisation_ = new GoaliePositioningVisualisation(game_panel_, single_instance_storage);
        pass_visualisation_ = new PassVisualisation(game_panel_, single_instance_storage);
        running_pass_visualisation_ = new RunningPassVisualisation(game_panel_, single_instance_storage);
        pass_calculation_visualisation_ = new PassCalculationVisualisation(game_panel_, single_instance_storage);
        clear_ball_visualisation_ = new ClearBallVisualisation(game_panel_, single_instance_storage);
        situation_analysis_visualisation_ = new SituationAnalysisVisualisation(game_panel_, server_parameters);
        path_planning_visualisation_ = new PathPlanningVisualisation(game_panel_, single_instance_storage);
        dribble_visualisation_ = new DribbleVisualisation(game_panel_, single_instance_storage);
        wait_with_ball_visualisation_ = new WaitWithBallVisualisation(game_panel_, single_instance_storage);
        widest_angle_visualisation_ = new WidestAngleVisualisation(game_panel_, single_instance_storage);
        grid_visualisation_ = new GridVisualisation(game_panel_, single_instance_storage);
        world_state_message_visualisation_ = new WorldStateMessageVisualisation(game_panel_, single_instance_storage);
        predicted_world_state_visualisation_ = new PredictedWorldStateVisualisation(game_panel_, single_instance_storage);
        field_fastest_to_visualisation_ = new FieldFastestToVisualisation(game_panel_, single_instance_storage);
        agent_view_visualisation_ = new AgentViewVisualisation(game_panel_, single_instance_storage);

        // Register visualisations
        agent_view_visualisation_.register();
        dribble_visualisation_.register();
        field_areas_visualisation_.register();
        possible_ball_pos_grid_.register();
        playfield_visualisation_.register();
        position_visualisation_.register();
        enemy_assignment_visualisation_.register();
        score_visualisation_.register();
        voronoi_visualisation_.register();
        pass_visualisation_.register();
        running_pass_visualisation_.register();
        widest_angle_visualisation_.register();
        clear_ball_visualisation_.register();
        pass_calculation_visualisation_.register();
        strategic_position_visualisation_.register();
        offensive_position_visualisation_.register();
        world_state_visualisation_.register();
        grid_visualisation_.register();
        view_cone_visualisation_.register();
        fastest_to_visualisation_.register();
        server_world_state_visualisation_.register();
        predicted_world_state_visualisation_.register();
        goalie_positioning_visualisation_.register();
        situation_analysis_visualisation_.register();
        avoidance_position_visualisation_.register();
        wait_with_ball_visualisation_.register();

        path_planning_visualisation_.register();
        world_state_message_visualisation_.register();
        field_fastest_to_visualisation_.register();

        say_message_visualisation_.register();
    }

    /**
     * Builds e.g. "Visualization 7 120" for player 7 at cycle 120, or "Visualization Server 120"
     * for the sentinel; update passes the stored abstraction, so with no player chosen the title
     * reads "Visualization 101 120".
     */
    private String assembleTitle(int unum, int cycle) {
        return WINDOW_TITLE + " " + (unum != NO_PLAYER_SELECTED ? unum : "Server") + " " + cycle;
    }

    public int getCycle() {
        return cycle_;
    }

    /**
     * Chooses the source: the fixed copy if present; else the server reader if the server setting
     * is on or no player log is loaded; else the player reader. With a player log loaded and the
     * setting off, visualisations show that player's view of cycle_. Callers check the result for
     * null.
     */
    public WorldState getCurrentWorldState() {
        if (ws_ == null) {
            return (use_server_world_states_.isEnabled()) || (player_reader_handler_ == null) ? server_reader_handler_
                    .getWorldStateForCycle(getCycle()) : player_reader_handler_.getWorldStateForCycle(getCycle());
        }
        return ws_;
    }

    /**
     * Always the server log, whatever ws_ or the setting say; play mode, score and team names in
     * the info bar come from here.
     */
    public WorldState getCurrentServerWorldState() {
        return server_reader_handler_.getWorldStateForCycle(getCycle());
    }

    public int getSelectedAbstraction() {
        return getSingleInstanceStorage().getGameInfo().getAbstraction();
    }

    /**
     * False for both "no player" values, the sentinel and the 101 set by the constructors.
     */
    public boolean isPlayerSelected() {
        return (getSelectedAbstraction() != NO_PLAYER_SELECTED) && (getSelectedAbstraction() != 101);
    }

    public Ball getBall() {
        return getCurrentWorldState().getBall();
    }

    /**
     * Null when no player is selected; the zoom code then falls back to the ball.
     */
    public Player getSelf() {
        return isPlayerSelected() ? getCurrentWorldState().getPlayer(getSelectedAbstraction()) : null;
    }

    public Player[] getOwnPlayers() {
        return getCurrentWorldState().getOwnPlayers();
    }

    public Player[] getEnemyPlayers() {
        return getCurrentWorldState().getEnemyPlayers();
    }

    /**
     * Returns a message instead of the status text if either world state or the storage is null,
     * so the formatting below can dereference them freely.
     */
    private String getInfoText() {
        if ((getCurrentWorldState() == null) || (getCurrentServerWorldState() == null))
            return "WorldState was null.";
        if (getSingleInstanceStorage() == null)
            return "SingleInstanceStorage was null.";
        String game_mode = getCurrentServerWorldState().getPlayMode().toString();
        // Threat and the defensive flag are computed from the current world state, which may be a
        // player's view, while mode, scores and names come from the server state.
        double threat = getSingleInstanceStorage().getSituationAnalysis().getThreatValue(getBall(), getEnemyPlayers());
        boolean is_defensive = getSingleInstanceStorage().getSituationAnalysis().isDefensive(getCurrentWorldState(),
                getCycle());
        // Example output: "TeamA | 1 --- Game Mode: play_on, Cycle: 120, Threat: 0.250 (offensive)
        // --- 0 | TeamB".
        return String.format("%s | %d --- Game Mode: %s, Cycle: %d, Threat: %.3f (%s) --- %d | %s",
                getCurrentServerWorldState().getOwnTeamName(), getCurrentServerWorldState().getOwnScore(), game_mode,
                getCycle(), threat, is_defensive ? "defensive" : "offensive", getCurrentServerWorldState().getEnemyScore(),
                getCurrentServerWorldState().getEnemyTeamName());
    }

    /**
     * While an object is focused, the zoom centre follows the selected player, or the ball if
     * none, on every refresh. With object moving allowed, nothing new is pushed, so the positions
     * edited by dragging are what gets repainted.
     */
    @Override
    public void updateVisualisations() {
        if (focus_abstraction_ != Integer.MAX_VALUE)
            game_panel_.setZoomCenter(getSelf() == null ? getBall().getPosition() : getSelf().getPosition());
        if (allow_moveing_objects_.isDisabled()) {
            if (getCurrentWorldState() != null) {
                game_panel_.setWorldStateOnRegisteredVisualisations(getCurrentWorldState(),
                        mirror_world_states_.isEnabled());
                // The world model receives the same state and cycle, so visualisations that read
                // from the shared storage see what the panel shows.
                getSingleInstanceStorage().getWorldModel().setFullWorldState(getCurrentWorldState(), getCycle());
            }
            if (getCurrentServerWorldState() != null)
                server_world_state_visualisation_.setServerWorldState(getCurrentServerWorldState());
        }
        game_panel_.repaint();
    }

    /**
     * Focus value 0 is shown as the ball, with plain distance; any other focus value is shown as a
     * player with distance plus predicted cycles to reach the mouse point. The label text has the
     * form "Distance to 7 is 3.20 / 5 cycles (10.00 / -4.50)".
     */
    @Override
    public void updateMousePosition(SafeVector2D mouse_position) {
        String distance_text = "No object selected";
        if (focus_abstraction_ != Integer.MAX_VALUE) {
            double distance = getCurrentWorldState().getMovingObject(focus_abstraction_).getPosition()
                    .distance(mouse_position);
            if (focus_abstraction_ == 0) {
                distance_text = String.format("Distance to ball is %.2f", distance);
            } else {
                int cycles = getSingleInstanceStorage().getLowlevelCalc()
                        .predictExactCyclesToPoint(getCurrentWorldState().getPlayer(focus_abstraction_), mouse_position);
                distance_text = String.format("Distance to %d is %.2f / %d cycles", focus_abstraction_, distance, cycles);
            }
        }
        mouse_position_label_.setText(String.format("%s (%.2f / %.2f)", distance_text, mouse_position.getX(),
                mouse_position.getY()));
    }

    /**
     * Called after every cycle or agent change; refreshes title, info bar and drawing in that
     * order.
     */
    public void update() {
        setTitle(assembleTitle(getSelectedAbstraction(), getCycle()));
        info_label_.setText(getInfoText());
        updateVisualisations();
    }

    /**
     * Focuses the selected player, or the ball if none, so later updates keep the zoom centred;
     * the focus is reset only by zoomReset.
     */
    @Override
    public void zoomIn() {
        focus_abstraction_ = getSelf() == null ? getBall().getAbstraction() : getSelf().getAbstraction();
        game_panel_.setZoomCenter(getSelf() == null ? getBall().getPosition() : getSelf().getPosition());
        game_panel_.zoomIn();
        updateVisualisations();
    }

    @Override
    public void zoomOut() {
        focus_abstraction_ = getSelf() == null ? getBall().getAbstraction() : getSelf().getAbstraction();
        game_panel_.setZoomCenter(getSelf() == null ? getBall().getPosition() : getSelf().getPosition());
        game_panel_.zoomOut();
        updateVisualisations();
    }

    /**
     * Clears the focus after resetting, so updateVisualisations stops moving the zoom centre.
     */
    @Override
    public void zoomReset() {
        game_panel_.zoomReset();
        focus_abstraction_ = Integer.MAX_VALUE;
        updateVisualisations();
    }

    /**
     * Returns without any change for the sentinel. When load_player_rcg is true and no
     * "rcg_unum_<unum>" resource is defined, it also returns early and the selection stays
     * unchanged. Otherwise the abstraction is set at the end right away, while the log may still
     * be loading.
     */
    public void selectPlayer(int unum, boolean load_player_rcg) {
        if (unum == NO_PLAYER_SELECTED)
            return;
        if (load_player_rcg) {
            if (!diagnosis_window_.getSelectedDesktop().getEntry().isDefinedResource("rcg_unum_" + unum)) {
                System.err.println("not available for agent " + unum);
                return;
            }
            System.out.println("agent changed to " + unum);
            setTitle("Loading Agent... " + unum);

            // The wait cursor is shown on both windows until the success or failure task restores
            // last_cursor_.
            final Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
            if (diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
                last_cursor_ = diagnosis_window_.getCursor();
            diagnosis_window_.setCursor(wait_cursor);
            setCursor(wait_cursor);

            // The success task checks the resource is still there, reads the player's log into a
            // new reader and server parameters, restores cursors, retitles and replays the current
            // scroll-panel cycle so the view switches to the new data.
            DoneLoadingCallback callback = new DoneLoadingCallback();
            callback.addSuccessTask(new CallbackTask() {
                @Override
                public void execute() {
                    // Resource may no longer be available
                    if (!diagnosis_window_.getSelectedDesktop().getEntry().isAvailableResource("rcg_unum_" + unum))
                        return;

                    File rcg_file = (File) diagnosis_window_.getSelectedDesktop().getEntry()
                            .getResource("rcg_unum_" + unum);
                    // The player's text log is handed over only while that visualisation is
                    // enabled.
                    if (say_message_visualisation_.isEnabled()) {
                        File log = (File) diagnosis_window_.getSelectedDesktop().getEntry().getResource("log_unum_" + unum);
                        say_message_visualisation_.incommingLog(log, unum);
                    }
                    try {
                        // If reading fails, the assignment does not happen and the previous player
                        // reader, if any, stays in use; the cursor is still restored below.
                        player_reader_handler_ = new ServerReaderHandler(rcg_file.getAbsolutePath(), false);
                        single_instance_storage_.setServerParameters(player_reader_handler_.getServerParameters());
                    } catch (IOException exc) {
                        System.err.println("Error: Could not read player logging from RCG.");
                        exc.printStackTrace();
                    }

                    diagnosis_window_.setCursor(last_cursor_);
                    setCursor(last_cursor_);
                    setTitle(assembleTitle(unum, diagnosis_window_.getScrollPanel().getCycle()));
                    cycleChanged(diagnosis_window_.getScrollPanel().getCycle());
                }
            });
            // On failure only the cursors are restored; the abstraction set at the end of
            // selectPlayer stays, and the view keeps its earlier source.
            callback.addFailureTask(new CallbackTask() {
                @Override
                public void execute() {
                    diagnosis_window_.setCursor(last_cursor_);
                    setCursor(last_cursor_);
                }
            });

            if (diagnosis_window_.getSelectedDesktop().getEntry().isAvailableResource("rcg_unum_" + unum)) {
                // If the resource has been downloaded, simply "finish" the callback
                callback.done();
            } else {
                diagnosis_window_.getSelectedDesktop().getEntry().loadResource("rcg_unum_" + unum, callback, false);
            }
        }
        // Runs for both load paths, so the selection and the visualisations' selected abstraction
        // change even before a log has arrived.
        getSingleInstanceStorage().getGameInfo().setAbstraction(unum);
        game_panel_.selectAbstractionOnRegisteredVisualisations(unum);
    }

    /**
     * The single entry point for a new cycle; getCycle returns this value from here on.
     */
    @Override
    protected void cycleChanged(int cycle) {
        cycle_ = cycle;
        update();
    }

    /**
     * Loads the new agent's log unless server world states are enabled, then refreshes with the
     * data available now; the loading callback refreshes again when it finishes.
     */
    @Override
    protected void agentChanged(int agent) {
        selectPlayer(agent, use_server_world_states_.isDisabled());
        update();
    }

    /**
     * Does not change cycle_ itself; it publishes a play-mode event for the jump target, and the
     * new cycle arrives later through cycleChanged.
     */
    @Override
    public void jumpToNextGoal() {
        int goal_cycle = server_reader_handler_.getNextGoalCycle(getCycle());
        DiagnosisEventHandler.getInstance().publish(
                new MonitorPlayModeChangedEvent(Math.max(1, goal_cycle - CYCLES_BEFORE_GOAL)));
    }

    @Override
    public void jumpToPrevGoal() {
        int goal_cycle = server_reader_handler_.getPreviousGoalCycle(getCycle());
        DiagnosisEventHandler.getInstance().publish(
                new MonitorPlayModeChangedEvent(Math.max(1, goal_cycle - CYCLES_BEFORE_GOAL)));
    }

    /**
     * Focuses the clicked object by testing own players, then enemies, then the ball; a later
     * match overwrites an earlier one, so an enemy wins over an own player and the ball over both.
     * A click that hits nothing leaves the focus unchanged.
     */
    private class SelectPlayerMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent mouse_event) {
            if (getCurrentWorldState() == null)
                return;
            // Turns the event's pixel coordinates into field coordinates, the units that object
            // positions use.
            SafeVector2D mouse_position = game_panel_.getMousePosition(mouse_event.getX(), mouse_event.getY());

            for (Player player : getCurrentWorldState().getOwnPlayers()) {
                if (isObjectClicked(player, mouse_position)) {
                    selectObject(player);
                }
            }

            for (Player player : getCurrentWorldState().getEnemyPlayers()) {
                if (isObjectClicked(player, mouse_position)) {
                    selectObject(player);
                }
            }
            // Checked last so the ball takes precedence over overlapping players
            if (isObjectClicked(getCurrentWorldState().getBall(), mouse_position)) {
                selectObject(getCurrentWorldState().getBall());
            }
            // Refreshes the distance label and the drawing for the new focus, even when nothing
            // was hit.
            updateMousePosition(mouse_position);
            updateVisualisations();
        }

        private boolean isObjectClicked(MovingObject object, SafeVector2D mouse_position) {
            // An object counts as clicked when the mouse point lies strictly within 1.0 field unit
            // of its position.
            return object.getPosition().distance(mouse_position) < 1.0;
        }

        private void selectObject(MovingObject object) {
            // Changes only the focus used for zoom and distance, not the selected player, so
            // getSelf and the title are unaffected.
            focus_abstraction_ = object.getAbstraction();
        }
    }
}
