/*
 * Rates a grid position by moving a scratch player there, giving it the asking player's
 * abstraction, and asking Score whether that player would be in a scoring position against the
 * other team's players. It yields 1.0 if so and 0.1 otherwise.
 */
package valravio.system.tactics.position.criteria;

import valravio.system.lowlevel.Score;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates whether a player can score or not. 
 * Will return 1.0 if can be scored, 0.1 otherwise.
 */
public class CanScoreCriterion extends Criterion {

	private Score score_;
	private Player player_at_grid_position_;
		
	public CanScoreCriterion(Score score)
	{
		score_ = score; 
		// One scratch player is allocated here and overwritten on every apply call, so concurrent
		// calls on the same instance would overwrite each other's position.
		player_at_grid_position_ = new Player();
	}
		
	@Override
	public double apply(SafeVector2D grid_pos,
						Player own_player, 
						PlayerRole own_player_role,
						WorldState world_state,
						SafeVector2D home_pos,
						int cycles_to_intercept) {
		
		// Reset to the current cycle on each call because the same instance is reused for every
		// grid position.
		player_at_grid_position_.reset(world_state.getCycle());
		player_at_grid_position_.setPosition(grid_pos);
		player_at_grid_position_.setAbstraction(own_player.getAbstraction());
		return score_.inScorePosition(player_at_grid_position_, 
							   world_state.getOtherTeamPlayers(own_player.getAbstraction()),
							   own_player.getAbstraction() > 0,
							   world_state.getCycle()) ? 1.0 : 0.1;
	}

}
