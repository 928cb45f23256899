package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how far a player should be away from the nearest enemy when it is positioned at a specific grid position.
 * 
 * If any opponent is closer than MAX_DISTANCE_TO_CONSIDER, the minimum ratio to this distance
 * should be returned. If no opponent is near, always 1.0 should be returned. 
 */
public class MaxDistanceToEnemyCriterion extends Criterion {

	private static final double MAX_DISTANCE_TO_CONSIDER = 15.0;
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player, PlayerRole own_player_role,
			WorldState world_state, SafeVector2D home_pos, int cycles_to_intercept) {
		// Starts at 1.0, so with no valid enemy within 15.0 the result stays 1.0.
		double min_normalized_distance = 1.0;
		for (Player enemy : world_state.getEnemyPlayers()) {
			if (enemy.valid()) {
				double distance_to_enemy = grid_pos.distance(enemy.getPosition());
				if (distance_to_enemy < MAX_DISTANCE_TO_CONSIDER) {
					// An enemy 6.0 away gives 0.4; the smallest such ratio over all enemies is
					// returned.
					double normalized_distance = distance_to_enemy / MAX_DISTANCE_TO_CONSIDER;
					min_normalized_distance = Math.min(normalized_distance, min_normalized_distance);
				}
			}
		}
		
		return min_normalized_distance;
	}

}
