/*
 * Predicts a player's position for the Kalman filter from a movement vector that the team model
 * supplies. init stores the team model and parameters and fills M. update fills movement_, and
 * calculateNewState adds it to the x and y rows. writeStateBackToPlayer copies the filtered
 * position and covariance into the player and sets its velocity from movement_. init must run
 * before update, because update uses team_model_.
 */
package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

public class PlayerFilterPrediction extends PredictionObject {			
	/**
	 * These feed M in init: 0.25 * 0.25 * 20 = 1.25 for x and 0.14 * 0.14 * 20 = 0.392 for y.
	 */
	protected double var_x_ = 0.25;
	protected double var_y_ = 0.14;
	
	protected TeamModel team_model_;
	protected ServerParameters parameters_;
	
	protected int abstraction_;
	
	/* movement during this step */
	protected Vector2D movement_;
	
	public PlayerFilterPrediction(int abstraction) {
		// Five control and five state dimensions, so G, V, M and dummy_matrix_ are all 5 by 5.
		super(5, 5);
		
		abstraction_ = abstraction;
		
		internInit();
	}
	
	private void internInit() {
		movement_ = new Vector2D();
	}
	
	public void update(WorldState ws, WorldState old_ws) {
		team_model_.predictPlayerMovement(abstraction_, ws, old_ws, movement_);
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
	 * Only rows 0 and 1 change, and the other three rows keep their values. For example, x 10.0
	 * plus a movement of 0.5 gives 10.5.
	 */
	public void calculateNewState(DenseDoubleMatrix2D ret_buffer) {
		/* x position */
		ret_buffer.set(0, 0, ret_buffer.get(0, 0) + movement_.getX());

		/* y position */
		ret_buffer.set(1, 0, ret_buffer.get(1, 0) + movement_.getY());
	}
	
	public void writeStateBackToPlayer(ExtendedKalmanFilter filter, Player target, WorldState ws, WorldState old_ws, ServerParameters parameters) {
		/* take position from filter_state */
		double x = filter.getStateElement(0);
		double y = filter.getStateElement(1);
		
		/* write position into player */
		Vector2D pos = (Vector2D)target.getPosition();
		pos.setCoordinates(x, y);		
		
		/* write position covariance into player */
		filter.getCovariance(dummy_matrix_);
		target.setPosCovar(dummy_matrix_);
		
		// Decay comes from the player type in the previous world state. If movement_ is (1.0, 0.5)
		// and decay is 0.4, velocity becomes (0.4, 0.2).
		Player old_player = old_ws.getPlayer(target.getAbstraction());
		
		Vector2D vel = (Vector2D)target.getVelocity();
		/* write velocities into player - predicted movement scaled by the player decay */
		double decay = parameters.getPlayerDecay(old_player.getPlayerType());
		vel.setCoordinates(movement_.getX() * decay, movement_.getY() * decay);
	}
	
	public void printPrediction() {
		System.out.println("to do implement print prediction own player prediction");
	}
}
