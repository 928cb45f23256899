/*
 * Maintains the agent's picture of the match as a short-term memory of 50 preallocated
 * impressions, each holding a world state and a command container for one cycle. The see and sense
 * methods only copy raw data into buffers and report its arrival to the synchronisation. The
 * synchronisation later calls notifyObserver, which runs doSense or doSee to do the estimation
 * through the self, ball, player and collision models. doSense opens a new impression for the
 * sensed cycle, and doSee refines the current impression and commits it. hear merges teammate,
 * coach and other-team messages into the current world state, while the coach-side methods replace
 * whole world states directly.
 */
package valravio.system.worldmodel;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.events.TimeEvent;
import valravio.system.CoachSingleInstanceStorage;
import valravio.system.GameInfo;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.CoachInfo;
import valravio.system.server.HearInfo;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.server.synchronisation.Synchronisation;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.assignment.CoachAssignedEnemyAssignment;
import valravio.system.tactics.assignment.EnemyAssignment;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.HearModel;
import valravio.system.tactics.communication.InterPlayerMessage;
import valravio.system.tactics.communication.MessageFactory;
import valravio.system.tactics.communication.OwnPlayersDistanceDeviationMessage;
import valravio.system.tactics.communication.PassMessage;
import valravio.system.tactics.communication.PlayersMessage;
import valravio.system.tactics.communication.RunningPassMessage;
import valravio.system.tactics.communication.SimulatedBallMessage;
import valravio.system.tactics.communication.coach.EnemyPlayerAssignmentMessage;
import valravio.system.tactics.communication.coach.EnemyTeamNameMessage;
import valravio.system.tactics.communication.coach.FreeformMessage;
import valravio.system.tactics.communication.coach.FreeformMessageFactory;
import valravio.system.tactics.communication.coach.FreeformMessageIDs;
import valravio.system.tactics.communication.coach.HeteroPlayerTypesMessage;
import valravio.system.tactics.communication.coach.PlayerRolesMessage;
import valravio.system.tactics.communication.coach.WorldStateMessage;
import valravio.system.tactics.communication.helios.HeliosBallMessage;
import valravio.system.tactics.communication.helios.HeliosSayMessage;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.toolkit.HeliosSayDecompiler;
import valravio.system.toolkit.Queue;
import valravio.system.worldmodel.model.BallModel;
import valravio.system.worldmodel.model.CollisionModel;
import valravio.system.worldmodel.model.PlayerModel;
import valravio.system.worldmodel.model.SelfModel;
import valravio.system.worldmodel.model.WorldCalculation;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;

/**
 * A class modelling the world (the field, the objects and the players).
 * The world is chunked into cycles (defined as the interval between two
 * sucessive operations executed by the world model).
 */
public class StandardWorldModel implements WorldModel {

    private static final long serialVersionUID = 5550919572420206609L;

    /**
     * Debug key counted once per processed sense in doSense when low-level debugging is on.
     */
    public static final String SENSE_ARRIVED = "SENSE_ARRIVED";

    /**
     * Debug key counted once per see commit when low-level debugging is on.
     */
    public static final String SEE_ARRIVED = "SEE_ARRIVED";

    /**
     * Number of impressions preallocated in init. getWorldState(age) and getImpression(age) index
     * into this pool, with age 0 as the current element and age 1 as the previous one.
     */
    public static final int SHORT_TERM_MEMORY_MAX_SIZE = 50;

    /**
     * Amount subtracted from the viewing angle when building the current
     * view sector.
     */
    private static final double VIEW_ANGLE_TOLERANCE = 2;

    private static ValraVioLogger logger = ValraVioLogger.getLogger(StandardWorldModel.class);

    /**
     * Buffer that see copies the latest relative see into, read later by doSee. There is only one
     * buffer, so a second see before processing replaces the first.
     */
    private RelativeWorldState rws_ = new RelativeWorldState();

    /**
     * Same buffering for sense data: filled by sense and consumed by doSense.
     */
    private SenseInfo sense_info_ = new SenseInfo();

    /**
     * Pool of impressions. A new cycle is written into the element from getNextElementToFill, and
     * that element becomes current only after incrementCounter.
     */
    private Queue<Impression> short_term_memory_;

    /**
     * Shared calculation helper passed to the ball, self and player models.
     */
    private WorldCalculation wcalc_;

    private Synchronisation synchronisation_;

    private HighLevelGateway high_level_;

    private MessageFactory message_factory_;

    private BallModel ball_model_;

    private SelfModel self_model_;

    private PlayerModel player_model_;

    /**
     * Reset and refilled from sense data at the start of each doSense, then used by the ball and
     * self models.
     */
    private CollisionModel collision_model_;

    private TeamModel team_model_;

    private GameInfo game_info_;

    private GameSystem game_system_;

    private ServerParameters server_parameters_;

    private PositionCalculation position_calculation_;

    private HearModel hear_model_;

    private LowlevelDebug lowlevel_debug_;

    // for use with freeform messages
    private FreeformMessageFactory freeform_message_factory_ = new FreeformMessageFactory();

    // helios say decompiler
    private HeliosSayDecompiler decompiler_ = new HeliosSayDecompiler();

    // sector currently seen by this player
    private CircularSector current_view_sector_ = new CircularSector(SafeVector2D.ZERO, 0.0, 1.0, 45.0);

    // standard contructor
    public StandardWorldModel() {
    }

    /**
     * Every dependency comes from the storage, so the storage must be fully populated before init
     * is called. The models are built only after wcalc_ and collision_model_ exist, because their
     * constructors take them.
     */
    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        // retrieve single instances
        this.position_calculation_ = single_instance_storage.getPositionCalculation();
        this.lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
        this.game_info_ = single_instance_storage.getGameInfo();
        this.game_system_ = single_instance_storage.getGameSystem();
        this.server_parameters_ = single_instance_storage.getServerParameters();
        this.synchronisation_ = single_instance_storage.getSynchronisation();
        this.high_level_ = single_instance_storage.getHighLevelGateway();
        this.message_factory_ = single_instance_storage.getMessageFactory();
        this.team_model_ = single_instance_storage.getTeamModel();
        this.hear_model_ = single_instance_storage.getHearModel();
        // build short term memory
        Impression[] impressions = new Impression[SHORT_TERM_MEMORY_MAX_SIZE];
        // All impressions are allocated here up front, and later cycles reuse them instead of
        // creating new objects.
        for (int i = 0; i < SHORT_TERM_MEMORY_MAX_SIZE; i++) {
            impressions[i] = new Impression();
            // init msg queues
            if (single_instance_storage instanceof CoachSingleInstanceStorage) {
                // Only when running as coach does each impression's freeform send command get the
                // coach's shared message queue; player impressions leave it unset.
                impressions[i].getPlayerCommandContainer().getSendFreefromMessageCommand().setQueue(((CoachSingleInstanceStorage) single_instance_storage).getFreeformMessageQueue());
            }
        }
        // set it up
        this.short_term_memory_ = new Queue<Impression>(impressions);
        // models
        this.wcalc_ = new WorldCalculation(this.server_parameters_);
        // init collision model
        this.collision_model_ = new CollisionModel(this.server_parameters_, this.game_info_);
        // create models
        this.ball_model_ = new BallModel(this.lowlevel_debug_, this.game_info_, this.server_parameters_, this.collision_model_, this.wcalc_);
        this.self_model_ = new SelfModel(this.lowlevel_debug_, this.game_info_, this.server_parameters_, this.collision_model_, this.wcalc_);
        // Unlike the other models, the player model also receives the team model and the world
        // model registered in the storage.
        this.player_model_ = new PlayerModel(this.lowlevel_debug_, this.game_info_, this.wcalc_, this.server_parameters_, single_instance_storage.getTeamModel(), single_instance_storage.getWorldModel());
        // register this object as a observer with the synchronisation
        System.out.println("WM subsribe");
        // Subscription comes after all models are built. The synchronisation calls back through
        // notifyObserver, where 0 runs doSee and 3 runs doSense.
        this.synchronisation_.subscribe(this, 0);
        this.synchronisation_.subscribe(this, 1);
        this.synchronisation_.subscribe(this, 3);
    }

    /**
     * Only replaces the gateway reference. init also sets it, so a later init call overrides this
     * one.
     */
    @Override
    @Deprecated
    public void setHighLevelGateway(HighLevelGateway hlgw) {
        this.high_level_ = hlgw;
    }

    @Override
    public void see(RelativeWorldState rws) {
        // Copies into the persistent buffer rather than keeping the caller's object, so doSee
        // works on the values as they were on arrival.
        rws.writeInto(this.rws_);
        // Only reports the arrival with the see cycle and a nanosecond timestamp; processing waits
        // until the synchronisation triggers doSee.
        this.synchronisation_.receivedSee(rws.getCycle(), System.nanoTime());
    }

    /**
     * Refines the current impression, the one opened by the last doSense, using the buffered see.
     * The order matters because the view sector is built from the self estimate, and the ball and
     * players are then updated with that sector.
     */
    @Override
    public void doSee() {
        WorldState ws = this.getWorldState();
        WorldState old_ws = this.getLastWorldState();
        // Without a current world state nothing can be estimated, so the process terminates with
        // status -1.
        if (ws == null) {
            System.err.println("WorldModel::see: WS is null");
            System.exit(-1);
        }
        // process self information
        // estimate the absolute self position
        this.self_model_.see(this.rws_, ws, old_ws);
        // build current view sector
        final Player self = ws.getPlayer(this.game_info_.getAbstraction());
        // The sector is centred at the estimated self position, faces the head direction, reaches
        // out to the team-too-far length and uses the viewing angle minus 2; a viewing angle of 90
        // gives 88.
        this.current_view_sector_.reconfigure(self.getPosition(), self.getHeadFacingDirection(), this.server_parameters_.getTeamTooFarLength(), self.getViewingAngle(this.server_parameters_) - VIEW_ANGLE_TOLERANCE);
        // The ball and player models get the same sector object, which is reconfigured once per
        // see.
        this.ball_model_.see(this.rws_, ws, old_ws, this.current_view_sector_);
        this.player_model_.see(this.rws_, ws, old_ws, this.current_view_sector_);

        // commit processed see
        this.seeCommit(this.rws_.getCycle(), false);
    }

    /**
     * Skips all model updates and only commits the given cycle, reported to the synchronisation as
     * an absolute see.
     */
    @Override
    public void seeAbsolute(int cycle) {
        this.seeCommit(cycle, true);
    }

    /**
     * Shared final step of doSee and seeAbsolute.
     */
    @Override
    public void seeCommit(int cycle, boolean see_abs) {
        // debug message
        if (this.lowlevel_debug_.debug()) {
            this.lowlevel_debug_.addIntDebugInfo(SEE_ARRIVED, 1);
        }
        // log worldstate
        if (this.high_level_.checkLogLevel(3)) {
            // The logged copy is taken before setCycle below, so it carries the cycle the state
            // had before this commit.
            WorldState ws_copy = new WorldState();
            this.getWorldState().writeInto(ws_copy);
            this.high_level_.addWorldState(ws_copy);
        }
        // set cycle of the current world state
        this.getWorldState().setCycle(cycle);
        // fire processed see event
        if (see_abs) {
            // The flag only selects which processed event the synchronisation receives; the cycle
            // and timestamp are the same in both.
            this.synchronisation_.processedAbsoluteSee(cycle, System.nanoTime());
        } else {
            this.synchronisation_.processedSee(cycle, System.nanoTime());
        }
    }

    @Override
    public void notifyObserver(int type) {
        // Codes other than 3 and 0, including the 1 subscribed in init, do nothing here.
        if (type == 3) {
            doSense();
        } else if (type == 0) {
            doSee();
        }
    }

    /**
     * Mirrors see: copies into sense_info_, then only notifies the synchronisation of the arrival.
     */
    @Override
    public void sense(SenseInfo sense_info) {
        sense_info.writeInto(this.sense_info_);
        this.synchronisation_.receivedSense(sense_info.getCycle(), System.nanoTime());
    }

    /**
     * Opens the impression for the sensed cycle and carries the last state into it. The old
     * impression is fetched before the new one is opened, and the new one is initialised from it.
     * Then the collision model is reset and loaded, and players, self, ball and finally self
     * collisions are processed in that order, so each step can use the results of the earlier
     * ones.
     */
    @Override
    public void doSense() {

        if (this.lowlevel_debug_.debug()) {
            this.lowlevel_debug_.addIntDebugInfo(SENSE_ARRIVED, 1);
        }

        // sense arrived
        final int cycle = this.sense_info_.getCycle() ;

        // get old impression
        Impression old_im = this.short_term_memory_.getCurrentElement();

        // init this cycle -> initializes the new impression
        Impression im = this.initNewCycle(cycle);

        // init worldstate (enemy player positions, ...) + commands
        im.initNewCycle(this.sense_info_, old_im);

        // init collision model
        this.collision_model_.reset();
        // The reset before applySenseInfo clears the previous cycle's collision data so it cannot
        // leak into this cycle.
        this.collision_model_.applySenseInfo(this.sense_info_);

        // process sense information for players
        this.player_model_.sense(old_im.getWorldState(), im.getWorldState(), cycle);

        // process sense information for self
        if (!this.self_model_.sense(this.sense_info_, old_im, im)) {
            // A false result from the self model is forwarded as commands-too-late for this cycle,
            // and estimation still continues.
            this.synchronisation_.commandsTooLate(cycle);
        }
        // process sense information for ball
        this.ball_model_.sense(old_im, im) ;
        // do collision checks
        this.self_model_.applyCollision(im.getWorldState());

        // When log level 3 is enabled, a copy of the sensed state is logged both as a world state
        // and as the ws_sense debug object. A copy is used so later see processing cannot change
        // the logged values.
        if (this.high_level_.checkLogLevel(3)) {
            WorldState ws_copy = new WorldState();
            im.getWorldState().writeInto(ws_copy);
            this.high_level_.addWorldState(ws_copy);
            this.high_level_.addDebugObjects("ws_sense", ws_copy);
         }
        // set see step time
        this.synchronisation_.setSeeStep((int)im.getWorldState().getPlayer(this.game_info_.getAbstraction()).getSeeStep(this.server_parameters_));

        // send processed sense event
        this.synchronisation_.processedSense(cycle, System.nanoTime());
    }

    /**
     * Hands out the next pool element, makes it current via incrementCounter, stamps the cycle and
     * copies in the previous play mode as a default. The old impression must be fetched before
     * incrementCounter, while it is still current.
     */
    private Impression initNewCycle(int cycle) {

        // Also advances the high-level time to the sensed cycle.
        this.high_level_.setTime(cycle);

        // get new impression
        Impression im = this.short_term_memory_.getNextElementToFill();
        // get old impression
        Impression old_im = this.short_term_memory_.getCurrentElement();

        // inc counter
        this.short_term_memory_.incrementCounter();

        // set cycle
        im.getWorldState().setCycle(cycle);

        // take old play mode for default
        old_im.getWorldState().getPlayMode().writeInto(im.getWorldState().getPlayMode());

        return(im);
    }

    /**
     * Messages from the other team are used only to decode ball information, and only when the
     * team model enables it. Own-team messages may update the cycle and play mode, then go to the
     * player-message parser for sender 4 or to the coach freeform parser for any other sender.
     */
    @Override
    public void hear(HearInfo hear_info) {

        // get current ws
        WorldState ws = this.getImpression().getWorldState();
        // last_ws is the previous impression's state, which the players-message handling receives
        // alongside the current one.
        WorldState last_ws = this.getLastImpression().getWorldState();
        // hack, decompile enemy say messages
        if (!hear_info.isOurTeam()) {
            if (this.team_model_.decompile()) {

                ArrayList<HeliosSayMessage> decoded = this.decompiler_.decode(hear_info.getMessage(), hear_info.getCycle());
                // Only ball messages from the decoded list change the model; other decoded types
                // are skipped.
                if (decoded != null && decoded.size() > 0) {
                    for (HeliosSayMessage message : decoded) {
                        if (message instanceof HeliosBallMessage) {
                            // alter ball position
                            final HeliosBallMessage msg = (HeliosBallMessage) message;
                            this.ball_model_.hear(msg, ws);
                            logger.info("dcb: %s", msg.getBall().toString());
                        }
                    }
                }
            }
            // Other-team messages never reach the own-team handling below, whether or not decoding
            // ran.
            return;
        }
        // own team message
        if (hear_info.getPlayMode() != -1) {
            // A play mode of -1 is treated as absent. Otherwise the current state takes both the
            // message's cycle and its play mode, applied with our own side.
            ws.setCycle(hear_info.getCycle());
            ws.setPlayMode(hear_info.getPlayMode(), this.game_info_.getSide());
        }

        // log received message
        this.lowlevel_debug_.addDebugInfo("hearing", hear_info.getMessage());
        // check wether received message if from coach or own player
        if (hear_info.getSender() == 4) {
            // parse messages
            InterPlayerMessage m = this.message_factory_.parseMessage(hear_info.getMessage(), hear_info.getUniformNumber(), hear_info.getDirection(), hear_info.getCycle(), ws);

            // passing
            if (m.hasSenderRequestedPass()) {
                // A sender asking for a pass gets its pass timestamp set to the hear cycle in the
                // current world state.
                this.getWorldState().getPlayer(m.getSenderUniform()).setPassTimestamp(hear_info.getCycle());
            }

            // set last received message (if hear model is not null)
            if (this.hear_model_ != null) {
                // hear_model_ comes from the storage and may be null, so recording the last
                // message type is skipped in that case.
                this.hear_model_.setReceivedMessageType(m);
            }

            // Dispatches by message type. Types 2 and 3 share the same handling, types 5, 7 and 8
            // update both ball and players, and any type not listed is parsed but ignored.
            switch(m.getMessageType()) {
                case 1: {
                    BallMessage msg = (BallMessage) m;
                    // Type 1 is the only case handed the whole impression rather than just the
                    // world state.
                    this.ball_model_.hear(msg, this.getImpression());
                    break;
                }
                case 2: {
                    this.player_model_.hear((PlayersMessage) m, ws, last_ws);
                    break;
                }
                case 3: {
                    this.player_model_.hear((PlayersMessage) m, ws, last_ws);
                    break;
                }
                case 5: {
                    final RunningPassMessage running_pass_msg = (RunningPassMessage) m;
                    this.ball_model_.hear(running_pass_msg, ws);
                    this.player_model_.hear(running_pass_msg, ws);
                    break;
                }
                // Type 9 is applied only while the current ball estimate is valid.
                case 9: {
                    if (this.getWorldState().getBall().valid()) {
                        this.player_model_.hear((OwnPlayersDistanceDeviationMessage) m, ws);
                    }
                    break;
                }
                case 7: {
                    final SimulatedBallMessage sim_ball = (SimulatedBallMessage) m;
                    this.ball_model_.hear(sim_ball, ws);
                    this.player_model_.hear(sim_ball, ws);
                    break;
                }
                case 8: {
                    final PassMessage pass_msg = (PassMessage) m;
                    this.ball_model_.hear(pass_msg, ws);
                    this.player_model_.hear(pass_msg,ws);
                    break;
                }
            }

        // coach message
        } else {
            // The coach text is split into freeform messages for the hear cycle, and each one is
            // handled in order.
            FreeformMessage[] messages = this.freeform_message_factory_.getMessages(hear_info.getCoachHearInfo().getFreeformMessage(), hear_info.getCycle());

            for (FreeformMessage m : messages) {
                System.out.println(this.game_info_.getAbstraction() + " hears free form msg "
                        + m.getMessageType());
                switch (m.getMessageType()) {

                    // Updates the stored opponent name, then passes both team names to the team
                    // model.
                    case FreeformMessageIDs.ID_ENEMYTEAM_NAME: {
                        final EnemyTeamNameMessage msg = (EnemyTeamNameMessage) m;
                        this.game_info_.setEnemyTeamName(msg.getName());
                        this.team_model_.setTeams(this.game_info_.getTeamName(), this.game_info_.getEnemyTeamName());
                        break;
                    }
                    case FreeformMessageIDs.ID_ENEMY_PLAYER_ASSIGNMENT: {
                        // The assignment is filled from the message only when the play mode's
                        // assignment is the coach-assigned kind; other kinds ignore the message.
                        final EnemyAssignment enemy_assignment = this.position_calculation_.getEnemyAssignment(this.getWorldState().getPlayMode());
                        if (enemy_assignment instanceof CoachAssignedEnemyAssignment) {
                            ((CoachAssignedEnemyAssignment) enemy_assignment).readFromAssignmentMessage((EnemyPlayerAssignmentMessage) m, this.game_system_.getRoles());
                        }
                        break;
                    }
                    case FreeformMessageIDs.ID_ENEMY_HETERO_PLAYER_TYPES: {
                        final HeteroPlayerTypesMessage msg = (HeteroPlayerTypesMessage) m;
                        this.setEnemyPlayerTypes(msg.getChanges());
                        break;
                    }
                    case FreeformMessageIDs.ID_OWN_HETERO_PLAYER_TYPES: {
                        final HeteroPlayerTypesMessage msg = (HeteroPlayerTypesMessage) m;
                        this.setOwnPlayerTypes(msg.getChanges());
                        break;
                    }
                    case FreeformMessageIDs.ID_ENEMY_PLAYERROLES: {
                        // Both role messages go to the same player model method; only the log text
                        // differs.
                        System.out.println(this.game_info_.getAbstraction() + " receives enemy player roles - goalie");
                        final PlayerRolesMessage msg = (PlayerRolesMessage) m;
                        this.player_model_.hear(msg, ws);
                        break;
                    }
                    case FreeformMessageIDs.ID_OWN_PLAYERROLES: {
                        System.out.println(this.game_info_.getAbstraction() + " receives own player roles - goalie");
                        final PlayerRolesMessage msg = (PlayerRolesMessage) m;
                        this.player_model_.hear(msg, ws);
                        break;
                    }
                    // Hands the coach's world state to the player model together with the current
                    // one.
                    case FreeformMessageIDs.ID_WORLDSTATE: {
                        System.out.println(this.game_info_.getAbstraction() + " st wm hears worldstate in " + ws.getCycle());
                        final WorldStateMessage msg = (WorldStateMessage) m;
                        final WorldState coach_ws = msg.getReceivedWorldState();
                        this.player_model_.hearCoachWorldState(coach_ws, ws);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns age 0 of the pool; until doSense opens a new impression, this is the one filled by
     * the previous sense.
     */
    @Override
    public WorldState getWorldState() {
        return(this.short_term_memory_.getCurrentElement().getWorldState());
    }

    @Override
    public WorldState getWorldState(int age) {
        return(this.short_term_memory_.getElement(age).getWorldState());
    }

    /**
     * Same element as getWorldState(1) and getLastImpression.
     */
    @Override
    public WorldState getLastWorldState() {
        return(this.short_term_memory_.getElement(1).getWorldState());
    }

    @Override
    public Impression getLastImpression() {
        return(this.short_term_memory_.getElement(1));
    }

    @Override
    public Impression getImpression() {
        return(this.short_term_memory_.getCurrentElement());
    }

    @Override
    public Impression getImpression(int age) {
        return(this.short_term_memory_.getElement(age));
    }

    /**
     * Advances the pool by one, filling the new element from the high-level gateway's world state
     * for the event time. The cast requires the gateway to return a WorldState.
     */
    @Override
    public void timeChanged(TimeEvent event) {
        Impression impression = this.short_term_memory_.getNextElementToFill();
        int time = event.getTime();
        WorldState ws = (WorldState) this.high_level_.getWorldState(time);
        ws.writeInto(impression.getWorldState());
        this.short_term_memory_.incrementCounter();
    }

    @Override
    public void setFullWorldState(WorldState ws, int cycle) {
        // The pool is advanced before writing, so the copy goes into whatever element is current
        // after incrementCounter, while the cycle is set on the handed-out element.
        Impression im = this.short_term_memory_.getNextElementToFill();
        this.short_term_memory_.incrementCounter();
        ws.writeInto(this.getImpression().getWorldState());
        im.getWorldState().setCycle(cycle);
    }

    /**
     * A last say cycle of -1 skips everything. Otherwise the time is set to that cycle and the
     * current impression's commands are cleared.
     */
    @Override
    public void coachHear(CoachInfo info) {
        if (info.getLastSayCycle() != -1) {
            int cycle = info.getLastSayCycle();
            this.high_level_.setTime(cycle);
            this.getImpression().getPlayerCommandContainer().resetContainer();
        }
    }

    /**
     * On the coach path, the vision's world state replaces the model state as a new impression
     * stamped with the ball's cycle. The current play mode is written into the vision first so the
     * full copy keeps it.
     */
    @Override
    public void coachSee(CoachVision vision) {

        if (this.high_level_.checkLogLevel(3)) {
            WorldState ws_copy = new WorldState();
            this.getWorldState().writeInto(ws_copy);
            this.high_level_.addWorldState(ws_copy);
         }

        // take the play mode from the current world state
        vision.getWorldState().setPlayMode(this.getWorldState().getPlayMode().getPlayMode(), this.getWorldState().getPlayMode().getOwnSide());

        // fill worldstate new
        this.setFullWorldState(vision.getWorldState(), vision.getBall().getCycle());
        // High-level time follows the same ball cycle.
        this.high_level_.setTime(vision.getBall().getCycle());
    }

    /* Apply the hetero changes to the enemy team */
    private void setEnemyPlayerTypes(ArrayList<Change> changes) {
        for (Change change : changes) {
            logger.info("Received enemy player types message (%s).", change.toString());
            // Opponent players are looked up by negated uniform number: a change for unum 7
            // updates getPlayer(-7) with the type from the server parameters.
            this.getWorldState().getPlayer(-change.getUnum()).setPlayerType(this.server_parameters_.getPlayerTypeByID(change.getType()), this.server_parameters_);
        }
    }
    /* Apply the hetero changes to own team */
    private void setOwnPlayerTypes(ArrayList<Change> changes) {
        for (Change change : changes) {
            // Own players use the uniform number as given, so a change for unum 7 updates
            // getPlayer(7).
            this.getWorldState().getPlayer(change.getUnum()).setPlayerType(this.server_parameters_.getPlayerTypeByID(change.getType()), this.server_parameters_);
        }
    }

}
