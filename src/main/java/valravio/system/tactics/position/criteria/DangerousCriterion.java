package valravio.system.tactics.position.criteria;

import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how dangerous the ball can get towards us when it is at a specific grid position.
 * Will return a value between 0.0 and 1.0, higher values meaning more danger.
 */
public class DangerousCriterion extends Criterion {

	private Ball ball_at_player_position;
	private Player player_at_grid_position;

	public DangerousCriterion()
		{
			ball_at_player_position = new Ball();	
			player_at_grid_position = new Player();
		}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player, PlayerRole own_player_role,
			WorldState world_state, SafeVector2D home_pos, int cycles_to_intercept) {
			
		// The own player is copied into a reused scratch player and both it and the scratch ball
		// are moved to the grid position, so the threat is judged as if the ball were there.
		own_player.writeInto(player_at_grid_position);
		player_at_grid_position.setPosition(grid_pos);
		ball_at_player_position.setPosition(grid_pos);
		
		// The threat value is capped at 2.0 and halved, mapping it into 0.0 to 1.0; for example a
		// threat of 3.0 gives 1.0 and 0.5 gives 0.25.
		return Math.min(SituationAnalysis.getThreatValueForPlayer(ball_at_player_position, player_at_grid_position), 2.0) / 2.0;
	}

}
