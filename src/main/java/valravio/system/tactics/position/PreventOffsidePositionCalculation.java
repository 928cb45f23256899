package valravio.system.tactics.position;

import valravio.system.GameInfo;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Second layer: takes the parent's lowlevel position and pulls it back behind the enemies' offside
 * line when needed.
 */
public class PreventOffsidePositionCalculation extends LowlevelPositionCalculation {

	/**
	 * Metres kept behind the offside line so small errors do not put the player offside.
	 */
	private static final double BEHIND_OFFSIDE_LINE_SAFETY_TOLERANCE	=	0.5;

	public PreventOffsidePositionCalculation(
			LowlevelPositionCalculation parent_position_calculation,
			GameInfo game_info, Roles roles) {
		// game_info is accepted but not stored.
		super(parent_position_calculation, roles);
	}

	/**
	 * Calculate a lowlevel position
	 *
	 * First we pass control to the first layer, the lowlevel position calculation. Then
	 * we do the offside position calculation. We can adjust the lowlevel position to prevent
	 * us from being on offside.
	 *
	 * The offside position avoidance is only active when we are playing on offside, naturally.
	 *
	 * @param target target to write position into
	 * @param own_player the own player
	 * @param role the role of the player
	 * @param world_state the current world state
	 * @param cycles_to_intercept number of cycles it would take to intercept the ball
	 */
	@Override
	public void getPosition(Vector2D target, final Player own_player,
			PlayerRole role, final WorldState world_state,
			int cycles_to_intercept) {
		// First pass control to the parent class to calculate lowlevel position
		getParentPosition(target, own_player, role, world_state, cycles_to_intercept);

		// If we are on offside, we need to avoid getting out too far
		if( SituationAnalysis.isOwnOffside(
				target, world_state.getBall(), world_state.getEnemyPlayers(), world_state.getPlayMode(), 0.0)) {
			// Attempt to prevent offside by adjusting the x coordinate to be just behind the offside line
			target.setX(
					SituationAnalysis.getEnemiesOffsideLine(
							world_state.getBall(), world_state.getEnemyPlayers(), world_state.getPlayMode())
							- BEHIND_OFFSIDE_LINE_SAFETY_TOLERANCE
					);
		}
	}

}
