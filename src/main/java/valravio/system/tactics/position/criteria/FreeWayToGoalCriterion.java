package valravio.system.tactics.position.criteria;

import valravio.system.lowlevel.FieldLocations;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;

/**
 * Indicates how free a way to goal we would have if a player would place himself at a grid position.  
 * 
 * Will return 0.0 if too many opponents are in sector to goal or higher otherwise (up to 1.0 )
 */
public class FreeWayToGoalCriterion extends Criterion {

	private static final double MAX_ENEMIES_IN_SECTOR_TO_GOAL = 2;
	private Triangle reuse_triangle_;
	
	public FreeWayToGoalCriterion()
	{
		// The starting corners are placeholders only; reconfigure replaces them on every call, and
		// the triangle is reused to avoid allocating one per grid position.
		reuse_triangle_ = new Triangle(SafeVector2D.LEFT, 
				SafeVector2D.UP,
				SafeVector2D.RIGHT);	
	}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state,
			SafeVector2D home_pos, int cycles_to_intercept) {
		
		int enemy_count = 0;
		
		// Calculate enemy count in triangle
		Triangle sector_to_goal = reuse_triangle_;
		// The sector is the triangle from the grid position to both enemy goal posts.
		sector_to_goal.reconfigure(grid_pos, 
									FieldLocations.GOAL_ENEMY_LEFT_POST, 
									FieldLocations.GOAL_ENEMY_RIGHT_POST);		

		for (Player player : world_state.getEnemyPlayers()) {
			if (player.valid()) {
				if (sector_to_goal.isWithin(player.getPosition())) {
					enemy_count++;
				}				
			}
		}
		
		// Dividing by a double keeps the result fractional: no enemies give 1.0, one gives 0.5,
		// two or more give 0.0.
		return Math.max(0.0, (MAX_ENEMIES_IN_SECTOR_TO_GOAL - enemy_count) / MAX_ENEMIES_IN_SECTOR_TO_GOAL);
	}

}
