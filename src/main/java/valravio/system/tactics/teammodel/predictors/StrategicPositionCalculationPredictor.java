package valravio.system.tactics.teammodel.predictors;

import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Predicts movement from a strategic position class loaded by name, simulated in the mirrored
 * world.
 */
public class StrategicPositionCalculationPredictor extends AgentPredictor
{
	private StrategicPositionCalculation position_calculation_ = null;
	private Vector2D position_ = new Vector2D();
	
	private Player sim_player_ = new Player();
	private PlayerCommandContainer command_container_ = new PlayerCommandContainer();
	private WorldState mirrored_world_state_ = new WorldState();

	private String package_of_strategic_positions = "valravio.system.tactics.position";

	@Override
	protected void initialize(String... args)
	{
		if (args.length < 1)
		{
			System.err.println("Exception: wrong usage of Predictor!");
		}
		else
		{
			String positioning_class_name = args[0];
			
			try
			{
				// args[0] must be a simple class name in the position package that has a
				// no-argument constructor. If loading fails, position_calculation_ stays null and
				// predictMovement throws.
				position_calculation_ = (StrategicPositionCalculation)Class.forName(package_of_strategic_positions + "." + positioning_class_name).newInstance();
				
			}
			catch (Exception e)
			{
				
				e.printStackTrace();
			}
		}
	}

	@Override
	public void predictCommand(WorldState ws, WorldState old_ws, PlayerCommandContainer command_container)
	{
		new UnsupportedOperationException().printStackTrace();
	}

	@Override
	public void predictMovement(WorldState ws, WorldState old_ws, Vector2D movement)
	{
		// The world is mirrored so the player is simulated from the other side's viewpoint. The
		// velocity is negated at the end to return to this side's frame.
		// The target is computed from the current ball in the mirrored ws, while the player state
		// comes from the mirrored old_ws.
		ws.writeIntoMirrored(mirrored_world_state_);
		position_calculation_.getPosition(position_,getRole(), mirrored_world_state_.getBall());

		old_ws.writeIntoMirrored(mirrored_world_state_);
		mirrored_world_state_.getPlayer(getUnum()).writeInto(sim_player_);
		
		ServerParameters server_parameters = getSingleInstanceStorage().getServerParameters();

		getSingleInstanceStorage().getExecution().runToPosition(sim_player_,position_.getX(),position_.getY(),53,command_container_);

		// The dash power is corrected before simulating, so the predicted step respects the server
		// limits.
		sim_player_.correctDashPower(command_container_.getMainCommand(),server_parameters);

		sim_player_.simulate(command_container_.getMainCommand(),server_parameters);
		sim_player_.actualize(server_parameters);
		
		sim_player_.getVelocity().writeInto(movement);
		// Negation undoes the mirroring of the world state.
		movement.multiply(-1.0);
	}
}
