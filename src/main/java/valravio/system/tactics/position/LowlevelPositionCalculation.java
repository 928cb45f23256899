package valravio.system.tactics.position;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Link in a chain of position refinements; each level asks its parent for a base position and
 * adjusts it. The chain ends at a level whose parent is null and which overrides the parent calls.
 */
public abstract class LowlevelPositionCalculation {

	/**
	 * The parent calculation. is null for lower level position calculation objects
	 */
	private LowlevelPositionCalculation parent_position_calculation_;

	/**
	 * The roles used.
	 */
	private Roles roles_;

	/**
	 * Standard constructor.
	 * 
	 * @param parent_position_calculation
	 * @param roles
	 */
	public LowlevelPositionCalculation(LowlevelPositionCalculation parent_position_calculation, Roles roles) {
		parent_position_calculation_ = parent_position_calculation;
		roles_ = roles;
	}

	/**
	 * Returns the position return from the parent position calculation.
	 * 
	 * @param target the vector to write the position to
	 * @param own_player the own player to calculate for
	 * @param role the role of the player
	 * @param world_state the current world state
	 * @param cycles_to_intercept the number of cycles the player needs to intercept the ball
	 */
	public void getParentPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state,
			int cycles_to_intercept) {
		// Throws NullPointerException at the end of the chain unless the subclass overrides this
		// method.
		parent_position_calculation_.getPosition(target, own_player, role, world_state, cycles_to_intercept);
	}

	/**
	 * Returns the highlevel position calculation for the given play mode
	 * 
	 * @param play_mode the play mode to get the high level position calculation for
	 * @return The high level position calculation
	 */
	public StrategicPositionCalculation getHighlevelPositionCalculation(PlayMode play_mode) {
		// Delegated up the chain until a level that overrides it answers.
		return parent_position_calculation_.getHighlevelPositionCalculation(play_mode);
	}

	/**
	 * Calculates the position for the given player and modified depending how far the ball needs to travel
	 * to this players.
	 * 
	 * @param target the vector to write the position to
	 * @param own_player the own player to calculate for
	 * @param role the role of the player
	 * @param world_state the current world state
	 * @param cycles_to_intercept the number of cycles the player needs to reach the spot
	 */
	public abstract void getPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state,
			int cycles_to_intercept);

	protected Roles getRoles() {
		return roles_;
	}
}
