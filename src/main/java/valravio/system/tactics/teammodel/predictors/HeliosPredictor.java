package valravio.system.tactics.teammodel.predictors;

import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.DelaunayTriangulationPositionCalculation;
import valravio.system.tactics.role.PlayerRoleMapping;
import valravio.system.tactics.role.Roles;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Vector2D;

/**
 * Use the Delaunay strategic position calculation to predict Helios outcome. In theory ;-)
 * Naive version for now: use the real Player motion model to run to the strategic position
 * calculated by Delaunay triangulation.
 * 
 *
 */
public class HeliosPredictor extends AgentPredictor {

    /** allways wanted a logger */
    private static ValraVioLogger logger 
        = ValraVioLogger.getLogger(ValraVioPredictor.class);

    /** calculation object, key of all of this */
    private DelaunayTriangulationPositionCalculation delaunay_position_calculation_;

    /** data object: mirrored world state used for prediction */
    private WorldState mirrored_world_state_ = new WorldState();

    /** data object: our player copy */
    private Player sim_player_ = new Player();

    /** data object: strategic position, defaulted to 0/0, every time calculated from scratch */
    private Vector2D strategic_position_ = new Vector2D();

    /** player role mapping taken from the configured roles */
    private PlayerRoleMapping player_role_mapping_;

    /** object to return calculated movement... */
    private PlayerCommandContainer command_container_ = new PlayerCommandContainer();

    @Override
    /**
     * Initialize the roles and the Delaunay position calculation. args[0] is the
     * configuration file, args[1] the name of the role assignment.
     * 
     * @throws ValraVioInitialisationException : if the role assignment
     * cannot be instantiated.
     */
    protected void initialize(String... args)
            throws ValraVioInitialisationException {
        // With fewer than two arguments nothing is set up, and predictMovement will then fail on
        // the null calculation and mapping fields.
        if ((args != null) && (args.length >= 2)) {
            String config_file = args[0].trim();
            String role_assignment = args[1].trim();

            logger.info("HeliosPredictor.initialize() roles: %s, config: %s",
                    role_assignment, config_file);
            try {
                // The role class is found by name: "valravio.system.tactics.role." + args[1] +
                // "Roles", so an argument "Foo" loads FooRoles.
                Roles roles = (Roles) Class.forName(
                        "valravio.system.tactics.role." + role_assignment
                                + "Roles").newInstance();
                player_role_mapping_ = roles.getRoleMapping();
                delaunay_position_calculation_ 
                  = new DelaunayTriangulationPositionCalculation(config_file, roles);
                
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading roles or the position file is rethrown as an
                // initialisation error carrying the role name and the cause.
                throw new ValraVioInitialisationException("exception when instantiating player role "
                        + "assignment: %s \n %s", role_assignment, e.getMessage()); 
            }
        }
        
    }

    @Override
    /**
     * Command prediction is not implemented; does nothing.
     */
    public void predictCommand(WorldState ws, WorldState old_ws,
            PlayerCommandContainer container) {
    }

    @Override
    /**
     * predict the movement by running to the Delaunay strategic position.
     * 
     */
    public void predictMovement(WorldState ws, WorldState old_ws,
            Vector2D movement) {
        // first create a mirrored world state, the old one is not beeing modified in this way
        ws.writeIntoMirrored(mirrored_world_state_);
        // extract the needed player
        sim_player_ = mirrored_world_state_.getPlayer(getAbstraction());
        // Calculate strategic position by using delaunay triangulation.
        delaunay_position_calculation_.getPosition(
                strategic_position_, player_role_mapping_.getRoleForAbstraction(getUnum()),
                mirrored_world_state_.getBall());
        ServerParameters server_parameters = getSingleInstanceStorage().getServerParameters();
        // rotate the player to have the body in the walking direction...
        sim_player_.setBodyFacingDirection(
                sim_player_.getPosition().angleToDestination(strategic_position_));
        // now get the command calculated for the player, running to
        // strategic position:
        getSingleInstanceStorage().getExecution().runToPosition(sim_player_, strategic_position_
                .getX(), strategic_position_.getY(), 53, command_container_);
        // simulate ONE cycle based on our prediction model.
        // simulate the point mass model.
        sim_player_.simulate(command_container_.getMainCommand(), server_parameters);
        // Actualize position, do not know why to actualize velocity...
        sim_player_.actualize(server_parameters);
        // yes, pass the velocity as movement
        sim_player_.getVelocity().writeInto(movement);        
    }

}
