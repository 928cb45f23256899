/*
 * Moves strikers forward to just short of the enemies' offside line when the parent chain places
 * them within 10 units behind it.
 */
package valravio.system.tactics.position;

import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

public class LurkOnOffsideLinePositionCalculation extends LowlevelPositionCalculation {

	private static final double MAX_DISTANCE_TO_OFFSIDE_LINE = 10;

	private static final double LURK_DISTANCE = 0.5;

	public LurkOnOffsideLinePositionCalculation(LowlevelPositionCalculation parent_position_calculation, Roles roles) {
		super(parent_position_calculation, roles);
	}

	@Override
	public void getPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state,
			int cycles_to_intercept) {
		// The parent result is computed first, so non-strikers keep it unchanged.
		getParentPosition(target, own_player, role, world_state, cycles_to_intercept);

		if (role.isStriker()) {
			double offside_line = SituationAnalysis.getEnemiesOffsideLine(world_state.getBall(), world_state
					.getEnemyPlayers(), world_state.getPlayMode());

			// Only x values strictly inside the band from line minus 10 up to the line are moved;
			// with the line at 30, an x of 25 becomes 29.5, while 18 or 31 stay as they are.
			if (target.getX() > offside_line - MAX_DISTANCE_TO_OFFSIDE_LINE && target.getX() < offside_line) {
				target.setX(offside_line - LURK_DISTANCE);
			}
		}
	}
}
