/*
 * Predicts how the ball and players move when random noise is added to kicks, tackles, turns and
 * motion, using either a random noise draw or the largest possible noise. Public entry points set
 * the shared flag evaluate_direction_ and direction_, send the command to a noisy kick or tackle
 * step, and finish with actualizeNoisyBall, which adds movement noise, moves the ball one step and
 * decays its speed. All state lives in static scratch objects shared by every method, so calls
 * must not overlap, for example from several threads. The estimate methods run a noise-free copy
 * and a maximally noisy copy of the ball side by side, and use the gap between them as an error
 * radius. The probability methods intersect a circle of that radius with a target segment and
 * integrate a Gaussian over the covered part.
 */
package valravio.system.worldmodel.model;

import java.util.Random;

import valravio.system.Command;
import valravio.system.command.Kick;
import valravio.system.command.Tackle;
import valravio.system.command.Turn;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class ServerNoiseMovementModel {

	/**
	 * Scratch vectors reused by every method. vec_helper_ holds the acceleration or velocity being
	 * built, and each method sets it with setPolarCoordinates or writeInto before reading it.
	 */
	private static Vector2D vec_helper_ = new Vector2D();
	private static Vector2D vec_helper2_ = new Vector2D();
	private static Vector2D vec_helper3_ = new Vector2D();
	private static Random random_ = new Random();

	/**
	 * Copies of the caller's ball, filled by writeInto, so the estimate methods can simulate ahead
	 * without changing the ball passed in.
	 */
	private static Ball ball_helper_ = new Ball();
	private static Ball ball_helper2_ = new Ball();
	
	//these variables are used to evaluate the maximal error in a specific direction
	private static Vector2D noise_ = new Vector2D();
	/**
	 * Angle of the forced noise, in the same degree units as the random angles in [-180, 180] used
	 * elsewhere. It is read only when evaluate_direction_ is true and maximal noise is requested.
	 */
	private static double direction_;
	private static boolean evaluate_direction_;
	
	//variables for ball on line calculation
	private static Circle circle_ = new Circle(new Vector2D(0,0), 1.0);
	/**
	 * line_ is the ray of the noise-free ball's motion, and line2_ is the target segment from
	 * start to end.
	 */
	private static Line line_ = new Line();
	private static Line line2_ = new Line();
		
	/**
	 * All methods are static, so an instance carries no state of its own; constructing one only
	 * clears the shared flag.
	 */
	public ServerNoiseMovementModel(){
		evaluate_direction_ = false;
	}

	
	/* applies the given command and the maximal ball error in the given direction */
	public static void simulateAndActualizeBallWithMaxNoiseInDirection(Command command, Ball ball, Player player, double direction, ServerParameters sp){
		// The flag and direction stay set after this call returns; the other public entry points
		// that take the maximal noise reset evaluate_direction_.
		evaluate_direction_ = true;
		direction_ = direction;
		simulateAndActualizeBallWithNoise(command, ball, player, true, sp);
	}

	
	public static void simulateAndActualizeBallWithMaxNoise(Command command, Ball ball, Player player, ServerParameters sp){
		evaluate_direction_ = false;
		simulateAndActualizeBallWithNoise(command, ball, player, true, sp);
	}

	
	public static void simulateAndActualizeBallWithNoise(Command command, Ball ball, Player player, ServerParameters sp){
		evaluate_direction_ = false;
		simulateAndActualizeBallWithNoise(command, ball, player, false, sp);
	}
	
	
	/**
	 * Kick and tackle add noise to the ball's acceleration. Catch stops the ball. Move relocates
	 * the ball through simulate and then zeroes its velocity. Null and other command types leave
	 * the velocity as it is. Every case then runs actualizeNoisyBall, so the ball always advances
	 * one cycle with movement noise.
	 */
	private static void simulateAndActualizeBallWithNoise(Command command, Ball ball, Player player, boolean max_noise, ServerParameters sp){
		
		if(command != null){ 
		
			switch(command.getType()){

				case Command.KICK_COMMAND: // kick
					simulateNoisyKick(ball, player, (Kick) command, sp, max_noise);
					break;
					
				case Command.TACKLE_COMMAND: // tackle
					simulateNoisyTackleOrFoul(player, ball, (Tackle)command, max_noise, sp);
					break;
				
				case Command.CATCH_COMMAND: // catch
					// Any nonzero catch probability counts as a successful catch here, so the ball
					// is stopped.
					if(player.getCatchProbability(ball, sp) != 0){
						ball.setVelocity(new Vector2D(0.0, 0.0));
					}
					break;
					
				case Command.MOVE_COMMAND: // move
					ball.simulate(command, player, sp);
					ball.setVelocity(new Vector2D(0.0, 0.0));
					break;
				default:
					break;
			}
			
		} 
		
		actualizeNoisyBall(ball, sp, max_noise);
		
	}
	
	
	/**
	 * Runs the same command on two copies: one with maximal noise along the ball's own direction,
	 * and one noise-free followed by actualize. For example, if the noise-free copy ends at (10,
	 * 0) and the noisy one at (10.6, 0), the result is 0.6.
	 */
	public static double getMaxBallPositionError(Command command, Ball ball, Player player, ServerParameters sp){
		evaluate_direction_ = false;
		ball.writeInto(ball_helper_);
		simulateAndActualizeBallWithNoise(command, ball_helper_, player, true, sp);
		
		ball.writeInto(ball_helper2_);
		simulateBallWithoutNoise(command, player, ball_helper2_, sp);
		ball_helper2_.actualize(sp);
		
		return ( ball_helper2_.getPosition().distance(ball_helper_.getPosition()) );
	}

	
	/**
	 * Tackles go through Ball.simulateTackle, while kicks and moves go through Ball.simulate. The
	 * ball is not advanced here, so callers must call actualize afterwards, as
	 * getMaxBallPositionError does. A null command leaves the ball untouched.
	 */
	public static void simulateBallWithoutNoise(Command command, Player player, Ball ball, ServerParameters sp){
		if(command != null){ 
				
			if(command.getType() == Command.TACKLE_COMMAND){ // tackle
				ball.simulateTackle((Tackle) command, player, sp);
			
			} else if(command.getType() == Command.CATCH_COMMAND){ // catch
				if(player.getCatchProbability(ball, sp) != 0){
					ball.setVelocity(new Vector2D(0.0, 0.0));
				}	
			
			} else {
				ball.simulate(command, player, sp);
			}
			
		} 
	}
	
	
	public static void simulateNoisyTackleOrFoul(Player player, Ball ball, Tackle tackle, boolean max_noise, ServerParameters sp){
		// A zero probability returns early, leaving the ball's velocity unchanged.
		double prob = player.getTackleOrFoulSuccessProbability(ball.getPosition(), sp, tackle.getFoulIndention());
		if(prob == 0.0)
			return;
		
		double eff_power = LowlevelCalc.effectiveTacklePower(player, ball, tackle, sp);
		vec_helper_.setPolarCoordinates(eff_power, tackle.getDirection() + player.getBodyFacingDirection());
		
		// pos_rate runs from 0.5 to 1 as prob goes from 0 to 1. speed_rate is 0.5 for a still ball
		// and 1 at a speed of ballSpeedMax*ballDecay. For example, prob 0.8 gives 0.9, and half
		// that reference speed gives 0.75, so max_rand = kickRand * tackleRandFactor * 1.65.
		double pos_rate = 0.5 + 0.5 * prob;
		double speed_rate = 0.5 + 0.5 * (ball.getVelocity().getDistance()/(sp.getBallSpeedMax()*sp.getBallDecay()));
		
		double max_rand = sp.getKickRand(player.getPlayerType()) * sp.getTackleRandFactor() * (pos_rate + speed_rate);
		
		if(max_noise){
			
			// With a given direction, the noise is added before the acceleration and speed caps,
			// so those caps can shorten it. Otherwise the noise is added along the already capped
			// velocity, which can push the final speed above ballSpeedMax.
			if(evaluate_direction_){
				noise_.setPolarCoordinates(max_rand, direction_);
				vec_helper_.add(noise_);
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
				vec_helper_.add(ball.getVelocity());
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));
				
			} else {		
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
				vec_helper_.add(ball.getVelocity());
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));
				noise_.setPolarCoordinates(max_rand, vec_helper_.getAngle());
				vec_helper_.add(noise_);
			}
			
		} else {
			
			// The noise radius is drawn uniformly from [0, max_rand] and the angle from [-180,
			// 180]. The noise is added to the acceleration before both caps apply.
			noise_.setPolarCoordinates(calculateRandom(0, max_rand), calculateRandom(-180, 180));
			vec_helper_.add(noise_);
			
			vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
			vec_helper_.add(ball.getVelocity());
			vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));	
		}
		
		ball.setVelocity(vec_helper_);
	}
	
	
	public static void simulateNoisyKick(Ball ball, Player player, Kick kick, ServerParameters sp, boolean max_noise){
		
		// Power is the commanded power scaled by the effective kick power and capped at
		// ballAccelMax. A result of exactly zero returns before any noise is added, leaving the
		// velocity untouched.
		double power = kick.getPower() * LowlevelCalc.effectiveKickPower(player, ball, sp);
		double angle = kick.getDirection() + player.getBodyFacingDirection();
		
		power = Math.min(power, sp.getBallAccelMax());
		
		if(power == 0.0){
			return;
		}

		// The noise bound is computed from the kick's commanded power, not from the capped
		// acceleration.
		double k_max = getMaxKickAccelerationNoise(player, ball, kick, sp);
		vec_helper_.setPolarCoordinates(power, angle);
	
		// Same three noise modes as simulateNoisyTackleOrFoul, with the same order of adding noise
		// and capping.
		if(max_noise){
			
			if(evaluate_direction_){
				noise_.setPolarCoordinates(k_max, direction_);
				vec_helper_.add(noise_);
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
				vec_helper_.add(ball.getVelocity());
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));
				ball.setVelocity(vec_helper_);
				
			} else {
			
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
				vec_helper_.add(ball.getVelocity());
				vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));
				noise_.setPolarCoordinates(k_max, vec_helper_.getAngle());
				vec_helper_.add(noise_);
				ball.setVelocity(vec_helper_);
			}
			
		} else {
			
			noise_.setPolarCoordinates(calculateRandom(0, k_max), calculateRandom(-180, 180));
			vec_helper_.add(noise_);
			
			vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallAccelMax()));
			vec_helper_.add(ball.getVelocity());
			vec_helper_.setDistance(Math.min(vec_helper_.getDistance(), sp.getBallSpeedMax()));	
			
			ball.setVelocity(vec_helper_);
		}
	}
	
	
	public static void simulateNoisyTurn(Player player, Turn turn, ServerParameters sp) {
		
			// r is uniform in [-playerRand, playerRand] and scales the commanded moment by (1 +
			// r).
			double r = calculateRandom(-sp.getPlayerRand(), sp.getPlayerRand());
			
			double turnangle = getNoisyTurnAngle(r, player, turn, sp);
			double body_dir = Calculation.normalizeAngle(player.getBodyFacingDirection() + turnangle);
			
			player.setBodyFacingDirection(body_dir);
	}
	
	
	private static double getNoisyTurnAngle(double r, Player player, Turn turn, ServerParameters sp) {
		
		// Higher speed damps the turn. For example, moment 90, r 0, inertia moment 5 and speed 0.2
		// give 90 / (1 + 1) = 45 degrees.
		return ( ((1.0 + r) * turn.getMoment()) / (1.0 + sp.getInertiaMoment(player.getPlayerType()) * player.getVelocity().getDistance()) );
	}
	
	
	public static void actualizeNoisyPlayer(Player player, ServerParameters sp) {
		// The noise bound grows with speed, so a standing player gets no movement noise.
		double r_max = sp.getPlayerRand() * player.getVelocity().getDistance();
		
		noise_.setPolarCoordinates(calculateRandom(0, r_max), calculateRandom(-180, 180));
		
		player.getVelocity().writeInto(vec_helper_);	
		vec_helper_.add(noise_);
		player.setVelocity(vec_helper_);
		
		// The position advances by the already noisy velocity, and only then is the velocity
		// decayed, matching the order in actualizeNoisyBall.
		player.getPosition().writeInto(vec_helper_);
		vec_helper_.add(player.getVelocity());
		player.setPosition(vec_helper_);
		
		player.getVelocity().writeInto(vec_helper_);
		vec_helper_.multiply(sp.getPlayerDecay(player.getPlayerType()));
		player.setVelocity(vec_helper_);
	}
	
	
	public static void actualizeNoisyBall(Ball ball, ServerParameters sp, boolean max_noise) {
		
		// The noise bound is proportional to the current speed. For example, ballRand 0.05 and
		// speed 2 give r_max 0.1.
		double r_max = sp.getBallRand() * ball.getVelocity().getDistance();
		
		ball.getVelocity().writeInto(vec_helper_);

		if(max_noise){
			
			if(evaluate_direction_){
				noise_.setPolarCoordinates(r_max, direction_);
			} else {
				// Noise along the ball's own heading lengthens the velocity by the full r_max,
				// which gives the farthest reachable point in the direction of travel.
				noise_.setPolarCoordinates(r_max, vec_helper_.getAngle());
			}
			
		} else {
			
			noise_.setPolarCoordinates(calculateRandom(0, r_max), calculateRandom(-180, 180));
		}
		
		vec_helper_.add(noise_);
		ball.setVelocity(vec_helper_);
		
		// The move uses the noisy velocity before decay. Swapping these two steps would shorten
		// every step by the decay factor.
		ball.getPosition().writeInto(vec_helper_);
		vec_helper_.add(ball.getVelocity());
		ball.setPosition(vec_helper_);
		
		ball.getVelocity().writeInto(vec_helper_);
		vec_helper_.multiply(sp.getBallDecay());
		ball.setVelocity(vec_helper_);
	}
	
	
	private static double calculateRandom(double min, double max) {
		// Swapping the bounds makes argument order irrelevant, so (5, -5) behaves like (-5, 5).
		// The result lies in [min, max) because nextDouble is in [0, 1).
		if(min > max) {
			double new_min = max;
			max = min;
			min = new_min;
		}
		
		return ( ((max - min) * random_.nextDouble()) + min );
	}

	
	public static double getMaxKickAccelerationNoise(Player player, Ball ball, Kick kick, ServerParameters sp) {	
		// dir_diff is the absolute angle of the ball relative to the body, in radians, so dividing
		// by PI maps 0 to 180 degrees onto 0 to 1. dist_ball is the gap between the ball's surface
		// and the player's surface.
		double dir_diff  = Math.toRadians( Math.abs(player.getBodyAngleToPoint(ball.getPosition())) );
		double dist_ball = ball.getPosition().distance(player.getPosition()) - sp.getBallSize() - sp.getPlayerSize(player.getPlayerType());
		
		// For example, a ball straight ahead (dir_diff 0) at half the kickable margin gives
		// pos_rate = 0.5 + 0.25 * 0.5 = 0.625. The whole bound then scales with kick power
		// relative to maxpower.
		double pos_rate   = 0.5 + 0.25 * (dir_diff/Math.PI + dist_ball/sp.getKickableMargin(player.getPlayerType()));
		double speed_rate = 0.5 + 0.5  * (ball.getVelocity().getDistance()/(sp.getBallSpeedMax()*sp.getBallDecay()));		
		double max_rand   = sp.getKickRand(player.getPlayerType()) * (kick.getPower()/sp.getMaxpower()) * (pos_rate + speed_rate);
		
		/*noise radius must not be negative*/
		return (Math.abs(max_rand));
	}
	
	
	/*assumes that the ball will be out of kickrange and really be on the given line in the next cycle (can be different from the true point)*/
	public static double calculateBallOnLineProbablility(Ball ball, Player player, Command command, int cycles, 
															SafeVector2D start, SafeVector2D end, ServerParameters sp){
		// Clearing the flag makes the maximal noise below point along the ball's own direction.
		evaluate_direction_ = false;
		
		// Only kicks and tackles are handled; other command types return 0 before any copy is
		// made.
		if(command.getType() != Command.KICK_COMMAND && command.getType() != Command.TACKLE_COMMAND) // only kick and tackle
			return 0.0;
		
		ball.writeInto(ball_helper_);
		ball.writeInto(ball_helper2_);
		
		
		//check precondition (true point has to be on the line)
		ball_helper_.simulate(command, player, sp);
		
		// ball_helper_ receives the noise-free command, and ball_helper2_ receives maximal kick or
		// tackle noise along its velocity.
		if(command.getType() == Command.KICK_COMMAND){
			simulateNoisyKick(ball_helper2_, player, (Kick)command, sp, true);
		} else {	
			simulateNoisyTackleOrFoul(player, ball_helper2_, (Tackle)command, true, sp);
		}
		
		// A point one velocity step ahead defines line_. Its crossing with the target line becomes
		// the circle centre.
		ball_helper_.getPosition().writeInto(vec_helper_);
		vec_helper_.add(ball_helper_.getVelocity());
		double vel_direction = ball_helper_.getPosition().angleToDestination(vec_helper_);
		
		line_.reconfigure(ball_helper_.getPosition(), vec_helper_);
		line2_.reconfigure(start, end);
		
		line_.intersect(line2_, vec_helper_);
		circle_.setCenter(vec_helper_);
		double direction = ball_helper_.getPosition().angleToDestination(vec_helper_);
		
		// If the crossing point does not lie in the direction of travel (for example, it lies
		// behind the ball, 180 degrees off), the ball cannot reach the line and 0 is returned.
		if(Math.abs(Calculation.normalizeAngle(vel_direction-direction)) > 0.01){
			return 0.0;
		}
		
		//calculate maximal and minimal point
		for(int cycle = 0; cycle < cycles; cycle++) {
			// Both copies advance the same number of cycles, and the noisy one takes maximal noise
			// each cycle, so pos_error grows with cycles.
			ball_helper_.actualize(sp); // true future position
			actualizeNoisyBall(ball_helper2_, sp, true); // noisy positions
		}
		
		double pos_error = ball_helper2_.getPosition().distance(ball_helper_.getPosition());
		
		// The circle around the crossing point has a radius equal to the predicted position error.
		circle_.setRadius(pos_error);
		circle_.getCenter(vec_helper_);

		IntersectionPoints points = circle_.intersectLine(line2_);

		// A tangent or missed circle gives fewer than two points, and the result is 0.
		if(points.getIntersectionPointsCount() != 2){
			return 0.0;
			
		} else {
			
			points.writeIntersectionPointInto(0, vec_helper_);
			points.writeIntersectionPointInto(1, vec_helper2_);
			
			// If both points lie on the same side of end and each is farther than the segment
			// length from start or end, both lie on the extension past one end of the segment, so
			// 0 is returned.
			double line_length = start.distance(end);
			double max_dist1 = Math.max(vec_helper_.distance(start), vec_helper_.distance(end));
			double max_dist2 = Math.max(vec_helper2_.distance(start), vec_helper2_.distance(end));
			
			double angle1 = vec_helper_.angleToDestination(end);
			double angle2 = vec_helper2_.angleToDestination(end);
					
			//if intersection points are not on the line (circle lies completely outside the line)
			if(Math.abs(Calculation.normalizeAngle(angle1 - angle2)) < 0.000001 && max_dist1 > line_length && max_dist2 > line_length){
				return 0.0;	
			}
			
			/* probability for line between minimal and maximal point is returned */
			circle_.getCenter(vec_helper3_);
			
			//find minimal and maximal point from circle center
			double end_dist = vec_helper3_.distance(end);
			// Distances from the centre are turned into signed positions along the line. When
			// start and end lie on opposite sides of the centre, sign becomes -1, so end-side
			// positions are negative and start-side positions positive.
			double start_dist = vec_helper3_.distance(start);
			
			double end_angle = vec_helper3_.angleToDestination(end);
			double start_angle = vec_helper3_.angleToDestination(start);
			
			double vec_dist = pos_error;
			double vec2_dist = pos_error;
			
			double vec_angle = vec_helper3_.angleToDestination(vec_helper_);
			double vec2_angle = vec_helper3_.angleToDestination(vec_helper2_);
			
			//modify center point distance depending if its on the ball side of the line or the opponent side
			double sign = 1.0;
			if(Math.abs(Calculation.normalizeAngle(end_angle - start_angle)) > 0.01){
				sign = -1.0;
				end_dist *= sign;
			}
	
			if(Math.abs(Calculation.normalizeAngle(vec_angle - end_angle)) < 0.01){
				vec_dist *= sign;
			} else {
				vec_dist *= -sign;
			}
	
			if(Math.abs(Calculation.normalizeAngle(vec2_angle - end_angle)) < 0.01){
				vec2_dist *= sign;
			} else {
				vec2_dist *= -sign;
			}
			
			//evaluate existent minimal and maximal point
			if(vec_helper_.distance(end) < vec_helper2_.distance(end)){
				// The integration range is the error span [-pos_error, pos_error], clipped to the
				// segment. For example, with pos_error 2, end 3 away and start 1 away on opposite
				// sides: end_dist -3 becomes max(-3, -2) = -2, and start_dist becomes min(1, 2) =
				// 1, so the range is [-2, 1].
				end_dist = Math.max(end_dist, vec_dist);
				start_dist = Math.min(start_dist, vec2_dist);
			} else {
				end_dist = Math.max(end_dist, vec2_dist);
				start_dist = Math.min(start_dist, vec_dist);
			}
	
			//integrate over the gauss distribution
			double step = pos_error/500;
			double area = 0.0;
			double sigma = pos_error/6;

			for(double dist = end_dist; dist <  start_dist; dist += step){
				area += Calculation.gauss(dist, sigma) * step;
			}
			
			return area;
		}
	}
	
	
	/*assumes that the ball will be out of kickrange and really be on the given line in the next cycle (can be different from the true point)*/
	public static double calculateTackleBallProbability(Ball ball, Player player, Tackle tackle, int cycles, SafeVector2D start, SafeVector2D end, ServerParameters sp){
		// Same steps as calculateBallOnLineProbablility, but for a tackle only and with no command
		// type check.
		evaluate_direction_ = false;

		ball.writeInto(ball_helper_);
		ball.writeInto(ball_helper2_);
		
		//check precondition (true point has to be on the line)
		ball_helper_.simulate(tackle, player, sp);
		// ball_helper_ stays noise-free while ball_helper2_ takes maximal tackle noise; the error
		// circle below depends on this pairing.
		simulateNoisyTackleOrFoul(player, ball_helper2_, tackle, true, sp);

		ball_helper_.getPosition().writeInto(vec_helper_);
		vec_helper_.add(ball_helper_.getVelocity());
		double vel_direction = ball_helper_.getPosition().angleToDestination(vec_helper_);
		
		line_.reconfigure(ball_helper_.getPosition(), vec_helper_);
		line2_.reconfigure(start, end);
		
		line_.intersect(line2_, vec_helper_);
		circle_.setCenter(vec_helper_);
		double direction = ball_helper_.getPosition().angleToDestination(vec_helper_);
		
		if(Math.abs(Calculation.normalizeAngle(vel_direction-direction)) > 0.01){
			return 0.0;
		}
		
		//calculate maximal error point on the line
		for(int cycle = 0; cycle < cycles; cycle++) {
			ball_helper_.actualize(sp); // true future position
			actualizeNoisyBall(ball_helper2_, sp, true); // noisy positions
		}
		
		double pos_error = ball_helper2_.getPosition().distance(ball_helper_.getPosition());
		
		circle_.setRadius(pos_error);
		circle_.getCenter(vec_helper_);

		IntersectionPoints points = circle_.intersectLine(line2_);

		// Fewer than two crossings of the error circle with the target line give 0.
		if(points.getIntersectionPointsCount() != 2){
			return 0.0;
			
		} else {
			
			points.writeIntersectionPointInto(0, vec_helper_);
			points.writeIntersectionPointInto(1, vec_helper2_);
			
			double line_length = start.distance(end);
			double max_dist1 = Math.max(vec_helper_.distance(start), vec_helper_.distance(end));
			double max_dist2 = Math.max(vec_helper2_.distance(start), vec_helper2_.distance(end));
			
			double angle1 = vec_helper_.angleToDestination(end);
			double angle2 = vec_helper2_.angleToDestination(end);
					
			//if intersection points are not on the line (circle lies completely outside the line)
			if(Math.abs(Calculation.normalizeAngle(angle1 - angle2)) < 0.000001 && max_dist1 > line_length && max_dist2 > line_length){
				return 0.0;	
			}
			
			/* probability for line between minimal and maximal point is returned */
			circle_.getCenter(vec_helper3_);
			
			//find minimal and maximal point from circle center
			double end_dist = vec_helper3_.distance(end);
			double start_dist = vec_helper3_.distance(start);
			
			double end_angle = vec_helper3_.angleToDestination(end);
			double start_angle = vec_helper3_.angleToDestination(start);
			
			double vec_dist = pos_error;
			double vec2_dist = pos_error;
			
			double vec_angle = vec_helper3_.angleToDestination(vec_helper_);
			double vec2_angle = vec_helper3_.angleToDestination(vec_helper2_);
			
			//modify center point distance depending if its on the ball side of the line or the opponent side
			double sign = 1.0;
			if(Math.abs(Calculation.normalizeAngle(end_angle - start_angle)) > 0.01){
				sign = -1.0;
				end_dist *= sign;
			}
	
			if(Math.abs(Calculation.normalizeAngle(vec_angle - end_angle)) < 0.01){
				vec_dist *= sign;
			} else {
				vec_dist *= -sign;
			}
	
			if(Math.abs(Calculation.normalizeAngle(vec2_angle - end_angle)) < 0.01){
				vec2_dist *= sign;
			} else {
				vec2_dist *= -sign;
			}
			
			//evaluate existent minimal and maximal point
			if(vec_helper_.distance(end) < vec_helper2_.distance(end)){
				end_dist = Math.max(end_dist, vec_dist);
				start_dist = Math.min(start_dist, vec2_dist);
			} else {
				end_dist = Math.max(end_dist, vec2_dist);
				start_dist = Math.min(start_dist, vec_dist);
			}
	
			//integrate over the gauss distribution
			double step = pos_error/500;
			double area = 0.0;
			double sigma = pos_error/6;

			for(double dist = end_dist; dist <  start_dist; dist += step){
				area += Calculation.gauss(dist, sigma) * step;
			}
			
			return area;
		}
	}
	
	
	/*distance between the noise-free and the maximally noisy ball position after the given number of cycles*/
	public static double predictMaxBallPositionError(Kick kick, Ball ball, Player player, int cycles, ServerParameters sp){
		// Here ball_helper_ is the noisy copy and ball_helper2_ is the noise-free one, the reverse
		// of the other estimate methods.
		evaluate_direction_ = false;
		
		ball.writeInto(ball_helper_);
		ball.writeInto(ball_helper2_);
		
		// With cycles 0 the kick is skipped and both copies stay equal to the input, so the result
		// is 0. With cycles 1, one kick and one move are applied.
		if(cycles > 0) {
			simulateNoisyKick(ball_helper_, player, kick, sp, true);
			ball_helper2_.simulate(kick, player, sp);
		}
			
		// Each cycle moves the noisy copy with maximal noise along its heading and the reference
		// copy without noise, so the returned gap is the largest error reachable after that many
		// cycles.
		for(int cycle = 1; cycle <= cycles; cycle++) {
			actualizeNoisyBall(ball_helper_, sp, true);
			ball_helper2_.actualize(sp);
		}
		
		return (ball_helper2_.getPosition().distance(ball_helper_.getPosition()));
	}
}
