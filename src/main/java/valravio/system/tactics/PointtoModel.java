/*
 * Observer that, when notified, would predict where the ball will be at the next intercept and set
 * a pointto command aimed at that spot. The distance and angle are taken relative to the own
 * player's position and head direction. init must run before any notification, since it fetches
 * the world model, game info and position calculation. Because ENABLED is a false constant,
 * notifyObserver currently does nothing.
 */
package valravio.system.tactics;

import valravio.system.GameInfo;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Pointto;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PointtoModel implements SynchronisationObserver, SingleInstance {
	private final static boolean ENABLED = false;
	
	private WorldModel world_model_;
	private GameInfo game_info_;
	private PositionCalculation position_calculation_;
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		world_model_ = single_instance_storage.getWorldModel();
		game_info_ = single_instance_storage.getGameInfo();
		position_calculation_ = single_instance_storage.getPositionCalculation();
	}

	@Override
	public void notifyObserver(int message_type) {
		if (ENABLED) {
			calculateAndSetCommand();
		}
	}
	
	/**
	 * Scratch objects reused on every call, so each call overwrites the previous contents and the
	 * results must not be held across calls.
	 */
	private Ball reuse_ball_ = new Ball();
	private Vector2D reuse_vector_ = new Vector2D();
	private void calculateAndSetCommand() {
		Ball predicted_ball_at_intercept = reuse_ball_;
		position_calculation_.getPredictedBallAtNextIntercept(predicted_ball_at_intercept, world_model_.getWorldState());
		pointToPosition(predicted_ball_at_intercept.getPosition());
	}
	
	private void pointToPosition(SafeVector2D absolute_position_to_point) {
		int own_abstraction = game_info_.getAbstraction();
		Player self = world_model_.getWorldState().getPlayer(own_abstraction);
		Pointto pointto = world_model_.getImpression().getPlayerCommandContainer().getAndSetPointto();
		Vector2D relative_position_to_point = reuse_vector_;
		// The absolute target is copied into the scratch vector and then has self's position
		// subtracted, giving the offset from the player. Its angle is then turned into an angle
		// relative to the head.
		absolute_position_to_point.writeInto(relative_position_to_point);
		relative_position_to_point.subtract(self.getPosition());
		pointto.setValues(
			relative_position_to_point.getDistance(),
			self.getRelativeAngleToHead(relative_position_to_point.getAngle()));
	}
}
