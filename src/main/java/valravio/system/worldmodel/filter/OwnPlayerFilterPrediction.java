/*
 * Predicts the own player's next filter state by simulating a predicted command on a private copy
 * of the previous world state, instead of adding a movement vector as the parent does. update
 * fills old_world_state_, asks the team model for a command and advances sim_player_ with simulate
 * and actualize. calculateNewState then reads all five state rows from sim_player_.
 * writeStateBackToPlayer copies filter rows 2 to 4 onto the player.
 */
package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

public class OwnPlayerFilterPrediction extends PlayerFilterPrediction {
	
	/**
	 * Emptied at the start of every update call before the team model fills it with the predicted
	 * command.
	 */
	private PlayerCommandContainer container_ = new PlayerCommandContainer();
	private Player sim_player_ = new Player();
	private WorldState old_world_state_ = new WorldState();

	public OwnPlayerFilterPrediction(int abstraction) {
		super(abstraction);
	}
	
	public void update(WorldState ws, WorldState old_ws) {
		update(ws, old_ws, 1);
	}
	
	public void update(WorldState ws, WorldState old_ws, int depth) {
		container_.resetContainer();

		// Only the outer call copies old_ws. The nested call passes old_world_state_ itself, so
		// copying at depth 2 would overwrite the state that was just simulated.
		if(depth < 2) {
			old_ws.writeInto(old_world_state_);
		}
		
		team_model_.predictPlayerCommand(abstraction_, ws, old_world_state_, container_);
		// sim_player_ is replaced by the player that the private copy returns for this
		// abstraction, and that player is the one that is simulated.
		sim_player_ = old_world_state_.getPlayer(abstraction_);
		sim_player_.simulate(container_.getMainCommand(), parameters_);
		sim_player_.actualize(parameters_);		
		
		/* if the main command is of type 2, simulate one more step on the simulated state */
		if(container_.getMainCommand().getType() == Command.TURN_COMMAND && depth < 2) {
			// A turn command triggers one more step. Depth 1 recurses with depth 2, where depth <
			// 2 is false, so at most two steps are simulated per update.
			update(ws, old_world_state_, depth + 1);
		}
	}
	
	public void init(TeamModel team_model, ServerParameters parameters) {
		team_model_ = team_model;
		parameters_ = parameters;

		MatrixCalculation.setDiagonalMatrix(v_, 1.0);
		MatrixCalculation.setDiagonalMatrix(g_, 1.0);
		
		m_.assign(0.0);
		m_.set(0, 0, var_x_ * var_x_ * 20.0);
		m_.set(1, 1, var_y_ * var_y_ * 20.0);
	}
	
	/**
	 * Overwrites all five rows from the simulated player, so earlier contents of ret_buffer are
	 * ignored, unlike the parent, which adds to rows 0 and 1.
	 */
	public void calculateNewState(DenseDoubleMatrix2D ret_buffer) {
		/* x position */
		ret_buffer.set(0, 0, sim_player_.getPosition().getX());

		/* y position */
		ret_buffer.set(1, 0, sim_player_.getPosition().getY());
		
		/* x velocity */
		ret_buffer.set(2, 0, sim_player_.getVelocity().getX());

		/* y velocity */
		ret_buffer.set(3, 0, sim_player_.getVelocity().getY());

		/* body facing direction */
		ret_buffer.set(4, 0, sim_player_.getBodyFacingDirection());
	}
	
	public void writeStateBackToPlayer(ExtendedKalmanFilter filter, Player target, WorldState ws, WorldState old_ws, ServerParameters parameters) {
		// The parent writes position, covariance and a decayed movement_ velocity first. The lines
		// below then replace that velocity with filter rows 2 and 3, so this order must stay.
		super.writeStateBackToPlayer(filter, target, ws, old_ws, parameters);
		
		/* take velocities from filter_state */
		double vel_x = filter.getStateElement(2);
		double vel_y = filter.getStateElement(3);
		
		double body_dir = filter.getStateElement(4);
		
		/* write velocities into player */
		Vector2D vel = (Vector2D)target.getVelocity();
		vel.setCoordinates(vel_x, vel_y);			

		target.setBodyFacingDirection(body_dir);
	}
	
	public void printPrediction() {
	}
}
