package valravio.system.lowlevel;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Tackle;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/** 
 * 
 * Class for ball kick calculations.
 *
 */
public class KickCalc extends PositionCalc implements SingleInstance {

	/** server parameters needed to calculate several values */
	private ServerParameters parameters_;

	/** Coordinates containing the maximum ball accelerations. */
	private Vector2D max_ball_acceleration_ = new Vector2D();
	/** Coordinates containing the kick ratio position values. */
	private static Vector2D kick_ratio_ = new Vector2D();

	/* specification on SingleInstance
	 * @see SingleInstance
	 * {@inheritDoc}
	 */
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		parameters_ = single_instance_storage.getServerParameters();
	}

	/** calculates effective kick power of effective_ratio as a fraction on server_parameters.kick_power_rate with the given Player.
	 * Even though this method doesn't use {@link PositionCalc} and {@link KickCalc}, it makes sense to have it in here.*/
	public static double effectiveKickPower(Player player, double effective_kick_ratio, ServerParameters parameters) {
		return effective_kick_ratio * parameters.getKickPowerRate(player.getPlayerType());
	}

	/** calculates effective kick power of effective_ratio as a fraction on server_parameters.kick_power_rate with the given Player. */
	public double effectiveKickPower(Player player, double effective_kick_ratio) {
		return effective_kick_ratio * parameters_.getKickPowerRate(player.getPlayerType());
	}

	/** calculates effective kick ratio for the given Player and Ball and stores the diff vector in kick_ratio_.
	 * A value of 1 means the ball is perfectly on the line of a player's flat kick.
	 *  The further the ball is off, the less the value gets.
	 * If the value is negative or 0, the player cannot kick the ball. */
	public static double effectiveKickRatio(Player player, Ball ball, ServerParameters parameters) {
		// The vector points from the player to the ball and is kept in the shared static
		// kick_ratio_, so concurrent callers overwrite each other's result.
		Vector2D.vector(ball.getPosition(), player.getPosition(), kick_ratio_);
		double help_dist = kick_ratio_.getDistance();
		// The gap between the player's edge and the ball's edge, so 0 means the two are touching.
		double dist = help_dist - parameters.getPlayerSize(player.getPlayerType()) - parameters.getBallSize();
		double kickable_margin = parameters.getKickableMargin(player.getPlayerType());
		// A ball beyond the kickable margin gives exactly 0, which callers treat as not kickable.
		if (dist > kickable_margin)
			return 0;
		// Each penalty is capped at 0.25, so a kickable ball always scores between 0.5 and 1.
		// Example: dist at half the margin and the ball 90 degrees off the body direction gives 1
		// - 0.125 - 0.125 = 0.75.
		double dist_difference = 0.25 * Math.abs(dist / kickable_margin);
		dist_difference = Math.min(dist_difference, 0.25);
		// The angle is measured relative to the body direction and normalized, so its absolute
		// value stays within 180 and the angle penalty reaches 0.25 only for a ball directly
		// behind.
		double angle = Calculation.normalizeAngle(kick_ratio_.getAngle() - player.getBodyFacingDirection());
		double angle_difference = (0.25 * Math.abs(angle)) / 180;
		angle_difference = Math.min(angle_difference, 0.25);
		return 1 - angle_difference - dist_difference;
	}

	/** calculates effective kick ratio for the given Player and Ball and stores the diff vector in kick_ratio_.
	 * A value of 1 means the ball is perfectly on the line of a player's flat kick.
	 * The further the ball is off, the less the value gets.
	 * If the value is negative or 0, the player cannot kick the ball. */
	public double effectiveKickRatio(Player player, Ball ball) {
		return effectiveKickRatio(player, ball, parameters_);
	}

	/** calculates effective kick power for the given Player and Ball. */
	public static double effectiveKickPower(Player player, Ball ball, ServerParameters parameters) {
		double factor = effectiveKickRatio(player, ball, parameters);
		return effectiveKickPower(player, factor, parameters);
	}

	/** calculates effective tackle power for the given Player, Ball and Tackle. */
	public static double effectiveTacklePower(Player player, Ball ball, Tackle tackle, ServerParameters sp) {
		// vector from the spot where the ball penetrates the circle to the middle of the circle.
		// in relative coordinates.
		Vector2D player2ball = new Vector2D();
		Vector2D.vector(ball.getPosition(), player.getPosition(), player2ball);
		// Rotating by the negative body direction makes the angle relative to where the player
		// faces.
		player2ball.rotate(-player.getBodyFacingDirection());

		// calculate tackle power
		double angle = Math.toRadians(tackle.getDirection());
		// Power falls linearly from max tackle power at direction 0 to max back tackle power at
		// 180 degrees, and is then scaled by the tackle power rate.
		double eff_power = (sp.getMaxBackTacklePower() + (sp.getMaxTacklePower() - sp.getMaxBackTacklePower())
				* (1.0 - (Math.abs(angle) / Math.PI))) * sp.getTacklePowerRate();

		// calculate correlation of eff_power wrt. angle.
		// otherwise we always assume the ball is perfectly in the center of the circle.
		eff_power *= 1.0 - .5 * (Math.abs(Math.toRadians(player2ball.getAngle())) / Math.PI);
		return eff_power;
	}

	/** calculates effective kick power for the given Player and Ball. */
	public double effectiveKickPower(Player player, Ball ball) {
		return effectiveKickPower(player, ball, parameters_);
	}

	/** returns the multiplication of server_parameters.max_power with
	 * an effective kick ratio for the given Player and Ball. This will be the maximum acceleration that can be kicked on the ball. */
	public double getMaxEffectiveKick(Player player, Ball ball) {
		return parameters_.getMaxpower() * effectiveKickPower(player, ball);
	}

	/** calculates the necessary power parameter for the given Player and Ball
	 * to kick the ball with the needed acceleration. */
	public double getPowerForKick(double power, Player player, Ball ball) {
		// This divides by zero when the ball is out of reach. The clamp then caps the resulting
		// infinity at max power.
		double result = power / effectiveKickPower(player, ball);
		result = Math.min(result, parameters_.getMaxpower());
		// Negative requested powers are raised to 0.
		result = Math.max(result, 0);
		return result;
	}

	/** Returns the optimal kick distance.
	 * This is the distance from the player position to the ball's position.
	 * From this position we can shoot or dribble the ball with the most control. */
	public double getOptimalKickDistance(HeterogenousPlayerType type) {
		// One sixth of the kickable margin past the touching distance. getOutsideKickDistance uses
		// seven sixths, which lies just outside the kickable range.
		double distance = parameters_.getKickableMargin(type) / 6.0;
		return distance + parameters_.getPlayerSize(type) + parameters_.getBallSize();
	}

	/** Returns the outside kick distance.
	 * This is the distance from the player position to the ball's position
	 * computed with 7/6 of the kickable margin. */
	public double getOutsideKickDistance(HeterogenousPlayerType type) {
		double distance = parameters_.getKickableMargin(type) * 7.0 / 6.0;
		return distance + parameters_.getPlayerSize(type) + parameters_.getBallSize();
	}


	/** Calculates the estimated cycles it takes for a ball to travel a certain distance. */
	public double calculateEstimatedCycles(double distance, double end_velocity, double decay) {
		// Solves the geometric series d = v_end * (r^n - 1) / (r - 1) for n, with r = 1/decay. The
		// result is fractional, and end_velocity must not be zero.
		double r = 1 / decay; // convert from ratio
		double n_numerator = Math.log(1 + distance * (r - 1) / end_velocity);
		double n_denominator = Math.log(r);
		return n_numerator / n_denominator;
	}

	/** Calculates the initial ball speed needed to travel the given distance and arrive with end_velocity. */
	public double initialKickSpeed(double distance, double end_velocity) {
		// A requested end speed of zero returns 0 instead of dividing by zero in the cycle
		// estimate.
		if (end_velocity == 0)
			return 0;
		double decay = parameters_.getBallDecay();
		// end velocity is converted to number of cycles plus 1
		end_velocity = end_velocity / decay;
		double n = calculateEstimatedCycles(distance, end_velocity, decay);
		// now convert end_velocity back
		end_velocity = end_velocity * decay;
		return end_velocity / Math.pow(parameters_.getBallDecay(), n);
	}


	/** Writes the intersection point of circle and line that is nearest to line_end into result,
	 * or resets result if there is no intersection. */
	public void optimalIntersectionPointAccelerateBall(Circle circle, SafeVector2D line_start, SafeVector2D line_end,
			Vector2D result) {
		double distance1 = Double.MAX_VALUE;
		double distance2 = Double.MAX_VALUE;
		Line line = new Line(line_start, line_end);
		IntersectionPoints points = circle.intersectLine(line);
		if (points == null || points.getIntersectionPointsCount() == 0) {
			result.reset();
			return;
		}
		// case 1 or 2 points in line
		if (points.getIntersectionPointsCount() >= 1) {
			points.writeIntersectionPointInto(0, result);
			// result first holds point 0, and it is overwritten with point 1 only when a second
			// point exists.
			distance1 = result.distance(line_end);
		}
		if (points.getIntersectionPointsCount() == 2) {
			points.writeIntersectionPointInto(1, result);
			distance2 = result.distance(line_end);
		}
		// the second point is nearer to line_end and already in result
		if (distance2 < distance1)
			return;
		// The point order from intersectLine is not assumed, so point 0 is written back unless
		// point 1 is strictly nearer.
		points.writeIntersectionPointInto(0, result);
	}

	/** calculates the maximum distance that the ball at maximum speed plus a player at maximum speed
	 * can cover within the given cycles, plus own_reachable_dist. Obstacles are not taken into calculation. */
	public double maxBallReachableDistanceWithinCycles(int cycles, HeterogenousPlayerType type,
			double own_reachable_dist) {

		double max_ball_vel = parameters_.getBallSpeedMax();
		double ball_decay = parameters_.getBallDecay();
		// Sum of the per-cycle ball travel when the ball starts at max speed and decays each
		// cycle.
		double ball_distance = Calculation.sumOfGeometricSequence(max_ball_vel, ball_decay, cycles);
		double player_distance = cycles * type.getRealPlayerSpeedMax();
		double max_distance = ball_distance + player_distance + own_reachable_dist;

		return max_distance;
	}

	/** Gets the acceleration that can max. be placed on the ball. The direction
	 * is provided by the target parameter.
	 */
	public void getMaxBallAcceleration(Player player, Ball ball, SafeVector2D target, Vector2D result,
			ServerParameters server_parameters) {
		// With a zero-length direction, result is left untouched.
		if (target.equals(ball.getPosition()))
			return;
		double distance = getMaxBallAcceleration(player, ball, target, server_parameters);
		if (distance <= 0) {
			// An unreachable kick is signalled by infinite coordinates instead of a length.
			result.setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
			return;
		}
		// The direction from the ball to target is written first, then the length is set.
		Vector2D.vector(target, ball.getPosition(), result);
		result.setDistance(distance);
	}

	/** Gets the acceleration that can max. be placed on the ball. The direction
	 * is provided by the target parameter.
	 */
	public double getMaxBallAcceleration(Player player, Ball ball, SafeVector2D target, ServerParameters server_parameters) {
		target.writeInto(max_ball_acceleration_);
		max_ball_acceleration_.subtract(ball.getPosition());
		// Normalizing here is what lets the optimized variant assume a unit direction.
		max_ball_acceleration_.setDistance(1);
		return getMaxBallAccelerationOptimized(player, ball, max_ball_acceleration_, server_parameters);
	}

	/** Gets the acceleration that can max. be placed on the ball. The direction
	 * is provided by the target parameter and must have unit length.
	 */
	public double getMaxBallAccelerationOptimized(Player player, Ball ball, Vector2D direction,
			ServerParameters server_parameters) {
		double max_kick_acc = effectiveKickPower(player, ball, server_parameters)
		* server_parameters.getMaxpower();
		double term = ball.getVelocity().scalarProduct(direction);
		double ball_vel = ball.getVelocity().getDistance();
		// This solves |v + a*dir| = max_kick_acc for a scalar a: a = v·dir + sqrt(K² - |v|² +
		// (v·dir)²). A negative discriminant means no kick of that strength reaches the direction.
		double sqrt_term = max_kick_acc * max_kick_acc - (ball_vel * ball_vel) + (term * term);
		if (sqrt_term < 0) {
			return -1;
		} else {
			term += Math.sqrt(sqrt_term);
			// A negative solution would mean kicking against the direction, so -1 is returned.
			if (term < 0)
				return -1;
			// in cases where we're too near to the ball
			term = Math.min(parameters_.getBallSpeedMax(), term);
		}
		return term;
	}
}
