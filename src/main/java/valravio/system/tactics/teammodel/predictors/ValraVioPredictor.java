package valravio.system.tactics.teammodel.predictors;

import java.util.Arrays;

import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FastestTo;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.DelaunayTriangulationPositionCalculation;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.tactics.role.Helios2008RoleMapping;
import valravio.system.tactics.role.Helios2009RoleMapping;
import valravio.system.tactics.role.PlayerRoleMapping;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Vector2D;

/**
 * The ValraVioPredictor uses the old Intercept and MyMoveToPosition command
 * methods in order to find the command the agent with unum of getUnum() executes
 * in the given situation, and based on this information and using the motion model
 * the player is finally calculated.
 * 
 *
 */
public class ValraVioPredictor extends AgentPredictor {

    /** allways wanted a logger */
    private static ValraVioLogger logger 
        = ValraVioLogger.getLogger(ValraVioPredictor.class);

    /**
     * everyone loves dummies, use them!
     * Why use a new Vector2D in each cycle, when ONE globally defined dummy will
     * do the trick?
     */
    private Vector2D dummy_ = new Vector2D();

    /** dummy sim player that will be overwritten many times... */
    private Player sim_player_ = new Player();
    
    /** Whether predictions have to be calculated based on a mirrored worldstate */
    private boolean mirror_prediction_ = false;

    /** Mirrored worldstate for prediction when working based on mirror prediction assumption */
    private WorldState mirrored_world_state_ = new WorldState();

    /**
     * Simulation command container, overwritten over and over again
     */
    private PlayerCommandContainer command_container_ = new PlayerCommandContainer();
    
    /**
     * Fastest To object.
     */
    private FastestTo fastest_to_;
    
    /** position calculation. Is alternative a delaunay object then we only need a position
     *  calculation but no role assignments...*/
    private StrategicPositionCalculation alternative_calculation_ = null;

    /** Array mapping players to roles */
    private PlayerRoleMapping helios2008_mapping_ = null;

    /** Array mapping players to roles */
    private PlayerRoleMapping helios2009_mapping_ = null;

    /**
     * predict the state of the AgentPrediction. Basically there is no difference between
     * a pure field player and the goalie...
     * 
     * With mirror prediction the player is simulated in the mirrored world state and
     * the resulting movement is reversed.
     *
     * WARNING: for this passed ws we assume that this is the FIRST ws of the current cycle.
     * 
     * @param world_state : The current world state
     * @param old_ws : the worldstate from the last cycle.
     * @param movement : The result: what motion would the player make in this prediction. The
     *  passed and modified vector is in target coordinate frame, so in the frame where the
     *  guy is supposed to be located.
     */
    @Override
    public void predictMovement(WorldState world_state, WorldState old_ws,
            Vector2D movement) {
        
        // The mirrored branch starts from old_ws, so the prediction runs forward one cycle from
        // the previous state.
        if (mirror_prediction_) {
            // get mirrored player
            old_ws.writeIntoMirrored (mirrored_world_state_);
            // Copies the player into sim_player_, so the simulation never changes the mirrored
            // state.
            mirrored_world_state_.getPlayer(getAbstraction()).writeInto (sim_player_);
            
            // Without an alternative calculation, the team's own position calculation and
            // game-system role decide the target.
            if (alternative_calculation_ == null) {
                // ask the calculation module to calculate position for the current execution.
                getSingleInstanceStorage().getPositionCalculation().
                  getStrategicPositionForGameMode(dummy_, mirrored_world_state_,
                    getSingleInstanceStorage().getGameSystem().getRole(getUnum()));
            }
            else {
                // The Delaunay path always uses the Helios 2009 mapping and the ball of the
                // mirrored world state.
                this.alternative_calculation_.getPosition(this.dummy_, 
                        this.helios2009_mapping_.getRoleForAbstraction(getUnum()), 
                        mirrored_world_state_.getBall());
            }

            ServerParameters server_parameters = getSingleInstanceStorage()
                    .getServerParameters();
        
            // Facing the target before runToPosition makes it produce a dash instead of a turn.
            sim_player_.setBodyFacingDirection (sim_player_.getPosition().angleToDestination (dummy_));
            
            // get the command on our player
            getSingleInstanceStorage().getExecution().runToPosition (sim_player_, dummy_.getX(),
                    dummy_.getY(), 53, 
                    command_container_);
            // simulate ONE cycle based on our prediction model, without dash power correction.
            // simulate the point mass model.
            sim_player_.simulate(command_container_.getMainCommand(),
                server_parameters);
            // Actualize position, do not know why to actualize velocity...
            sim_player_.actualize(server_parameters);
            // yes, pass the velocity as movement
            sim_player_.getVelocity().writeInto (movement);
            // reverse the movement back out of the mirrored frame.
            movement.multiply(-1.0);
            
        } else {
             // NO Mirrored prediction. For now need to let you know...
            logger.warn("Using ValraVioPredictor.predictMovement with unmirrored worldstate!");
            // get our player
            Player self = world_state.getPlayer (this.getUnum());
            // write player copy.
            self.writeInto (sim_player_);
            // obtain the target position from the current Strategic position calculation
            Vector2D assumed_position = this.dummy_;

            // get server parameters
            ServerParameters server_parameters = getSingleInstanceStorage()
                    .getServerParameters();
         
            // fastestToBall returning 1 means this player reaches the ball first; in that case it
            // intercepts, otherwise it runs to its strategic position.
            if (!(getSingleInstanceStorage().getConditions().fastestToBall (getUnum()) == 1)) {
                // go to strategic position
                getSingleInstanceStorage().getPositionCalculation()
                    .getStrategicPositionForGameMode(assumed_position,
                    world_state, getRole());
                int intention = 53;
                // now get the command calculated for the player, running to
                // assumed position:
                getSingleInstanceStorage().getExecution().runToPosition(sim_player_, assumed_position
                        .getX(), assumed_position.getY(), intention,
                        command_container_);
            } else {
                // The ball position is stored as the target but is only kept for reference;
                // intercept works from the ball object itself.
                world_state.getBall().getPosition().writeInto (assumed_position);
                getSingleInstanceStorage().getExecution().intercept (sim_player_,
                        world_state.getBall(), command_container_);
            }
            // simulate ONE cycle based on our prediction model.
            // And this here is how it works:
            // corrigate the dash power: real motion model!
            sim_player_.correctDashPower(command_container_.getMainCommand(),
                    server_parameters);
            // simulate the point mass model.
            sim_player_.simulate(command_container_.getMainCommand(),
                    server_parameters);
            // Actualize position, do not know why to actualize velocity...
            sim_player_.actualize(server_parameters);
            // yes, pass the velocity as movement
            sim_player_.getVelocity().writeInto (movement);
        }
    }

    @Override
    /**
     * Optional tokens:
     * args[0] == "mirror_prediction": This predictor uses the mirrored worldstate concept.
     * 
     * args[1]: configuration of an alternative strategic position calculation
     * using the delaunay algorithm.
     * 
     * @param args String describing how to build up sub calculation modules.
     */
    public void initialize(String...args) {
        try {
            // The mappings are built before the arguments are read, so both exist even when args
            // is null or empty.
            this.helios2009_mapping_ = new Helios2009RoleMapping();
            this.helios2008_mapping_ = new Helios2008RoleMapping();
            
            logger.info ("Initializing ValraVioPredictor for %d with arguments %s", this.getAbstraction(), args == null ? "null" : Arrays.toString(args));
            logger.info ("arglen: %d", args==null?-1:args.length);
            // A second argument loads a Delaunay calculation without roles; roles then come from
            // the Helios 2009 mapping.
            if ((args != null)&&(args.length > 1)) {
                String config = args[1].trim();
                alternative_calculation_ 
                    = new DelaunayTriangulationPositionCalculation (config, null);                
                logger.info ("loaded alternative config: %s", config);
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally {
            if ((args != null)&&(args.length > 0)) {
                if (args[0].equals ("mirror_prediction")) {
                    mirror_prediction_ = true;
                }
            }
        }
        // FastestTo is built after the storage is available; initialize must run before
        // predictCommand.
        this.fastest_to_ = new FastestTo (this.getSingleInstanceStorage().getLowlevelCalc(),
                this.getSingleInstanceStorage().getServerParameters());
    }

    @Override
    /**
     * This method predicts a player command based on the old world state.
     * It predicts commands only for run to and run to ball: intercept if the player
     * is fastest to the ball, otherwise run to the strategic position.
     */
    public void predictCommand(WorldState ws, WorldState old_ws,
            PlayerCommandContainer container) {
        // Commands are predicted from old_ws alone; ws is not used.
        Player self = old_ws.getPlayer(this.getUnum());
        self.writeInto (this.sim_player_);
        this.fastest_to_.reset(old_ws);
        // Intercept is chosen only when FastestTo names this player fastest; otherwise the player
        // runs to its strategic position.
        if (this.fastest_to_.fastestTo (this.getUnum(), true, true, 0, 1)) {
            this.getSingleInstanceStorage().getExecution().intercept (this.sim_player_, old_ws.getBall(), container);
        }
        else {
            Vector2D strategic_position = this.dummy_;
            this.getSingleInstanceStorage().getPositionCalculation().getStrategicPositionForGameMode(strategic_position, old_ws, this.getRole());
            this.getSingleInstanceStorage().getExecution().runToPosition(this.sim_player_, strategic_position
                    .getX(), strategic_position.getY(),
                    53, container);
        }
    }
}
