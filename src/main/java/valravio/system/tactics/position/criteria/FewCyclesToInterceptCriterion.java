package valravio.system.tactics.position.criteria;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how fast the player could intercept the ball when it is at a specific grid position.
 * If the intercept will take basically at least 12 cycles it will return 0.0 directly.
 */
public class FewCyclesToInterceptCriterion extends Criterion {

	private static final double MAX_CYCLES_TO_INTERCEPT = 12.0;
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player, PlayerRole own_player_role,
			WorldState world_state, SafeVector2D home_pos, int cycles_to_intercept) {
		// Linear falloff: 0 cycles gives 1.0, 6 gives 0.5, and 12 or more gives 0.0.
		return Math.max(0, MAX_CYCLES_TO_INTERCEPT - cycles_to_intercept) / MAX_CYCLES_TO_INTERCEPT;
	}

}
