/*
 * Adapts the strategic, ball-based position calculations to the low-level chain so that it can
 * serve as the chain's root. It has no parent, and each position request is answered by the
 * strategic calculation that PositionCalculation selects for the current play mode, using only the
 * role and the ball.
 */
package valravio.system.tactics.position;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

public class LowlevelToHighlevelPositionCalculation extends LowlevelPositionCalculation {

	private PositionCalculation position_calculation_;

	/**
	 * Standard constructor.
	 * 
	 * @param position_calculation
	 * @param roles
	 */
	public LowlevelToHighlevelPositionCalculation(PositionCalculation position_calculation, Roles roles) {
		// The null parent is never dereferenced here because both base methods that use it are
		// overridden below.
		super(null, roles);
		position_calculation_ = position_calculation;
	}

	@Override
	public StrategicPositionCalculation getHighlevelPositionCalculation(PlayMode play_mode) {
		return position_calculation_.getStrategicPositionCalculationForGameMode(play_mode);
	}

	@Override
	public void getParentPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state,
			int cycles_to_intercept) {
		getHighlevelPositionCalculation(world_state.getPlayMode()).getPosition(target, role, world_state.getBall());
	}

	@Override
	public void getPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state,
			int cycles_to_intercept) {
		getParentPosition(target, own_player, role, world_state, cycles_to_intercept);
	}
}
