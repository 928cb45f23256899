package valravio.system.tactics.position.criteria;

import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how close the player is to the enemy offside line.
 * 
 * This criterion prefers grid positions that are close 
 * to the enemies offside line (within 10 units along the x axis).
 */
public class NearOffsideLineCriterion extends Criterion {

	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state,
			SafeVector2D home_pos, int cycles_to_intercept) {
		
		double offside_line = SituationAnalysis.getEnemiesOffsideLine(world_state.getBall(), world_state.getEnemyPlayers(), world_state.getPlayMode());
		
		// Only the x distance counts, and it counts on either side of the line: 0 gives 1.0, 5
		// gives 0.5, 10 or more gives 0.0.
		return Math.max(0.0, 10.0 - Math.abs(grid_pos.getX() - offside_line)) / 10.0;
	}

}
