/*
 * Plans one dribbling step for the player who has the ball. It picks a target point, works out a
 * kick velocity that keeps the ball within kicking range while the player dashes after it, and
 * simulates on copies whether the player stays fastest to the ball. The check* methods set
 * direction_ and test it through enemyCantInterceptDribbleToDestination, which gets the velocity
 * from setDirbbleKickVel, replays kick, turn and dash cycles in simulateDribbleKick, and asks
 * FastestTo for the result. Results live in reused fields (scratch vectors, desired_velocity_,
 * dribble_dash_pos, collision_distances_, container_), so callers must read the getters and
 * mustTurn/mustKick right after the check that set them. init must run before any method that
 * reads the server parameters.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Arrays;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Dash;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.model.ServerNoiseMovementModel;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.calculations.DribbleDirectionCalculation;

public class DribbleC implements SingleInstance {

	/**
	 * Scratch vectors shared by most methods; whatever one call leaves in them is overwritten by
	 * the next.
	 */
	private Vector2D dummy_vector_ = new Vector2D();
	private Vector2D dummy_vector2_ = new Vector2D();
	private Vector2D pos_to_go_ = new Vector2D(); // position the dribbling
													// player is heading for
	private Vector2D dodge_pos_to_go_ = new Vector2D();
	/**
	 * Point 100 units along or against the body direction, used as a dribble target and as the far
	 * end of the dash line.
	 */
	private Vector2D body_pos_to_go_ = new Vector2D();
	/**
	 * Result of setDirbbleKickVel: the ball velocity the next kick should produce;
	 * simulateDribbleKick may shrink it in place.
	 */
	private Vector2D desired_velocity_ = new Vector2D();

	/**
	 * Target point, not a unit vector, that simulateDribbleKick turns the player toward; each
	 * check* method writes it before testing.
	 */
	private Vector2D direction_ = new Vector2D();

	/**
	 * Result of calculateDashPosition: the absolute point the dribble dash aims at.
	 */
	private Vector2D dribble_dash_pos = new Vector2D();

	/**
	 * Filled by lowlevel_calc_ with the widest enemy-free sector; only its mid direction is read
	 * here.
	 */
	private CircularSector widest_angle_ = new CircularSector(SafeVector2D.ZERO, 0, 1, 90.0);
	private Line dummy_line_ = new Line();
	private Circle dummy_circle_ = new Circle(new Vector2D(0, 0), 5);

	/**
	 * Copy of the world state that simulateDribbleKick advances, so the caller's state is left as
	 * it was.
	 */
	private WorldState dummy_world_state_ = new WorldState();
	private Ball dummy_ball_ = new Ball();
	private Player dummy_player_ = new Player();
	private Player second_dummy_player_ = new Player();
	private Player next_player_ = new Player();
	private Ball next_ball_ = new Ball();

	/**
	 * Shared result array of calculateBallCollisionDistance, overwritten on every call.
	 */
	private Double[] collision_distances_ = new Double[2];

	private FastestTo fastestTo_;
	private LowlevelCalc lowlevel_calc_;
	private ServerParameters parameters_;
	private Dribble execution_;

	/**
	 * Reused by the dash, kick and intercept simulations; its main command is only valid until the
	 * next such call.
	 */
	private PlayerCommandContainer container_ = new PlayerCommandContainer();

	private final static Dash dash100_ = new Dash(100);
	private final static Dash dash100b_ = new Dash(-100);

	private boolean backward_ = false;
	private boolean must_turn_ = false;
	/**
	 * Copied from must_freeze_ball on a successful dribble check, and set by
	 * badDribbleBallPosition.
	 */
	private boolean must_kick_ = false;

	private boolean slow_dribble_ = false;

	private int save_cycles_ = 2; // additional cycles the enemies must not be
									// able to intercept the dribble

	private ArrayList<Player> enemies_ = new ArrayList<Player>();

	/**
	 * Rebuilt by saveBallDribble: enemies predicted one intercept step ahead, and those of them
	 * that could then kick the ball.
	 */
	private ArrayList<Player> very_near_enemies_ = new ArrayList<Player>();
	private ArrayList<Player> near_enemies_ = new ArrayList<Player>();

	public final static double BORDER_DIST_BACK = 1.5;
	private final static double VELOCITY_TOLERANCE = 0.1;

	/**
	 * Half-width in degrees of the sector searched for a normal dodge.
	 */
	private final static double DODGE_ANGLE = 60;

	private DribbleDirectionCalculation dribble_dir_calc_;

	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		execution_ = single_instance_storage.getExecution();
		lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
		parameters_ = single_instance_storage.getServerParameters();

		// FastestTo is built from the same calculator and parameters, so it only works after these
		// two are set.
		fastestTo_ = new FastestTo(lowlevel_calc_, parameters_);
		dribble_dir_calc_ = new DribbleDirectionCalculation();
	}

	/**
	 * Five cycles at the player type's top speed; e.g. a top speed of 1.2 gives a search radius of
	 * 6.
	 */
	public double getDodgeDistance(Player player) {
		return parameters_.getPlayerSpeedMax(player.getPlayerType()) * 5;
	}

	public void setSlowDribbling(boolean slow) {
		slow_dribble_ = slow;

	}

	public void setFastestToDribblingCycles(int additional_save_cycles) {
		// Margin in cycles handed to FastestTo by the dodge, back and pos-to-go checks;
		// checkDribbleBFD uses one more.
		save_cycles_ = additional_save_cycles;
	}

	public void setPosToGo(double x, double y) {
		pos_to_go_.setCoordinates(x, y);
	}

	public Vector2D getDribblePos() {
		return dribble_dash_pos;
	}

	public Vector2D getDirection() {
		return direction_;
	}

	public Vector2D getDesiredVelocity() {
		return desired_velocity_;
	}

	public ArrayList<Player> getVeryNearEnemies() {
		return very_near_enemies_;
	}

	public ArrayList<Player> getNearEnemies() {
		return near_enemies_;
	}

	public boolean mustTurn() {
		return must_turn_;
	}

	public boolean mustKick() {
		return must_kick_;
	}

	/**
	 * Returns the shortest one-cycle displacement over three consecutive full-power dashes (power
	 * 100, or -100 backward), simulated on a copy so the given player is not changed. Taking the
	 * minimum keeps the estimate to what the player covers in every one of those cycles.
	 */
	public double calculateMaxDashDistance(Player player, boolean backward) {
		Dash dash = dash100_;

		if (backward)
			dash = dash100b_;

		player.writeInto(dummy_player_);

		double distance = Double.MAX_VALUE;

		for (int i = 0; i < 3; i++) {
			dummy_player_.writeInto(second_dummy_player_);
			dummy_player_.simulateDash(dash, parameters_);
			dummy_player_.actualize(parameters_);

			dummy_player_.getPosition().writeInto(dummy_vector_);
			// Vector between the positions after and before this cycle's dash; its length is the
			// step.
			Vector2D.vector(dummy_player_.getPosition(), second_dummy_player_.getPosition(), dummy_vector_);
			distance = Math.min(distance, dummy_vector_.getDistance());
		}

		return distance;

	}

	/**
	 * calculates the max kickable ball distance; this distance can be distant
	 * to the ball;
	 */
	private double calculateBallDistancetoMaxKickCircle(Player player, Ball ball, Vector2D direction) {
		double kickable_dist = 0;

		// determine intersection of kickcircle with the newly created line;
		direction.writeInto(dummy_vector_);
		// Builds a line through the ball parallel to player-to-destination, by taking ball +
		// (destination - player) as its second point.
		dummy_vector_.subtract(player.getPosition());
		dummy_vector_.add(ball.getPosition());

		dummy_line_.reconfigure(ball.getPosition(), dummy_vector_);

		dummy_circle_.setCenter(player.getPosition());
		// The player's kick range shrunk by 0.1, so the chosen point stays inside kickable range.
		dummy_circle_.setRadius(parameters_.getMaxKickDistance(player.getPlayerType()) - 0.1);

		IntersectionPoints points = dummy_circle_.intersectLine(dummy_line_);

		// if only one intersectionpoint, return 0; we have no way to guarantee
		// a possible kick
		if (points.getIntersectionPointsCount() <= 1)
			return 0;

		// if two intersection points, we take the intersectionpoint nearer to
		// the destination
		if (points.getIntersectionPointsCount() == 2) {
			points.writeIntersectionPointInto(0, dummy_vector_);
			points.writeIntersectionPointInto(1, dummy_vector2_);

			if (dummy_vector_.distance(direction) < dummy_vector2_.distance(direction)) {
				dummy_vector_.writeInto(dummy_vector2_);
			}
		}

		// dummy_vector2_ now holds the intersection nearer the destination; its distance from the
		// ball is how far the ball may roll that way and stay kickable.
		kickable_dist = ball.getPosition().distance(dummy_vector2_);

		// if player is nearer to his
		// intersectionpoint near the ball, the calculation of kickable ball distance
		// failed. this only happens, if the player has a really high angle (like
		// 160°) relative to the new line.
		if (player.getPosition().distance(ball.getPosition()) > player.getPosition().distance(dummy_vector_)) {
			// Both intersection points lie on the circle, so this test holds exactly when the ball
			// is farther from the player than the reduced kick radius.
			kickable_dist = 0;
		}

		return kickable_dist;
	}

	/**
	 * Computes desired_velocity_ toward destination, measured from the player's position one cycle
	 * ahead with no command applied. If one dash covers more than the ball may roll while
	 * kickable, that roll distance becomes the speed; otherwise it searches how many cycles of
	 * ball decay fit. Then it adjusts for a collision with the player, limits the change to the
	 * ball's maximum acceleration, trims 0.0001 so the length stays just under the limit, and
	 * halves it for slow dribbling.
	 */
	public void setDirbbleKickVel(Player player, Ball ball, Vector2D destination, boolean backward) {

		player.writeInto(next_player_);
		next_player_.actualize(parameters_);

		int cycles = 0;
		double angle = next_player_.getPosition().angleToDestination(destination);
		double max_dist = calculateBallDistancetoMaxKickCircle(next_player_, ball, destination);

		double max_dash_distance = calculateMaxDashDistance(next_player_, backward);

		boolean vel_set = false;

		// if max_dist 0 we have no possible kick angles and the velocity does
		// not change
		if (max_dist == 0)
		{
			ball.getVelocity().writeInto(desired_velocity_);
			return;
		}

		// if maxdash dist > maxkick dist, he velocity will directly be the
		// maxdist velocity
		if (max_dash_distance > max_dist) {
			// Example: max_dist 0.8 with a dash of 1.0 gives speed 0.8 toward the destination.
			desired_velocity_.setPolarCoordinates(max_dist, angle);
			vel_set = true;
		}

		if (!vel_set) {
			// the ball has more room than one dash; search the number of cycles
			// the decaying ball stays within the kickable distance
			double tolerance = 0;
			double kick_velocity = 0;

			// tolerance is the room beyond one dash; the loop counts cycles while the summed speed
			// surplus of the needed start velocity over max_dash_distance stays within it, each
			// pass recomputing desired_velocity_ for one more cycle.
			tolerance = max_dist - max_dash_distance;
			kick_velocity = max_dash_distance;
			cycles = 0;

			for (double decay = 0; decay <= tolerance; decay += desired_velocity_.getDistance()
					- dummy_vector_.getDistance()) {
				cycles++;
				dummy_vector_.setPolarCoordinates(kick_velocity, angle);
				calculateStartOfEndVelocity(dummy_vector_, ball, cycles);
			}

			// see if velocity from calculateStartOfEndvelocity can be kicked;
			// we can take also the next lower velocity.
			if (cycles - 1 > 0) {
				// With two or more passes, desired_velocity_ is recomputed from dummy_vector_ for
				// cycles - 1 cycles; after one pass it falls back to a single dash distance.
				dummy_vector2_.setPolarCoordinates(max_dash_distance, angle);
				calculateStartOfEndVelocity(dummy_vector_, ball, cycles - 1);
			} else {
				desired_velocity_.setPolarCoordinates(max_dash_distance, angle);
			}
		}

		// May shorten desired_velocity_ when the ball would hit the player during the next cycle.
		checkPossibleBallCollision(next_player_, ball, max_dist, destination);

		// The limit applies to the change of velocity, not the result: ball velocity (0.5, 0) and
		// desired (0.5, 2) give a change of length 2, which is cut to the maximum acceleration
		// before the ball velocity is added back.
		desired_velocity_.subtract(ball.getVelocity());

		// if necessary velocity is
		// bigger than acceleration, we are not able to reach the desired
		// velocity; so we need to reduce the velocity;
		if (desired_velocity_.getDistance() > parameters_.getBallAccelMax()) {
			desired_velocity_.setDistance(parameters_.getBallAccelMax());
		}

		desired_velocity_.add(ball.getVelocity());

		desired_velocity_.setDistance(desired_velocity_.getDistance() - 0.0001);

		if (slow_dribble_)
			desired_velocity_.setDistance(desired_velocity_.getDistance() / 2);
	}

	/**
	 * Writes into desired_velocity_ the start velocity whose decay over the given cycles ends at
	 * desired_vel's speed. Example: if a start speed of 1.0 is predicted to decay to 0.9,
	 * percentage is 0.9 and desired_velocity_ gets length 1.0 / 0.9, about 1.11.
	 */
	private void calculateStartOfEndVelocity(Vector2D desired_vel, Ball ball, int cycles) {
		desired_vel.writeInto(desired_velocity_);
		ball.writeInto(dummy_ball_);
		dummy_ball_.setVelocity(desired_vel);

		dummy_ball_.predict(parameters_, cycles);

		double percentage = dummy_ball_.getVelocity().getDistance() / desired_vel.getDistance();

		desired_velocity_.divide(percentage);
	}

	/**
	 * Moves a ball copy one cycle at desired_velocity_; if it ends within player size plus ball
	 * size of the player, desired_velocity_'s length becomes a collision distance along
	 * player-to-destination: the far one when below max_dist, otherwise the near one.
	 */
	private void checkPossibleBallCollision(Player player, Ball ball, double max_dist, Vector2D destination) {
		ball.writeInto(dummy_ball_);
		dummy_ball_.setVelocity(desired_velocity_);
		dummy_ball_.actualize(parameters_);

		double collision_distance = parameters_.getPlayerSize(player.getPlayerType()) + parameters_.getBallSize();

		// if the ball collides with player, the kick of velocity will be nearer
		// than the predicted velocity; this calculates the distance of ball on
		// its way to the destination
		if (player.getPosition().distance(dummy_ball_.getPosition()) < collision_distance) {
			Double[] collision = calculateBallCollisionDistance(player, ball, destination);

			if (collision[1] < max_dist) {
				desired_velocity_.setDistance(collision[1]);
			} else {
				desired_velocity_.setDistance(collision[0]);
			}
		}
	}
	

	/**
	 * Intersects the line from the player through the point direction with a circle of player size
	 * plus ball size around the ball, returning the two distances from the player in ascending
	 * order. Without two intersections it returns MAX_VALUE then MIN_VALUE, which makes the
	 * interval test in calculateDashPosition fail. The array returned is the shared
	 * collision_distances_ field.
	 */
	private Double[] calculateBallCollisionDistance(Player player, Ball ball, Vector2D direction) {
		double radius = parameters_.getPlayerSize(player.getPlayerType()) + parameters_.getBallSize();

		dummy_circle_.reconfigure(ball.getPosition(), radius);

		dummy_line_.reconfigure(player.getPosition(), direction);

		IntersectionPoints points = dummy_circle_.intersectLine(dummy_line_);

		if (points.getIntersectionPointsCount() == 2) {
			points.writeIntersectionPointInto(0, dummy_vector_);
			points.writeIntersectionPointInto(1, dummy_vector2_);

			collision_distances_[0] = dummy_vector_.distance(player.getPosition());
			collision_distances_[1] = dummy_vector2_.distance(player.getPosition());

			Arrays.sort(collision_distances_);
		} else {
			collision_distances_[0] = Double.MAX_VALUE;
			collision_distances_[1] = Double.MIN_VALUE;
		}
		return collision_distances_;
	}

	/**
	 * True, with pos_to_go_ set, when the heading from the player to the point is within 20
	 * degrees of the zero heading that setDribbleDirStraightAhead aims along; otherwise pos_to_go_
	 * keeps its value.
	 */
	public boolean setBestDribbleDirInDangerousZone(Player player, Vector2D stratetig_pos) {
		if (Math.abs(player.getPosition().angleToDestination(stratetig_pos)) < 20) {
			stratetig_pos.writeInto(pos_to_go_);
			return true;
		}

		return false;
	}

	/**
	 * Same test as the dangerous zone with a 45 degree limit.
	 */
	public boolean setBestDribbleDirInBuildUpZone(Player player, Vector2D stratetig_pos) {
		if (Math.abs(player.getPosition().angleToDestination(stratetig_pos)) < 45) {
			stratetig_pos.writeInto(pos_to_go_);
			return true;
		}

		return false;
	}

	public void setDribbleDirStraightAhead(Player player) {
		// Target 50 units along the x axis from the player.
		dummy_vector_.setCoordinates(50, 0);
		dummy_vector_.add(player.getPosition());
		dummy_vector_.writeInto(pos_to_go_);
	}

	public void setDribbleDirGoal(Player player) {
		FieldLocations.getEnemyGoal().writeInto(pos_to_go_);
	}

	public void setDribblePositionToGo(SafeVector2D position) {
		position.writeInto(pos_to_go_);
	}

	public boolean setBestDribbleDirInPressingZone(Player player, Vector2D stratetic_pos) {
		// Accepts within 90 degrees, or at any heading once the point is under 5 units away.
		if (Math.abs(player.getPosition().angleToDestination(stratetic_pos)) < 90) {
			stratetic_pos.writeInto(pos_to_go_);
			return true;
		}
		if (player.getPosition().distance(stratetic_pos) < 5) {
			stratetic_pos.writeInto(pos_to_go_);
			return true;
		}

		return false;
	}

	public boolean setBestDribbleDirInAttackingZone(Player player, Vector2D stratetic_pos) {
		// 45 degrees, or any heading within 3 units.
		if (Math.abs(player.getPosition().angleToDestination(stratetic_pos)) < 45) {
			stratetic_pos.writeInto(pos_to_go_);
			return true;
		}
		if (player.getPosition().distance(stratetic_pos) < 3) {
			stratetic_pos.writeInto(pos_to_go_);
			return true;
		}

		return false;
	}
	
	private void setDodgeDirection(int abstraction, WorldState world_state, boolean wide_range)
	{
		// Dodge target 20 units from the player toward the heading DribbleDirectionCalculation
		// rates best.
		double dir = dribble_dir_calc_.getDribbleBestDirection(world_state, abstraction, parameters_);
		dodge_pos_to_go_.setPolarCoordinates(20, dir);
		Player player = world_state.getPlayer(abstraction);
		dodge_pos_to_go_.add(player.getPosition());

	}

	/**
	 * Border dodge: finds the widest enemy-free sector within 11 units, bounded 45 degrees either
	 * side of the heading to the field center, and aims 20 units along its middle. Unlike
	 * setNormalDodgeDirection it leaves direction_ unchanged.
	 */
	public void setBorderPosToGo(int abstraction, WorldState world_state) {
		System.out.println("Border");
		Player player = world_state.getPlayer(abstraction);

		enemies_.clear();
		for (Player enemy : world_state.getEnemyPlayers()) {
			enemies_.add(enemy);
		}

		double angle = 45;
		double distance = 11;

		// Sector edges are passed as points 1 unit from the player at the two bounding headings.
		dummy_vector_.setPolarCoordinates(1, Calculation.normalizeAngle(-angle
				+ player.getPosition().angleToDestination(FieldLocations.getFieldCenter())));
		dummy_vector2_.setPolarCoordinates(1, Calculation.normalizeAngle(angle
				+ player.getPosition().angleToDestination(FieldLocations.getFieldCenter())));

		dummy_vector_.add(player.getPosition());
		dummy_vector2_.add(player.getPosition());

		System.out.println("w zum center:" + player.getPosition().angleToDestination(FieldLocations.getFieldCenter()));

		lowlevel_calc_.getDirectionOfWidestAngle(player.getPosition(), enemies_, dummy_vector_, dummy_vector2_,
				distance, widest_angle_);

		dodge_pos_to_go_.setPolarCoordinates(20, widest_angle_.getMidDirection());
		dodge_pos_to_go_.add(player.getPosition());

	}

	public void setNormalDodgeDirection(int abstraction, WorldState world_state, boolean wide_range) {
		double distance = 0;
		Player player = world_state.getPlayer(abstraction);

		enemies_.clear();
		for (Player enemy : world_state.getEnemyPlayers()) {
			enemies_.add(enemy);
		}

		if (wide_range) {
			// Wide range: a full 360 degree search up to the visible distance, centered on the
			// heading to pos_to_go_.
			distance = parameters_.getVisibleDistance();
			lowlevel_calc_.getDirectionOfWidestAngles360(player.getPosition(), enemies_, distance,
					player.getPosition().angleToDestination(pos_to_go_), widest_angle_);
		} else {
			// Narrow range: DODGE_ANGLE either side of the heading to pos_to_go_, up to the dodge
			// distance.
			distance = getDodgeDistance(player);

			dummy_vector_.setPolarCoordinates(1,
					Calculation.normalizeAngle(-DODGE_ANGLE + player.getPosition().angleToDestination(pos_to_go_)));
			dummy_vector2_.setPolarCoordinates(1,
					Calculation.normalizeAngle(DODGE_ANGLE + player.getPosition().angleToDestination(pos_to_go_)));

			dummy_vector_.add(player.getPosition());
			dummy_vector2_.add(player.getPosition());

			lowlevel_calc_.getDirectionOfWidestAngle(player.getPosition(), enemies_, dummy_vector_, dummy_vector2_,
					distance, widest_angle_);
		}

		dodge_pos_to_go_.setPolarCoordinates(20, widest_angle_.getMidDirection());
		dodge_pos_to_go_.add(player.getPosition());
		
		dodge_pos_to_go_.writeInto(direction_);
	}

	public boolean atFieldBorder(Ball ball, double distance) {

		// ball within area 10: not at the border
		if (FieldAreas.isWithin(ball.getPosition(), 10))
			return false;

		// ball within area 14 and far enough inside the inner field: not at the
		// border
		if (FieldAreas.isWithin(ball.getPosition(), 14) && FieldAreas.isWithinInnerField(ball.getPosition(), distance))
			return false;

		return true;
	}

	public boolean badDribbleBack(Player player) {
		// Within 25 units of the own goal the two checks split on body heading, above 90 degrees
		// here and at most 90 in badDribbleBackBackward, so exactly one of them holds there.
		return player.getPosition().distance(FieldLocations.getOwnGoal()) < 25
				&& Math.abs(player.getBodyFacingDirection()) > 90;
	}

	public boolean badDribbleBackBackward(Player player) {
		return player.getPosition().distance(FieldLocations.getOwnGoal()) < 25
				&& Math.abs(player.getBodyFacingDirection()) <= 90;
	}

	/**
	 * Sets dribble_dash_pos along the body direction (reversed when backward), measured against
	 * the ball one cycle ahead, and returns false when that ball is behind the player.
	 */
	public boolean calculateDashPosition(Player player, Ball ball, PlayerCommandContainer container, boolean backward) {

		double angle = player.getBodyFacingDirection();

		if (backward)
			angle = Calculation.normalizeAngle(angle + 180);

		dummy_vector_.reset();

		ball.writeInto(dummy_ball_);
		dummy_ball_.actualize(parameters_);

		body_pos_to_go_.setPolarCoordinates(100, angle);

		body_pos_to_go_.add(player.getPosition());

		Double[] collision = calculateBallCollisionDistance(player, dummy_ball_, body_pos_to_go_);

		double distance = calculateMaxDashDistance(player, backward);

		// Both vectors share the player as base, so the scalar product divided by the dash line
		// length is the ball's projection onto the dash direction.
		Vector2D.vector(dummy_ball_.getPosition(), player.getPosition(), dummy_vector_);
		Vector2D.vector(body_pos_to_go_, player.getPosition(), dummy_vector2_);

		double dist = dummy_vector_.scalarProduct(dummy_vector2_) / dummy_vector2_.getDistance();

		if (dist < 0)
			return false;

		// Example: max dash 1.0 and projection 0.6 give 0.6; with collision distances 0.4 and 0.9
		// the interval contains 0.6, so the target is 0.4 along the heading, where the player
		// first touches the ball.
		if (dist < distance)
			distance = dist;

		if (collision[0] < distance && collision[1] > distance) {
			dribble_dash_pos.setPolarCoordinates(collision[0], angle);
		} else {
			dribble_dash_pos.setPolarCoordinates(distance, angle);
		}

		dribble_dash_pos.add(player.getPosition());

		return true;
	}

	/**
	 * Accepts a dribble dash when, on copies, dashing to dribble_dash_pos needs more than 70 power
	 * (20 when slow), points backward if asked, and leaves the ball kickable with a 0.1 margin
	 * next cycle.
	 */
	private boolean checkDribbleDash(int abstraction, WorldState world_state, boolean backward) {
		backward_ = false;
		Player player = world_state.getPlayer(abstraction);
		Ball ball = world_state.getBall();

		// test if our own players can intercept the ball unopposed
		fastestTo_.reset(ball, 1, world_state.getOwnPlayers(), world_state.getEnemyPlayers());

		if (!fastestTo_.fastestTo(player.getAbstraction(), false, true, save_cycles_ + 1, 0)) {
		}

		if (calculateDashPosition(player, ball, container_, backward)) {
			player.writeInto(dummy_player_);
			ball.writeInto(dummy_ball_);

			execution_.dashToPoint(dummy_player_, dribble_dash_pos, container_);

			Dash dash = (Dash) container_.getMainCommand();

			double min_power = 70;
			if (slow_dribble_)
				min_power = 20;

			// Non-negative power means dashToPoint chose a forward dash, which a backward dribble
			// cannot use.
			if (backward && dash.getPower() >= 0)
				return false;

			if (Math.abs(dash.getPower()) > Math.abs(min_power)) {
				dummy_player_.simulate(container_.getMainCommand(), parameters_);
				dummy_player_.actualize(parameters_);
				dummy_ball_.actualize(parameters_);
				if (dummy_player_.canKick(dummy_ball_, parameters_, 0.1))
					return true;
			}
		}

		return false;
	}

	public boolean dribbleDashPossible(int abstraction, WorldState world_state) {
		return checkDribbleDash(abstraction, world_state, false);
	}

	public boolean dribbleDashBackwardPossible(int abstraction, WorldState world_state) {
		return checkDribbleDash(abstraction, world_state, true);
	}

	public boolean enemyCanNotInterceptFastDribbling(Player player, Ball ball, Player[] enemies) {

		return false;

	}

	/**
	 * True when the ball lies 55 to 108 degrees off the body direction on either side and beyond
	 * 80 percent of the kick range; e.g. a ball at 70 degrees and 0.9 away with kick range 1.0
	 * exceeds 0.8. It only sets must_kick_, never clears it.
	 */
	public boolean badDribbleBallPosition(Player player, Ball ball) {

		double angle_to_ball = player.getBodyAngleToPoint(ball.getPosition());

		double upper_angle = 55;
		double down_angle = 108;

		System.out.println("bad Ball pos:" + ball.getPosition());
		System.out.println("bad player pos:" + player.getPosition());

		if (Math.abs(angle_to_ball) > upper_angle && Math.abs(angle_to_ball) < down_angle) {
			double distance = parameters_.getMaxKickDistance(player.getPlayerType()) * 0.8;
			if (player.getPosition().distance(ball.getPosition()) > distance) {
				must_kick_ = true;
				return true;
			}

		}

		return false;
	}

	

	public boolean checkDribbleExtremDodge(int abstraction, WorldState world_state) {
		// Both dodge checks write the dodge target into direction_ and test it on the turning path
		// of notinterceptedInDirectionC.
		setDodgeDirection(abstraction, world_state, true);
		dodge_pos_to_go_.writeInto(direction_);
		return notinterceptedInDirectionC(abstraction, world_state, dodge_pos_to_go_, save_cycles_);
	}

	public boolean checkDribbleDodge(int abstraction, WorldState world_state) {
		setDodgeDirection(abstraction, world_state, false);
		dodge_pos_to_go_.writeInto(direction_);
		return notinterceptedInDirectionC(abstraction, world_state, dodge_pos_to_go_, save_cycles_);
	}

	public boolean checkDribbleBFD(int abstraction, WorldState world_state) {
		Player player = world_state.getPlayer(abstraction);

		// Straight on along the body: target 100 units ahead, no turn, one more margin cycle than
		// the other checks.
		body_pos_to_go_.setPolarCoordinates(100, player.getBodyFacingDirection());
		body_pos_to_go_.add(player.getPosition());
		body_pos_to_go_.writeInto(direction_);

		return enemyCantInterceptDribbleToDestination(abstraction, world_state, body_pos_to_go_, false, false,
				save_cycles_ + 1, false);

	}

	public boolean checkDribbleBack(int abstraction, WorldState world_state) {
		Player player = world_state.getPlayer(abstraction);

		// Backward dribble: target 100 units behind the body, with backward kicks and dashes.
		body_pos_to_go_.setPolarCoordinates(100, Calculation.normalizeAngle(player.getBodyFacingDirection() + 180));
		body_pos_to_go_.add(player.getPosition());
		body_pos_to_go_.writeInto(direction_);

		return enemyCantInterceptDribbleToDestination(abstraction, world_state, body_pos_to_go_, false, false,
				save_cycles_, true);
	}

	public boolean checkDribblePosToGo(int abstraction, WorldState world_state, boolean to_corner) {

		pos_to_go_.writeInto(direction_);

		return notinterceptedInDirectionC(abstraction, world_state, pos_to_go_, save_cycles_);
	}

	public boolean inPosToGo(Player player, boolean to_corner) {

		// True when pos_to_go_ is within 18 degrees of the body direction.
		return (Math.abs(player.getBodyAngleToPoint(pos_to_go_)) < 18);
	}

	public boolean wideDodge(int abstraction, WorldState world_state) {

		Player player = world_state.getPlayer(abstraction);

		for (Player enemy : world_state.getEnemyPlayers()) {
			// True as soon as one enemy is under 6.5 units away, unless the player is within 15 of
			// the own goal.
			if (player.getPosition().distance(enemy.getPosition()) < 6.5
					&& player.getPosition().distance(FieldLocations.getOwnGoal()) >= 15)
				return true;
		}

		return false;
	}

	public boolean saveBallDribble(int abstraction, WorldState world_state) {
		very_near_enemies_.clear();
		near_enemies_.clear();

		Player player = world_state.getPlayer(abstraction);
		Ball ball = world_state.getBall();

		for (Player enemy : world_state.getEnemyPlayers()) {
			if (enemy.getPosition().distance(player.getPosition()) < parameters_.getPlayerAccelMax()
					+ parameters_.getMaxKickDistance(player.getPlayerType())) {
				// Each close enemy is moved one cycle with its intercept command.
				execution_.intercept(enemy, ball, container_);

				// A new Player per enemy, since the lists keep these predicted copies after the
				// call.
				Player near_enemy = new Player();
				enemy.writeInto(near_enemy);
				near_enemy.simulate(container_.getMainCommand(), parameters_);
				near_enemy.actualize(parameters_);
				near_enemies_.add(near_enemy);
				// canKick is tested against the current ball, not a predicted one.
				if (near_enemy.canKick(ball, parameters_))
					very_near_enemies_.add(near_enemy);
			}
		}

		// True only for exactly one close enemy; none or several give false.
		if (near_enemies_.size() == 1)
			return true;

		return false;

	}

	private boolean notinterceptedInDirectionC(int abstraction, WorldState world_state, Vector2D direction,
			int additionalcycles) {

		Player player = world_state.getPlayer(abstraction);
		Ball ball = world_state.getBall();

		player.writeInto(next_player_);
		next_player_.actualize(parameters_);

		boolean must_freeze = true;
		boolean not_intercepted = false;

		// Only targets more than 5 degrees off the body take this turning path; otherwise the
		// result is false.
		if (Math.abs(player.getBodyAngleToPoint(direction)) > 5) {

			ball.writeInto(next_ball_);
			next_ball_.actualize(parameters_);

			// Twice the maximal ball position error becomes the kick tolerance.
			double tolerance = 2 * ServerNoiseMovementModel.getMaxBallPositionError(null, ball, player, parameters_);

			if (FieldAreas.isWithin(next_ball_.getPosition(), 14)
					&& next_player_.canKick(next_ball_, parameters_, tolerance)) {

				// If next cycle the ball is still in area 14 and kickable, the ball need not be
				// held during the turn.
				must_freeze = false;
			} else {
				must_freeze = true;
			}

			not_intercepted = enemyCantInterceptDribbleToDestination(abstraction, world_state, direction, true,
					must_freeze, additionalcycles, false);

			return not_intercepted;
		}

		return false;

	}

	/**
	 * Chooses the kick velocity for the turn and hold case, rejects negligible kicks, simulates
	 * the dribble, then checks with FastestTo on the kicked ball. mustTurn and mustKick change
	 * only on success.
	 */
	private boolean enemyCantInterceptDribbleToDestination(int abstraction, WorldState world_state, Vector2D destination,
			boolean must_turn, boolean must_freeze_ball, int additionalcycles, boolean backward) {

		int additional_cycles = additionalcycles;

		Player player = world_state.getPlayer(abstraction);
		Ball ball = world_state.getBall();

		if (!must_turn)
			setDirbbleKickVel(player, ball, destination, backward);
		else {
			// Turning adds one cycle to the margin given to FastestTo.
			additional_cycles++;

			if (!must_freeze_ball) {
				ball.writeInto(next_ball_);
				next_ball_.actualize(parameters_);

				setDirbbleKickVel(player, next_ball_, destination, backward);
			} else {
				player.writeInto(next_player_);
				next_player_.actualize(parameters_);
				setDirbbleKickVel(next_player_, ball, destination, backward);
				// Halved when the kick is planned from the player's next-cycle position.
				this.desired_velocity_.setDistance(this.desired_velocity_.getDistance() / 2);
			}
		}

		ball.getVelocity().writeInto(dummy_vector_);
		dummy_vector_.subtract(desired_velocity_);

		// A kick that changes the ball velocity by under 0.05 is rejected.
		if (dummy_vector_.getDistance() < 0.05)
			return false;

		// simulateDribbleKick may shrink desired_velocity_ in place, so the kick below uses the
		// reduced value.
		if (simulateDribbleKick(abstraction, world_state, desired_velocity_, container_, must_turn, must_freeze_ball,
				backward)) {
			ball.writeInto(dummy_ball_);
			execution_.accelerateBallToCertainVelocity(player, dummy_ball_, desired_velocity_, container_);
			dummy_ball_.simulate(container_.getMainCommand(), player, parameters_);

			fastestTo_.reset(dummy_ball_, 1, world_state.getOwnPlayers(), world_state.getEnemyPlayers());

			if (!fastestTo_.fastestTo(abstraction, false, true, additional_cycles, 0))
				return false;

			must_turn_ = must_turn;
			must_kick_ = must_freeze_ball;
			return true;
		} else
			System.out.println("fastest to false");

		return false;
	}

	/**
	 * Kicks the ball to desired_vel in a copied world, then plays two more cycles of turn or
	 * dribble dash, checking each cycle that the ball stays in the field and kickable. desired_vel
	 * is changed in place when the speed has to be cut.
	 */
	public boolean simulateDribbleKick(int abstraction, WorldState world_state, Vector2D desired_vel,
			PlayerCommandContainer container, boolean must_turn, boolean must_turn_later, boolean backward) {
		WorldState dribble_world_state = dummy_world_state_;
		world_state.writeInto(dribble_world_state);
		Player player = dribble_world_state.getPlayer(abstraction);
		Ball ball = dribble_world_state.getBall();

		int velocity_minimize_count = 0;

		// With must_turn and not must_turn_later, the ball is advanced one cycle before the kick
		// is computed.
		if (must_turn && !must_turn_later)
			ball.actualize(parameters_);

		execution_.accelerateBallToCertainVelocity(player, ball, desired_vel, container);

		// only a kick command (type 6) can be simulated further
		if (container.getMainCommand().getType() != 6)
			return false;

		ball.simulate(container.getMainCommand(), player, parameters_);

		// If the ball leaves kickable range, the speed is cut by 10 percent, player and ball are
		// reset from world_state and the loop restarts (i = 0, then ++ gives 1). Three cuts, e.g.
		// 1.0, 0.9, 0.81, 0.729, are allowed; a fourth failure returns false.
		for (int i = 1; i < 3; i++) {

			player.actualize(parameters_);
			ball.actualize(parameters_);

			if (!FieldAreas.isWithinInnerField(ball.getPosition(), 0.5)) {
				System.out.println("Not within field");
				return false;
			}

			if (!player.canKick(ball, parameters_)) {
				if (velocity_minimize_count == 3) {
					velocity_minimize_count++;
					return false;
				}

				velocity_minimize_count++;
				desired_vel.setPolarCoordinates(desired_vel.getDistance() * 0.9, desired_vel.getAngle());
				world_state.getPlayer(abstraction).writeInto(player);
				world_state.getBall().writeInto(ball);
				i = 0;

				execution_.accelerateBallToCertainVelocity(player, ball, desired_vel, container);

				ball.simulate(container.getMainCommand(), player, parameters_);

			} else {

				double turn_angle = player.getPosition().angleToDestination(direction_);

				// Turn in cycle 2 with must_turn_later, in cycle 1 otherwise; other cycles dash
				// only when checkDribbleDash accepts, else no player command is simulated.
				if (must_turn_later && i == 2 && must_turn)
					execution_.turnBodyTowardsPoint(player, turn_angle, 1, container);
				else if (!must_turn_later && i == 1 && must_turn)
					execution_.turnBodyTowardsPoint(player, turn_angle, 1, container);
				else if (backward) {
					// This nested check runs on dribble_world_state and overwrites container_,
					// dummy_player_ and dummy_ball_; doDribbleDashA then writes the command that
					// is simulated.
					if (dribbleDashBackwardPossible(player.getAbstraction(), dribble_world_state)) {
						execution_.doDribbleDashA(player, ball, container);
					} else
						continue;
				} else {
					if (dribbleDashPossible(player.getAbstraction(), dribble_world_state))
						execution_.doDribbleDashA(player, ball, container);
					else
						continue;
				}
				player.simulate(container.getMainCommand(), parameters_);
			}
		}
		return true;
	}

	public boolean checkDribbleSidewards(int abstraction, WorldState world_state) {
		// Delegates the sideways dribble decision to execution_, writing into container_.
		return execution_.dribbleSidewards(world_state.getPlayer(abstraction), world_state.getBall(),
				world_state.getEnemyPlayers(), container_);
	}
}
