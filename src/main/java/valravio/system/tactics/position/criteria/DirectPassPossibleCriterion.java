/*
 * Scores a grid position as a pass target for the asking player. It finds a teammate who can kick
 * the ball, copies the world state with the asking player moved to the grid position, and
 * simulates a direct pass from that owner. The pass result is then scaled by the distance to the
 * owner. A scratch WorldState and one DirectPassSituation per player are reused across calls.
 */
package valravio.system.tactics.position.criteria;

import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.DirectPassSituation;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * This criterion determines how good a pass position is.
 * 
 * It will return a Score out of [0, 1]: the pass value
 * (direct pass considered safe: 1, direct pass possible: 0.6, otherwise 0)
 * multiplied with a value that decreases with the distance to the ball owner.
 */
public class DirectPassPossibleCriterion extends Criterion {

	/**
	 * Distances up to 7.5 get the full distance value of 1.0; beyond 30 apply returns 0.0.
	 */
	private static final double MIN_DISTANCE_TO_BALL_OWNER = 7.5;
	private static final double MAX_DISTANCE_TO_BALL_OWNER = 30.0;
	
	private DirectPass pass_;
		
	private ServerParameters server_parameters_;
	/**
	 * Indexed by abstraction minus 1, so abstractions outside 1..11 would index out of bounds.
	 */
	private DirectPassSituation[] dps_list_;	
	
	private WorldState reuse_world_state_;
	
	public DirectPassPossibleCriterion(DirectPass pass, ServerParameters server_parameters)
	{
		reuse_world_state_ = new WorldState();
		
		pass_ = pass;
		server_parameters_ = server_parameters;
		
		dps_list_ = new DirectPassSituation[11];
		for (int i = 0; i < dps_list_.length; ++i) {
			dps_list_[i] = new DirectPassSituation(i + 1);
		}
	}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state,
			SafeVector2D home_pos, int cycles_to_intercept) {
			
		Player ball_owner = null;
		// If several teammates can kick, the last one in iteration order becomes the owner.
		for (Player own : world_state.getOwnPlayers()) {
			if (own.canKick(world_state.getBall(), server_parameters_)) {
				 ball_owner = own;
			}
		}
		
		// No owner, or the asking player owning the ball itself, leaves no pass to receive.
		if (ball_owner == null || ball_owner.getAbstraction() == own_player.getAbstraction()) {
			return 0.0;
		}
		
		double distance_to_ball_owner = ball_owner.getPosition().distance(grid_pos);
		if (distance_to_ball_owner > MAX_DISTANCE_TO_BALL_OWNER) {
			return 0.0;
		}

		// Copying first keeps the move to the grid position from altering the caller's world
		// state.
		world_state.writeInto(reuse_world_state_);
		Player own_player_at_grid_position = reuse_world_state_.getPlayer(own_player.getAbstraction());
		own_player_at_grid_position.setPosition(grid_pos);
		
		DirectPassSituation dps = dps_list_[own_player.getAbstraction() - 1];
		dps.reset(reuse_world_state_);
		pass_.simulateDirectPass(ball_owner.getAbstraction(), 
								 own_player.getAbstraction(), 
								 own_player_role,
								 dps, 
								 false);

		double pass_posible_value = dps.possibleSafe() ? 1.0 : (dps.possible() ? 0.6 : 0.0);
		
		// Example: a distance of 18.75 gives (30 - 18.75) / 22.5 = 0.5, so 0.5 for a safe pass and
		// 0.3 for a merely possible one. A distance of 5 is clamped to 7.5 and gives 1.0.
		double distance_value = Math.max(0.0, (MAX_DISTANCE_TO_BALL_OWNER - Math.max(MIN_DISTANCE_TO_BALL_OWNER, distance_to_ball_owner)) 
							            / (MAX_DISTANCE_TO_BALL_OWNER - MIN_DISTANCE_TO_BALL_OWNER)
		                           );
		return pass_posible_value * distance_value;
	}

}
