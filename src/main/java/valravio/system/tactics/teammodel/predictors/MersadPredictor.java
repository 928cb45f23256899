package valravio.system.tactics.teammodel.predictors;

import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.MersadStrategicPositionCalculation;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * MersadPredictor for Mersad team models. Runs the player to the Mersad
 * strategic position and simulates one cycle.
 * 
 *
 */
public class MersadPredictor extends AgentPredictor {

    /** need a class delivering a mersad strategic position...*/
    private MersadStrategicPositionCalculation mersad_position_calculation_
      = new MersadStrategicPositionCalculation ();
      
    /** result object */
    private Vector2D position_ = new Vector2D();
    
    /** and we of course need a local copy of the player object */
    private Player sim_player_ = new Player();
    
    /** something to store this result */
    private PlayerCommandContainer command_container_
      = new PlayerCommandContainer ();

    /** mirrored world model of course... */
    private WorldState mirrored_world_state_ = new WorldState();

    /** and we need to remember how this numbering works */
    int[] mapping_ = new int[] {
        1, 6, 7, 9, 8, 5, 10, 11, 3, 2, 4
    };

    @Override
    protected void initialize(String...args) {
        // args[0] must hold at least eleven space-separated integers, because every entry is
        // replaced; missing or null args throw here.
        String mapping_string = args[0];
        String[] mappings = mapping_string.split(" ");
        for(int i=0; i<mapping_.length; i++) {
            mapping_[i] = Integer.parseInt(mappings[i]);
        }
    }

    @Override
    /**
     * No command simulation shall be done here.
     */
    public void predictCommand(WorldState ws, WorldState old_ws,
            PlayerCommandContainer command_container) {
        // The exception is only printed, not thrown, and the container stays unchanged.
        new UnsupportedOperationException().printStackTrace();
    }

    @Override
    /**
     * predict the movement of the agent.
     */
    public void predictMovement(WorldState ws, WorldState old_ws,
            Vector2D movement) {
        // The target comes from the mirrored current world state, the player from the mirrored
        // previous one.
        ws.writeIntoMirrored(this.mirrored_world_state_);
        // Unum 1 reads index 0; a unum outside 1 to 11 is out of bounds.
        this.mersad_position_calculation_.getPosition(this.position_, 
                this.mapping_[this.getUnum() - 1], this.mirrored_world_state_);

        // mirror the previous world state
        old_ws.writeIntoMirrored(this.mirrored_world_state_);

        mirrored_world_state_.getPlayer (this.getUnum ()).writeInto(this.sim_player_);
        
        ServerParameters server_parameters = getSingleInstanceStorage()
       .getServerParameters();
        
        this.getSingleInstanceStorage().getExecution().runToPosition (
                this.sim_player_, 
                position_.getX(),
                position_.getY(), 
                53,
                command_container_);

        // simulate ONE cycle based on our prediction model.
        // And this here is how it works:
        // corrigate the dash power: real motion model!
        sim_player_.correctDashPower(command_container_.getMainCommand(), server_parameters);
        // simulate the point mass model.
        sim_player_.simulate(command_container_.getMainCommand(), server_parameters);
        // Actualize velocity and position
        sim_player_.actualize (server_parameters);
        // and return the velocity
        sim_player_.getVelocity().writeInto (movement);
        // and put it into the correct movement, this is multiplied by minus one currently.
        movement.multiply (-1.0);
        
    }
}
