package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how well a formation is held when a player is placed a specific grid position.
 * 
 * Will return 0.0 if player has a distance to home position of MAX_DISTANCE_TO_HOME_POSITION 
 * and higher number (up to 1.0) otherwise.
 */
public class KeepFormationCriterion extends Criterion {

	private static final double MAX_DISTANCE_TO_HOME_POSITION = 13.5;
	
	public KeepFormationCriterion()
	{
		
	}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state, SafeVector2D home_pos, int cycles_to_intercept) {
		
		// Linear falloff with distance to the home position: 0 gives 1.0, 6.75 gives 0.5, and 13.5
		// or more gives 0.0.
		return Math.max(0.0, (MAX_DISTANCE_TO_HOME_POSITION - (grid_pos.distance(home_pos))) /
							MAX_DISTANCE_TO_HOME_POSITION);
	}
	
}
