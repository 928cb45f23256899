package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates whether we are near the current position of the player or not.
 * Will return 0.0 if the distance to the current position is higher than MAX_DISTANCE_TO_CURRENT_POSITION or a higher number otherwise.
 */
public class NearCurrentPositionCriterion extends Criterion {

	private static final double MAX_DISTANCE_TO_CURRENT_POSITION = 8.0;
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player, PlayerRole own_player_role,
			WorldState world_state, SafeVector2D home_pos, int cycles_to_intercept) {
		// Linear falloff from the player's current position: 4.0 away gives 0.5, and 8.0 or more
		// gives 0.0.
		return Math.max(0.0, MAX_DISTANCE_TO_CURRENT_POSITION - own_player.getPosition().distance(grid_pos)) / MAX_DISTANCE_TO_CURRENT_POSITION;
	}

}
