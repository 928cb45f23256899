package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Indicates how close a grid position is to the last position stored for the player.
 * Will return 0.0 if the distance is at least MAX_DISTANCE_TO_LAST_POSITION or a higher number (up to 1.0) otherwise.
 */
public class KeepLastPositionCriterion extends Criterion {

	private static final double MAX_DISTANCE_TO_LAST_POSITION = 2.0;
	private Vector2D[] last_positions_;
	
	public KeepLastPositionCriterion()
	{
		// One stored position per abstraction 1 to 11; before any is set, each holds a freshly
		// constructed vector.
		last_positions_ = new Vector2D[11];
		for (int i = 0; i < last_positions_.length; i++) 
			{
				last_positions_[i] = new Vector2D();
			}
	}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state,
			SafeVector2D home_pos, int cycles_to_intercept) {
		// Linear falloff over 2.0 units: a distance of 1.0 gives 0.5, and 2.0 or more gives 0.0.
		return Math.max(0.0, (MAX_DISTANCE_TO_LAST_POSITION - grid_pos.distance(last_positions_[own_player.getAbstraction() - 1]))) /
				MAX_DISTANCE_TO_LAST_POSITION;
	}
	
	/**
	 * Expects an abstraction from 1 to 11; the position is copied into the stored vector, not kept
	 * by reference.
	 */
	public void setLastPositionForPlayer(int player_abstraction, SafeVector2D last_player_position)
		{
			last_player_position.writeInto(last_positions_[player_abstraction - 1]);
		}
	
}
