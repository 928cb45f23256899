package valravio.system.lowlevel.execution;

import java.util.ArrayList;
import java.util.List;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.ChangeView;
import valravio.system.command.Dash;
import valravio.system.command.NewDash;
import valravio.system.command.Tackle;
import valravio.system.command.Turn;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.lowlevel.Score;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.tactics.communication.SayModel;
import valravio.system.tactics.path.PathPlanning;
import valravio.system.tactics.path.astar.AStar;
import valravio.system.tactics.path.astar.Path;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.model.CollisionModel;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.CombinedRegion;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.RingSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class ExecMidlevel extends ExecLowLevel {
	public static final double INTERCEPT_TURN_ANGLE = 18.0;
	public static final double INTERCEPT_DIST_BACK = 3.0;
	public static final double INTERCEPT_DIST_BACK_GOALIE = 16.0;
	private static final double KICK_THRESHOLD = 0.75;
	private static final boolean SIDE_DASH_ACTIVATED = true;
	private static final boolean SIDE_DASH_CATCH_ACTIVATED = true;
	private static final boolean SIDE_DASH_TACKLE_ACTIVATED = true;
	private static final boolean SIDE_DASH_RUN_TO_POSITION_ACTIVATED = true;
	/**
	 * Null until init is called; every method that reads a server parameter depends on it.
	 */
	private ServerParameters server_parameters_;
	private LowlevelCalc lowlevel_calc_;
	private Score score_;
	private PredictionScore prediction_score_;
	/**
	 * Scratch copies used to simulate commands without touching the real world model; any method
	 * may overwrite them, so their contents are only meaningful inside a single call.
	 */
	private Player dummy_player_ = new Player();
	private Ball dummy_ball_ = new Ball();
	private Vector2D dummy_vector_ = new Vector2D();
	private Vector2D second_dummy_vector_ = new Vector2D();
	/**
	 * Placeholder geometry; it is reconfigured around the ball in getBlockedRegionByPlayMode
	 * before it is ever added to a region list.
	 */
	private CircularSector ball_avoidance_sector_ = new CircularSector(
			Vector2D.ZERO, 15.0, 10.0, 7.0);
	private Vector2D path_element_ = new Vector2D();
	private Vector2D run_back_target_ = new Vector2D();
	private Vector2D run_to_pos_along_line_ = new Vector2D();
	private Vector2D initial_kick_ = new Vector2D();
	/**
	 * Output parameter of getDirectionOfWidestAngle; callers read getMidDirection right after the
	 * call, and that value is absolute, not relative to the body.
	 */
	private CircularSector widest_angle_ = new CircularSector(
			SafeVector2D.ZERO, 15.0, 10.0, 7.0);
	/**
	 * Strategy objects for the two interception families: InterceptCloseCriteria implementations
	 * feed interceptCloseWithCriteria, and NewInterceptCloseCriteria implementations feed
	 * intercept_close_kick_.
	 */
	private ExecMidlevel.InterceptCloseCriteria player_intercept_close_criteria = new ExecMidlevel.PlayerInterceptCloseCriteria();
	private ExecMidlevel.InterceptCloseGoalieCriteria intercept_close_goalie_criteria_ = new ExecMidlevel.InterceptCloseGoalieCriteria();
	private ExecMidlevel.InterceptCloseTackleCriteria intercept_close_tackle_criteria_ = new ExecMidlevel.InterceptCloseTackleCriteria();
	/**
	 * The 0.1 is the kick tolerance handed to Player.canKick when rating kick-interception plans;
	 * subclasses can swap this object through setInterceptCloseKickBallCriteria.
	 */
	private ExecMidlevel.NewInterceptCloseCriteria intercept_close_kick_ball_criteria_ = new ExecMidlevel.InterceptCloseKickBallCriteria(
			0.1);
	private ExecMidlevel.NewInterceptCloseCriteria intercept_close_tackle_ball_criteria_ = new ExecMidlevel.InterceptCloseTackleBallCriteria();
	private ExecMidlevel.NewInterceptCloseCriteria intercept_close_catch_ball_criteria_ = new ExecMidlevel.InterceptCloseCatchBallCriteria();
	private ExecMidlevel.NewInterceptCloseCriteria attack_close_enemy_criteria_ = new ExecMidlevel.AttackClosePlayerCriteria();
	private ExecMidlevel.RunToPositionCriteria run_to_position_criteria_ = new ExecMidlevel.RunToPositionCriteria();
	/**
	 * A resting ball placed on the run-to destination, so that running to a spot can reuse the
	 * ball-interception search with RunToPositionCriteria.
	 */
	private Ball run_to_position_imaginary_ball_ = new Ball();
	private ExecMidlevel.InterceptCloseKick intercept_close_kick_ = new ExecMidlevel.InterceptCloseKick();
	/**
	 * One planner instance is shared by getAvoidancePosition, interceptKickIn and
	 * interceptKickOff.
	 */
	private PathPlanning path_planning_ = new AStar();
	/**
	 * Its radius is reconfigured repeatedly (6.5, 8.8, 9.5, 11.0), so any code reading it must
	 * know which method set it last.
	 */
	private Circle ball_circle_ = new Circle(Vector2D.ZERO, 1.0);
	/**
	 * Shared list of obstacles for the path planner; getBlockedRegionByPlayMode, interceptKickIn
	 * and interceptKickOff each clear it and refill it with references to member shapes, not
	 * copies.
	 */
	ArrayList<Region> blocked_regions_ = new ArrayList<>();
	private Line dummy_line_ = new Line();
	/**
	 * Reused for both kick-in and kick-off: each caller reconfigures it around the ball before
	 * adding it to blocked_regions_.
	 */
	private RingSector intercept_kick_in_sector_ = new RingSector(
			Vector2D.ZERO, 0.0, 2.0, 1.0, 1.0);
	private CombinedRegion combined_region_ = new CombinedRegion();
	/**
	 * Reused buffer of enemies close to the predicted ball in turnWithBall; it is cleared at the
	 * start of that branch.
	 */
	private ArrayList<Player> enemy_list_ = new ArrayList<>();
	private static final double MIN_VEL = 0.1;
	/**
	 * Field origin, used by runToPositionAlongLine to decide on which side of the guide line the
	 * player stands.
	 */
	private static SafeVector2D origin_ = new SafeVector2D(0.0, 0.0);

	public ExecMidlevel() {
	}

	/**
	 * Must be called once before any other method: it runs the superclass setup first and then
	 * caches the shared singletons that the rest of the class dereferences without null checks.
	 */
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		this.server_parameters_ = single_instance_storage
				.getServerParameters();
		this.lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
		this.score_ = single_instance_storage.getScore();
		this.prediction_score_ = single_instance_storage
				.getPredictionScore();
	}

	/**
	 * Lets a subclass replace the kick criteria, for example with another kick tolerance; the new
	 * object is used by later interceptCloseKick and interceptClose calls.
	 */
	protected void setInterceptCloseKickBallCriteria(
			ExecMidlevel.InterceptCloseKickBallCriteria criteria) {
		this.intercept_close_kick_ball_criteria_ = criteria;
	}

	public void turnAround(Player player,
			PlayerCommandContainer container) {
		// Slot 2 of the container holds the view-change command, if one was already chosen this
		// cycle; it decides how far to turn below.
		ChangeView change_view = (ChangeView) container.getCommand(2);
		// Without a valid self-estimate the body turns by one visible angle scaled by simulator
		// step over send step, and the neck is not re-aligned.
		if (!player.valid()) {
			container.getAndSetTurn()
					.setMoment(this.server_parameters_
							.getVisibleAngle()
							* this.server_parameters_
									.getSimulatorStep()
							/ this.server_parameters_.getSendStep());
		} else {
			double ang;
			// Turning by half the next view width plus half the current one places the new view
			// cone right next to the old one. For example, a current width of 90 and a next width
			// of 180 give a turn of 135.
			if (change_view != null) {
				ang = change_view.getWidthFactor()
						* this.server_parameters_.getVisibleAngle()
						* this.server_parameters_.getSimulatorStep()
						/ this.server_parameters_.getSendStep();
				ang = ang / 2.0D
						+ player
								.getViewingAngle(this.server_parameters_)
								/ 2.0D;
			} else {
				ang = player
						.getViewingAngle(this.server_parameters_);
			}

			// The relative turn is converted to an absolute heading here, because the angle
			// overload of turnBodyTowardsPoint expects an absolute direction.
			ang = Calculation.normalizeAngle(ang
					+ player.getBodyFacingDirection());
			this.turnBodyTowardsPoint(player, ang, 1, container);
			this.alignNeckWithBody(player, container);
		}
	}

	public void turnToPlayer(Player player, Player target,
			PlayerCommandContainer container) {
		this.turnBodyTowardsPoint(player, target.getPosition(), 1,
				container);
		this.alignNeckWithBody(player, container);
	}

	public void turnToBall(Player player, Ball ball,
			PlayerCommandContainer container) {
		this.turnBodyTowardsPoint(player, ball.getPosition(), 1,
				container);
		this.alignNeckWithBody(player, container);
	}

	/**
	 * Aims at position plus velocity, i.e. where the object would be after one step if its speed
	 * did not decay; only the body turns, and the neck command is left unchanged.
	 */
	public void turnBodyTowardsObject(Player player,
			MovingObject object, PlayerCommandContainer container) {
		object.getPosition().writeInto(this.dummy_vector_);
		this.dummy_vector_.add(object.getVelocity());
		this.turnBodyTowardsPoint(player, this.dummy_vector_, 1,
				container);
	}

	public void turnNeckTowardsObject(Player player,
			MovingObject object, PlayerCommandContainer container) {
		object.getPosition().writeInto(this.dummy_vector_);
		this.dummy_vector_.add(object.getVelocity());
		this.turnNeckTowardsPoint(player, this.dummy_vector_, container);
	}

	/**
	 * Fills a point-to command with the distance and the body-relative direction from the player
	 * to the object, normalized into the angle range of Calculation.normalizeAngle.
	 */
	public void pointtoObject(Player player, MovingObject object,
			PlayerCommandContainer container) {
		player.writeInto(this.dummy_player_);
		Command command = container.getCommand(0);
		this.dummy_player_.simulate(command, this.server_parameters_);
		this.dummy_player_.actualize(this.server_parameters_);
		// Vector2D.vector(to, from, out) writes to minus from, so this is the offset from the
		// player to the object.
		Vector2D.vector(object.getPosition(), player.getPosition(),
				this.dummy_vector_);
		double dist = this.dummy_vector_.getDistance();
		double direction = this.dummy_vector_.getAngle()
				- player.getBodyFacingDirection();
		direction = Calculation.normalizeAngle(direction);
		container.getAndSetPointto().setValues(dist, direction);
	}

	/**
	 * Delegates to the close-interception search, treating dst as a ball at rest. If no plan ends
	 * within max_dist of dst, the container is left unchanged, and runToPosition detects this by
	 * checking whether the main command is legal.
	 */
	public void runToPositionClose(Player player, SafeVector2D dst,
			double max_dist, PlayerCommandContainer container) {
		// The imaginary ball must stay still; with zero velocity, predicting or actualizing it in
		// the search keeps it on dst.
		if (this.run_to_position_imaginary_ball_.getVelocity()
				.getDistance() > 0.0D) {
			this.run_to_position_imaginary_ball_.setVelocity(new Vector2D(
					0.0D, 0.0D));
		}

		this.run_to_position_criteria_.setMaxDist(max_dist);
		this.run_to_position_imaginary_ball_.setPosition(dst);
		this.intercept_close_kick_.interceptClose(player,
				this.run_to_position_imaginary_ball_,
				this.run_to_position_criteria_, container);
	}

	/**
	 * Tries a precise one- or two-cycle approach within 0.75 first, and only if that leaves an
	 * illegal main command does it fall back to a plain turn or dash. The fallback therefore needs
	 * the caller's container to start with an illegal main command.
	 */
	public void runToPosition(Player player, SafeVector2D dst,
			double angle, double distance,
			PlayerCommandContainer container) {
		SafeVector2D own_pos = player.getPosition();
		double actual_angle = player.getBodyAngleToPoint(dst);
		double actual_distance = own_pos.distance(dst);
		double supp_angle = Calculation.normalizeAngle(actual_angle
				+ 180.0D);
		Double max_dist = Double.valueOf(0.75D);
		this.runToPositionClose(player, dst, max_dist.doubleValue(),
				container);
		if (!Command.isLegalCommand(container.getMainCommand())) {
			// Dashes when the body already faces dst within angle, or faces directly away within
			// angle while closer than distance. For example, with angle 18 and distance 3, a body
			// angle of 170 gives a supplement of -10; the player dashes at distance 2 and turns at
			// distance 5.
			if (!(Math.abs(actual_angle) < angle)
					&& (!(Math.abs(supp_angle) < angle) || !(actual_distance < distance))) {
				this.turnBodyTowardsPoint(player, dst, 1, container);
			} else {
				this.dashToPoint(player, dst, container);
			}
		}
	}

	/**
	 * The 18 and 3 passed on are the turn-angle and distance thresholds of the fallback; the
	 * intention and the dash-power correction are applied to whatever main command was chosen.
	 */
	public void runToPosition(Player player, double x, double y,
			int intention, PlayerCommandContainer container) {
		this.dummy_vector_.setCoordinates(x, y);
		this.runToPosition(player, this.dummy_vector_, 18.0D, 3.0D,
				container);
		container.getMainCommand().setIntention(intention);
		player.correctDashPower(container.getMainCommand(),
				this.server_parameters_);
	}

	/**
	 * The avoidance target is written into dummy_vector_, and its coordinates are read out before
	 * runToPosition reuses the same vector.
	 */
	public void runToPositionAvoidingBallCircle(Player player,
			Ball ball, double x, double y, int intention,
			PlayMode play_mode, PlayerCommandContainer container) {
		this.getAvoidancePosition(this.dummy_vector_, player, ball, x, y,
				play_mode);
		this.runToPosition(player, this.dummy_vector_.getX(),
				this.dummy_vector_.getY(), intention, container);
	}

	/**
	 * Builds the regions the player must keep out of during the given play mode. The list receives
	 * references to ball_circle_, combined_region_ and ball_avoidance_sector_ themselves, so
	 * reconfiguring those fields later changes the list's contents.
	 */
	public void getBlockedRegionByPlayMode(
			ArrayList<Region> region_list, Ball ball, Player player,
			PlayMode play_mode) {
		// Clearing first makes the result depend only on the current play mode; the default circle
		// around the ball has radius 9.5.
		region_list.clear();
		this.ball_circle_.reconfigure(ball.getPosition(), 9.5D);
		System.out.println("[" + player.getAbstraction()
				+ "] getBlockedRegionByPlayMode " + play_mode);
		// For an own back pass the circle shrinks to 6.5 before being combined with field area 33;
		// an enemy indirect free kick keeps the 9.5 circle combined with the same area.
		if (play_mode.isBackPassOwn()) {
			this.ball_circle_.setRadius(6.5D);
			this.combined_region_.reconfigure(this.ball_circle_,
					FieldAreas.getFieldArea(33));
			region_list.add(this.combined_region_);
		} else if (play_mode.isIndirectFreeKickEnemy()) {
			this.combined_region_.reconfigure(this.ball_circle_,
					FieldAreas.getFieldArea(33));
			region_list.add(this.combined_region_);
		} else if (play_mode.isGoalKickEnemy()) {
			// For an enemy goal kick only field area 10 is blocked; no circle around the ball is
			// added.
			region_list.add(FieldAreas.getFieldArea(10));
		} else if (play_mode.isFreeKickEnemy()
				&& FieldAreas.isWithin(ball.getPosition(), 10)) {
			// For an enemy free kick with the ball in area 10, a sector facing from the ball
			// toward the player is added together with a smaller 8.8 circle.
			region_list.clear();
			this.ball_avoidance_sector_
					.reconfigure(
							ball.getPosition(),
							player.getPosition().angleToDestination(
									ball.getPosition()), 10.5D, 340.0D);
			this.ball_circle_.reconfigure(ball.getPosition(), 8.8D);
			region_list.add(this.ball_avoidance_sector_);
			region_list.add(this.ball_circle_);
		} else {
			// In every other mode only the 9.5 circle around the ball is blocked.
			region_list.add(this.ball_circle_);
		}

	}

	/**
	 * Writes a reachable waypoint toward (x, y) into target and returns the planned path, or
	 * returns null when no planning was needed or planning failed. target_position aliases
	 * second_dummy_vector_, so callers must not pass that vector as target.
	 */
	public Path getAvoidancePosition(Vector2D target,
			Player player, Ball ball, double x, double y,
			PlayMode play_mode) {
		SafeVector2D own_pos = player.getPosition();
		Vector2D target_position = this.second_dummy_vector_;
		target_position.setCoordinates(x, y);
		this.ball_circle_.reconfigure(ball.getPosition(), 9.5D);
		// After this call ball_circle_ has the radius chosen for the play mode (6.5, 8.8 or 9.5),
		// and that radius is the one used by the inside-circle test below.
		this.getBlockedRegionByPlayMode(this.blocked_regions_, ball,
				player, play_mode);
		this.dummy_line_.reconfigure(own_pos, target_position);
		// Beyond 16.15 from the ball the requested point is used as it is, and no planning
		// happens.
		if (own_pos.distance(ball.getPosition()) > 16.15D) {
			target.setCoordinates(x, y);
			return null;
		} else {
			// A requested point inside the ball circle is moved out along a line toward the centre
			// spot when the ball is at x above 20, and toward the own goal otherwise.
			if (!play_mode.isGoalKickEnemy()
					&& this.ball_circle_.isWithin(target_position)) {
				if (ball.getPosition().getX() > 20.0D) {
					this.dummy_line_.reconfigure(target_position,
							Vector2D.ZERO);
				} else {
					this.dummy_line_.reconfigure(target_position,
							FieldLocations.getOwnGoal());
				}

				// The larger 11.0 circle places the moved point with some margin outside the
				// blocked 9.5 circle. blocked_regions_ may hold ball_circle_ itself, so the
				// planner sees 9.5 again only if the two-point branch below restores it.
				this.ball_circle_.reconfigure(ball.getPosition(), 11.0D);
				IntersectionPoints ipos = this.ball_circle_
						.intersectLine(this.dummy_line_);
				if (ipos.getIntersectionPointsCount() == 2) {
					double dist_0 = 0.0D;
					double dist_1 = 0.0D;
					ipos.writeIntersectionPointInto(0, this.dummy_vector_);
					dist_0 = this.dummy_vector_.distance(target_position);
					ipos.writeIntersectionPointInto(1, this.dummy_vector_);
					dist_1 = this.dummy_vector_.distance(target_position);
					// The second intersection is taken only if it is nearer to the requested point
					// and lies in area 14; otherwise the first intersection is taken, and
					// dummy_vector_ is left holding the second one.
					if (dist_1 < dist_0
							&& FieldAreas.isWithin(this.dummy_vector_, 14)) {
						this.dummy_vector_.writeInto(target_position);
					} else {
						ipos.writeIntersectionPointInto(0, target_position);
					}

					this.ball_circle_.reconfigure(ball.getPosition(), 9.5D);
				}
			}

			// The planner writes only the next waypoint into path_element_; that waypoint becomes
			// the result in target, and the full path is returned as well.
			boolean success = this.path_planning_
					.getNextPositionOnPath(player, target_position,
							this.blocked_regions_, (WorldState) null,
							this.path_element_);
			if (success) {
				this.path_element_.writeInto(target);
				return this.path_planning_.getPath(player,
						target_position, this.blocked_regions_,
						(WorldState) null);
			} else {
				// When planning fails outside a goal kick, the player steps outward along the
				// ball-to-player ray to 1.1 times the current distance. For example, ball (0,0)
				// and player (5,0) give (5.5,0). During an enemy goal kick the player holds
				// position instead.
				if (!play_mode.isGoalKickEnemy()) {
					Vector2D.vector(player.getPosition(),
							ball.getPosition(), this.dummy_vector_);
					this.dummy_vector_.multiply(1.1D);
					this.dummy_vector_.add(ball.getPosition());
					this.dummy_vector_.writeInto(target);
				} else {
					player.getPosition().writeInto(target);
				}

				return null;
			}
		}
	}

	public void runBack(Player player,
			PlayerCommandContainer container) {
		// The retreat target is 10 units toward negative x at the same y, using the same 18 and 3
		// thresholds as runToPosition(x, y).
		double x = player.getPosition().getX() - 10.0D;
		double y = player.getPosition().getY();
		this.run_back_target_.setX(x);
		this.run_back_target_.setY(y);
		this.runToPosition(player, this.run_back_target_, 18.0D, 3.0D,
				container);
	}

	/**
	 * Steers toward dst along a guide line through dst with heading angle. If the player is more
	 * than dist_thr off the line, the heading is bent by angle_corr toward one side, chosen by
	 * sign and by where the player stands relative to the origin.
	 */
	public void runToPositionAlongLine(Player player,
			SafeVector2D dst, double angle, double dist_thr,
			int sign, double angle_thr, double angle_corr,
			PlayerCommandContainer container) {
		SafeVector2D own_pos = player.getPosition();
		double body_dir = player.getBodyFacingDirection();
		// A point one unit from dst in direction angle gives a second point, which defines the
		// guide line.
		this.run_to_pos_along_line_.setPolarCoordinates(1.0D, angle);
		this.run_to_pos_along_line_.add(dst);
		Line line = new Line(dst, this.run_to_pos_along_line_);
		line.projectPointOnLine(own_pos, this.dummy_vector_);
		double dist_to_projected = own_pos.distance(this.dummy_vector_);
		int side = 0;
		// For example, with angle 0, dst (10,0) and the player at (0,5), the player is 5 off the
		// line y=0. The line from the player to the origin meets it at (0,0), so side is -1, and
		// with sign 1 and angle_corr 20 the heading becomes -20.
		if (dist_to_projected > dist_thr) {
			Line own_pos_line = new Line(own_pos, origin_);
			line.intersect(own_pos_line, this.dummy_vector_);
			// A line through the player and the origin that is parallel to the guide line has no
			// intersection; the method then marks slot 0 illegal and gives up.
			if (!this.dummy_vector_.isValid()) {
				container.setIllegalCommand(0);
				return;
			}

			double own_pos_to_origin = own_pos
					.distance(origin_);
			double intersection_to_origin = this.dummy_vector_
					.distance(origin_);
			if (own_pos_to_origin < intersection_to_origin) {
				side = 1;
			} else {
				side = -1;
			}

			angle += (double) (sign * side) * angle_corr;
		}

		// Only the corrected heading is compared with the body direction; the dash itself still
		// targets dst.
		double actual_angle = Math.abs(Calculation.normalizeAngle(angle
				- body_dir));
		if (actual_angle > angle_thr) {
			this.turnBodyTowardsPoint(player, angle, 1, container);
		} else {
			this.dashToPoint(player, dst, container);
		}

	}

	/**
	 * Tries to make the player overlap the ball in the next cycle. The plain distance test first
	 * rules out any case where even maximum ball and player speeds could not close the gap in one
	 * step.
	 */
	public void collideWithBall(Player player, Ball ball,
			PlayerCommandContainer container) {
		double distance = player.getPosition().distance(
				ball.getPosition());
		if (distance > this.server_parameters_.getBallSpeedMax()
				+ this.server_parameters_.getPlayerSpeedMax(player
						.getPlayerType())) {
			container.setIllegalCommand(0);
		} else {
			ball.writeInto(this.dummy_ball_);
			this.dummy_ball_.actualize(this.server_parameters_);
			// A zero turn is tried first: if drifting alone already brings player and ball into
			// contact, this no-op stays as the chosen command.
			container.getAndSetTurn().setMoment(0.0D);
			player.writeInto(this.dummy_player_);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			if (!CollisionModel.doOverlap(this.dummy_player_,
					this.dummy_ball_, this.server_parameters_)) {
				// Otherwise a dash toward the ball's next position is computed and simulated again
				// from a fresh copy of the player; if that still misses, slot 0 is marked illegal.
				this.dashToPoint(player, this.dummy_ball_.getPosition(),
						container);
				player.writeInto(this.dummy_player_);
				this.dummy_player_.simulate(container.getCommand(0),
						this.server_parameters_);
				this.dummy_player_.actualize(this.server_parameters_);
				if (!CollisionModel.doOverlap(this.dummy_player_,
						this.dummy_ball_, this.server_parameters_)) {
					container.setIllegalCommand(0);
				}
			}

		}
	}

	public void kickToRandomGoalPost(Player player, Ball ball,
			int cycle, PlayerCommandContainer container) {
		// Alternates between the two goal posts at y 7 and y -7 by cycle parity, so consecutive
		// even and odd cycles aim at opposite posts.
		if (cycle % 2 == 0) {
			this.dummy_vector_.setCoordinates(52.5D, 7.0D);
		} else {
			this.dummy_vector_.setCoordinates(52.5D, -7.0D);
		}

		// The ball-to-post direction is scaled to length 5 and passed as the wanted ball velocity.
		Vector2D
				.vector(this.dummy_vector_, ball.getPosition(),
						this.second_dummy_vector_);
		this.second_dummy_vector_.setDistance(5.0D);
		this.accelerateBallToCertainVelocity(player, ball,
				this.second_dummy_vector_, container);
	}

	/**
	 * Returns true only when a real kick toward target is issued. It returns false when the ball
	 * is first frozen or pulled close to the body, so callers can retry the kick in a later cycle.
	 */
	public boolean kickBallToCertainSpeed(Player player, Ball ball,
			SafeVector2D target, double end_velocity,
			PlayerCommandContainer container) {
		Vector2D.vector(target, ball.getPosition(),
				this.dummy_vector_);
		// initialKickSpeed turns the distance and the wanted arrival speed into a start speed;
		// dummy_vector_ then holds the full wanted ball velocity.
		double initial_speed = this.lowlevel_calc_.initialKickSpeed(
				this.dummy_vector_.getDistance(), end_velocity);
		this.dummy_vector_.setDistance(initial_speed);
		this.dummy_vector_.writeInto(this.initial_kick_);
		// Subtracting the current ball velocity gives the velocity change the kick itself must
		// provide.
		this.initial_kick_.subtract(ball.getVelocity());
		double ball_close_dist = this.lowlevel_calc_
				.getOptimalKickDistance(player.getPlayerType());
		double kick_ratio = this.lowlevel_calc_.effectiveKickRatio(
				player, ball);
		double temp;
		// If the wanted speed exceeds the maximum ball acceleration, the needed change (times
		// 0.75) is compared with kick_ratio times the wanted speed; otherwise it is compared with
		// kick_ratio times the acceleration limit.
		if (this.dummy_vector_.getDistance() > this.server_parameters_
				.getBallAccelMax()) {
			// For example, a needed change of 2.0 and a kick_ratio of 0.5 with a wanted speed of
			// 3.5 give 1.5 < 1.75, so the kick is issued.
			if (this.initial_kick_.getDistance() * 0.75D < kick_ratio
					* initial_speed) {
				this.accelerateBallToCertainVelocity(player, ball,
						this.dummy_vector_, container);
				return true;
			} else {
				// When the kick is too weak, a ratio above 0.75 means a kick strong enough to stop
				// the ball, so the ball is frozen; otherwise the ball is moved to the optimal kick
				// distance at relative direction 0.
				if (kick_ratio > 0.75D) {
					this.freezeBall(player, ball, container);
					return false;
				} else {
					temp = 0.0D;
					this.kickBallCloseToBody(player, ball,
							ball_close_dist, temp, container);
					return false;
				}
			}
		} else if (this.initial_kick_.getDistance() * 0.75D < kick_ratio
				* this.server_parameters_.getBallAccelMax()) {
			this.accelerateBallToCertainVelocity(player, ball,
					this.dummy_vector_, container);
			return true;
		} else {
			temp = 0.0D;
			this.kickBallCloseToBody(player, ball, ball_close_dist,
					temp, container);
			return false;
		}
	}

	/**
	 * Returns an absolute direction from the ball, unlike getTackleDirection, which returns a
	 * body-relative one.
	 */
	protected double getOldScoreDirection(Player player, Ball ball,
			ArrayList<Player> enemies) {
		SafeVector2D goal = FieldLocations.getEnemyGoal();
		Vector2D.vector(goal, ball.getPosition(),
				this.dummy_vector_);
		this.dummy_vector_.setDistance(5.0D);
		// With no enemies the direction from the ball to the goal centre is returned; otherwise the
		// middle of the widest free angle between the goal posts.
		if (enemies.size() == 0) {
			System.out.println("no enemy in score goal");
			return ball.getPosition().angleToDestination(
					FieldLocations.GOAL_ENEMY);
		} else {
			double left_dist = FieldLocations.getLeftEnemyGoalpost()
					.distance(player.getPosition());
			double right_dist = FieldLocations.getRightEnemyGoalpost()
					.distance(player.getPosition());
			// The farther goal post sets the range within which enemies are considered when
			// searching the widest free angle between the posts.
			double max_dist = Math.max(left_dist, right_dist);
			this.lowlevel_calc_.getDirectionOfWidestAngle(
					ball.getPosition(), enemies,
					FieldLocations.getLeftEnemyGoalpost(),
					FieldLocations.getRightEnemyGoalpost(), max_dist,
					this.widest_angle_);
			return this.widest_angle_.getMidDirection();
		}
	}

	/**
	 * Returns a body-relative tackle direction. Enemies outside the triangle formed by the ball
	 * and both enemy goal posts, and non-goalies inside it that can kick the ball, do not affect
	 * the result.
	 */
	public double getTackleDirection(Player player, Ball ball,
			ArrayList<Player> enemies, double direction,
			ServerParameters sp) {
		double temp_dir = 0.0D;
		boolean has_goalie = false;
		SafeVector2D left_goalpost = FieldLocations
				.getLeftEnemyGoalpost();
		SafeVector2D right_goalpost = FieldLocations
				.getRightEnemyGoalpost();
		double max_dist = Math.max(
				left_goalpost.distance(player.getPosition()),
				right_goalpost.distance(player.getPosition()));
		player.getBodyAngleToPoint(left_goalpost);
		player.getBodyAngleToPoint(right_goalpost);
		Triangle ball_goal_triangle = new Triangle(ball.getPosition(),
				left_goalpost, right_goalpost);

		// Any non-goalie enemy inside the ball-goal triangle that cannot kick ends the method at
		// once, returning the given direction unchanged.
		for (Player enemy : enemies) {
			if (ball_goal_triangle.isWithin(enemy.getPosition())) {
				if (!enemy.isGoalie()) {
					if (!enemy.canKick(ball, sp)) {
						return direction;
					}
				} else {
					has_goalie = true;
					temp_dir = player.getBodyAngleToPoint(enemy
							.getPosition());
				}
			}
		}

		// With a goalie between the posts the shot aims at the middle of the widest gap; otherwise
		// it aims at the centre of the enemy goal.
		if (has_goalie) {
			this.lowlevel_calc_.getDirectionOfWidestAngle(
					ball.getPosition(), enemies,
					FieldLocations.getLeftEnemyGoalpost(),
					FieldLocations.getRightEnemyGoalpost(), max_dist,
					this.widest_angle_);
			// The widest angle is absolute; like the goal direction below it is made body relative.
			temp_dir = Calculation.normalizeAngle(this.widest_angle_.getMidDirection()
					- player.getBodyFacingDirection());
		} else {
			temp_dir = player
					.getBodyAngleToPoint(FieldLocations.GOAL_ENEMY);
		}

		return temp_dir;
	}

	/**
	 * Kicks toward the enemy goal post nearest to the player, not to the ball, asking for twice
	 * the maximum ball speed; the simulated result below is only printed.
	 */
	public void scoreGoalUnconditional(Player player, Ball ball,
			PlayerCommandContainer container, int cycle,
			SayModel say_model) {
		SafeVector2D enemy_goal_post = FieldLocations
				.getNearestEnemyGoalpost(player.getPosition());
		double score_direction = ball.getPosition()
				.angleToDestination(
						FieldLocations.getNearestEnemyGoalpost(player
								.getPosition()));
		System.out.println("enemy goal post "
				+ enemy_goal_post.toRoundedString(2) + " pl "
				+ player.getAbstraction() + " body dir "
				+ player.getBodyFacingDirection() + " score dir "
				+ score_direction + " in " + cycle);
		// The wanted velocity is built in polar form from the ball's direction to that post.
		this.dummy_vector_.setPolarCoordinates(this.server_parameters_
				.getBallSpeedMax() * 2.0D, score_direction);
		this.accelerateBallToCertainVelocity(player, ball,
				this.dummy_vector_, container);
		Ball dummy_ball = new Ball();
		ball.writeInto(dummy_ball);
		dummy_ball.simulate(container.getMainCommand(), player,
				this.server_parameters_);
		dummy_ball.actualize(this.server_parameters_);
		System.out.println("kick command pl " + player.getAbstraction()
				+ container.getMainCommand() + " res ball vel "
				+ dummy_ball.getVelocity().toRoundedString(2)
				+ " preferred vel " + this.dummy_vector_.toRoundedString(2));
		System.out.println("player pos "
				+ player.getPosition().toRoundedString(2) + " ball pos "
				+ ball.getPosition().toRoundedString(2) + " init ball vel "
				+ ball.getVelocity().toRoundedString(2));
	}

	/**
	 * Works on its own fresh container, so the tackle it computes is not handed back. The caller
	 * receives only the result and, on success, the tackle direction stored in the x component of
	 * vec_dir.
	 */
	public boolean tackleScoreGoal(Player player, Ball ball,
			Player[] enemies, int cycle, boolean foul_intention,
			Vector2D vec_dir) {
		PlayerCommandContainer container = new PlayerCommandContainer();
		System.out.println("TackleScoreGoal in cycle: " + cycle);
		Double tackle_dir = Double.valueOf(0.0D);
		boolean b_success = false;
		// A null direction from the prediction model means no scoring direction was found, and the
		// method returns false without simulating anything.
		tackle_dir = this.prediction_score_.getScoreDirection(ball,
				player, enemies, true, cycle, true);
		if (tackle_dir == null) {
			return b_success;
		} else {
			this.tackleToDirectionGoal(player, ball,
					tackle_dir.doubleValue(), foul_intention, container);
			// The direction is read back from the tackle command actually built, because
			// tackleToDirectionGoal may adjust the requested one.
			Tackle tackle = container.getAndSetTackle();
			tackle_dir = Double.valueOf(tackle.getDirection());
			ball.writeInto(this.dummy_ball_);
			this.dummy_ball_.simulateTackle(tackle, player,
					this.server_parameters_);
			this.dummy_ball_.actualize(this.server_parameters_);

			// The simulated ball is stepped until it passes either goal line (|x| > 52.5).
			while (Math.abs(this.dummy_ball_.getPosition().getX()) <= 52.5D) {
				// a ball that comes to rest before the goal line would never leave this loop
				if (!this.dummy_ball_.getVelocity().isGreater(0.1D)) {
					System.out.println("Ball won\'t reach goal! : "
							+ this.dummy_ball_.getPosition());
					return b_success;
				}
				this.dummy_ball_.actualize(this.server_parameters_);
			}

			// A crossing counts as a goal only within |y| ≤ 7.01, a small margin beyond the posts
			// at y ±7. For example, crossing at y 6.5 succeeds and at y 7.2 fails.
			if (!(Math.abs(this.dummy_ball_.getPosition().getY()) <= 7.01D)) {
				System.out.println("Ball won\'t reach goal! : "
						+ this.dummy_ball_.getPosition());
				return b_success;
			} else {
				vec_dir.setX(tackle_dir.doubleValue());
				b_success = true;
				System.out.println("TackleScore finished");
				return b_success;
			}
		}
	}

	/**
	 * Builds a tackle in the given direction with the foul flag. When a say model is present, the
	 * ball state after one simulated step is broadcast so teammates can anticipate it.
	 */
	public void foul(Player player, Ball ball, boolean foul_intention,
			double tackle_dir, PlayerCommandContainer container,
			SayModel say_model) {
		container.getAndSetTackle();
		this.tackle(tackle_dir, foul_intention, container);
		if (say_model != null) {
			ball.writeInto(this.dummy_ball_);
			this.dummy_ball_.simulate(container.getMainCommand(), player,
					this.server_parameters_);
			this.dummy_ball_.actualize(this.server_parameters_);
			say_model.sendSimulatedBall(this.dummy_ball_, 1, false);
		}

	}

	/**
	 * Advances the given ball in place, so callers should pass a copy. It returns true only if the
	 * ball crosses a goal line between the posts (|y| ≤ 7.01) before its speed drops to 0.1 or
	 * less.
	 */
	public boolean calculateBallCyclesToGoal(Ball ball_temp) {
		int cycles_to_goal = 1;

		while (Math.abs(ball_temp.getPosition().getX()) <= 52.5D) {
			if (!ball_temp.getVelocity().isGreater(0.1D)) {
				System.out.println("- Ball won\'t reach goal");
				return false;
			}

			ball_temp.actualize(this.server_parameters_);
			++cycles_to_goal;
		}

		if (Math.abs(ball_temp.getPosition().getY()) > 7.01D) {
			return false;
		} else {
			return true;
		}
	}

	public void multiScoreGoal(Player player, Ball ball,
			Player[] others, PlayerCommandContainer container,
			int cycle, SayModel say_model) {
		// The prediction model is asked without the tackle mode used by tackleScoreGoal, so a
		// plain kick direction comes back.
		Double direction = this.prediction_score_.getScoreDirection(ball,
				player, others, true, cycle, false);
		// When no direction is found, the shot falls back to the nearest-post kick of
		// scoreGoalUnconditional.
		if (direction == null) {
			System.out.println("Score direction is null in multi score goal player "
					+ player.getAbstraction() + " in " + cycle);
			this.scoreGoalUnconditional(player, ball, container, cycle,
					say_model);
		} else {
			// This shot asks for exactly the maximum ball speed, while scoreGoal and
			// scoreGoalUnconditional ask for twice that.
			this.dummy_vector_.setPolarCoordinates(this.server_parameters_
					.getBallSpeedMax(), direction.doubleValue());
			this.accelerateBallToCertainVelocity(player, ball,
					this.dummy_vector_, container);
			if (say_model != null) {
				ball.writeInto(this.dummy_ball_);
				this.dummy_ball_.simulate(container.getMainCommand(),
						player, this.server_parameters_);
				this.dummy_ball_.actualize(this.server_parameters_);
				say_model.sendSimulatedBall(this.dummy_ball_, 1, false);
			}

		}
	}

	public void scoreGoal(Player player, Ball ball,
			PlayerCommandContainer container, SayModel say_model) {
		// The direction is taken from the score model as it currently stands; nothing here
		// recomputes it for this cycle.
		double direction = this.score_.getScoreDirection();
		this.dummy_vector_.setPolarCoordinates(this.server_parameters_
				.getBallSpeedMax() * 2.0D, direction);
		this.accelerateBallToCertainVelocity(player, ball,
				this.dummy_vector_, container);
		if (say_model != null) {
			ball.writeInto(this.dummy_ball_);
			this.dummy_ball_.simulate(container.getMainCommand(), player,
					this.server_parameters_);
			this.dummy_ball_.actualize(this.server_parameters_);
			say_model.sendSimulatedBall(this.dummy_ball_, 1, false);
		}

	}

	/**
	 * direction is absolute. The player and ball are predicted one cycle ahead to decide whether
	 * to kick toward the goal, shield the ball from nearby enemies, turn, freeze the ball or set
	 * it next to the body.
	 */
	public void turnWithBall(Player player, Ball ball,
			ArrayList<Player> enemies, double direction,
			PlayerCommandContainer container) {
		double max_kick_dist = this.server_parameters_
				.getMaxKickDistance(player.getPlayerType());
		player.writeInto(this.dummy_player_);
		ball.writeInto(this.dummy_ball_);
		this.dummy_player_.actualize(this.server_parameters_);
		this.dummy_ball_.actualize(this.server_parameters_);
		double wanted_dist;
		double rel_direction;
		// Outside field area 14 the ball is simply kept at the optimal kick distance, on the side
		// facing the nearest enemy goal post.
		if (!FieldAreas.isWithin(this.dummy_ball_.getPosition(), 14)) {
			rel_direction = player
					.getBodyAngleToPoint(FieldLocations
							.getNearestEnemyGoalpost(player.getPosition()));
			wanted_dist = this.lowlevel_calc_
					.getOptimalKickDistance(player.getPlayerType());
			this.kickBallCloseToBody(player, ball, wanted_dist,
					rel_direction, container);
		} else {
			// Only enemies within the maximum kick distance of the predicted ball position count
			// as threats.
			this.enemy_list_.clear();

			for (Player enemy : enemies) {
				if (enemy.getPosition()
						.distance(this.dummy_ball_.getPosition()) < max_kick_dist) {
					this.enemy_list_.add(enemy);
				}
			}

			if (!this.enemy_list_.isEmpty()) {
				Player enemy = this.enemy_list_.get(0);
				if (this.enemy_list_.size() == 1) {
					// With a single enemy this vector points from the enemy to the predicted
					// player, so the ball is placed on the far side of the player from that enemy.
					Vector2D.vector(this.dummy_player_.getPosition(),
							enemy.getPosition(), this.dummy_vector_);
					double dist = this.dummy_vector_.getDistance();
					double outside_dist = this.lowlevel_calc_
							.getOutsideKickDistance(enemy.getPlayerType());
					double opt_kick = this.lowlevel_calc_
							.getOptimalKickDistance(player.getPlayerType());
					// For example, with an enemy outside-kick distance of 1.5, an enemy 1.0 away
					// and an optimal kick distance of 0.7, the result is max(0.5, 0.7) = 0.7, then
					// capped at the player's maximum kick distance.
					dist = Math.max(outside_dist - dist, opt_kick);
					dist = Math.min(this.server_parameters_
							.getMaxKickDistance(this.dummy_player_
									.getPlayerType()), dist);
					this.dummy_vector_.setDistance(dist);
					this.dummy_vector_.add(this.dummy_player_.getPosition());
					// Subtracting the current ball position turns the wanted resting point into
					// the velocity the kick must give the ball.
					this.dummy_vector_.subtract(ball.getPosition());
					this.accelerateBallToCertainVelocity(player, ball,
							this.dummy_vector_, container);
				} else {
					double min_angle = Calculation.normalizeAngle(direction
							- 180.0D);
					double max_angle = Calculation.normalizeAngle(direction
							+ 180.0D);
					this.dummy_vector_.setPolarCoordinates(5.0D, min_angle);
					this.second_dummy_vector_.setPolarCoordinates(5.0D,
							max_angle);
					this.dummy_vector_.add(this.dummy_ball_.getPosition());
					this.second_dummy_vector_.add(this.dummy_ball_
							.getPosition());
					this.lowlevel_calc_.getDirectionOfWidestAngle(
							this.dummy_ball_.getPosition(), enemies,
							this.dummy_vector_,
							this.second_dummy_vector_, max_kick_dist,
							this.widest_angle_);
					// The widest free angle is absolute; subtracting the body direction makes it
					// relative for kickBallCloseToBody.
					direction = Calculation.normalizeAngle(this.widest_angle_
							.getMidDirection()
							- player.getBodyFacingDirection());
					wanted_dist = this.lowlevel_calc_
							.getOutsideKickDistance(enemy.getPlayerType())
							- this.server_parameters_
									.getPlayerSize(player.getPlayerType());
					this.kickBallCloseToBody(player, ball, wanted_dist,
							direction, container);
				}

			} else {
				double distance = this.dummy_player_.getPosition().distance(
						this.dummy_ball_.getPosition());
				// With no enemy near and the ball still kickable next cycle, the player only
				// turns, leaving the ball to roll.
				if (distance < max_kick_dist) {
					this.turnBodyTowardsPoint(player, direction, 1,
							container);
				} else {
					distance = this.dummy_player_.getPosition()
							.distance(ball.getPosition());
					double current_ball_vel = ball.getVelocity()
							.getDistance();
					// A ball that is close but still moving faster than 0.1 is stopped first;
					// otherwise it is pulled to the optimal distance in the wanted direction.
					if (distance < 0.8D * max_kick_dist
							&& current_ball_vel > 0.1D) {
						this.freezeBall(player, ball, container);
					} else {
						direction = Calculation.normalizeAngle(direction
								- player.getBodyFacingDirection());
						wanted_dist = this.lowlevel_calc_
								.getOptimalKickDistance(player
										.getPlayerType());
						this.kickBallCloseToBody(player, ball,
								wanted_dist, direction, container);
					}
				}

			}
		}
	}

	/**
	 * Kicks so that the ball reaches target after the given number of cycles, accepting the kick
	 * only if a simulation ends within error of target. The returned vector is dummy_vector_, so
	 * callers must copy it before the next call.
	 */
	public SafeVector2D kickInTime(Player player, Ball ball,
			SafeVector2D target, int cycles, double error,
			PlayerCommandContainer container) {
		if (target != null && target.isValid()) {
			target.writeInto(this.dummy_vector_);
			this.dummy_vector_.subtract(ball.getPosition());
			double needed_length = this.dummy_vector_.getDistance();
			double decay = this.server_parameters_.getBallDecay();
			// sum of the geometric series decay^0 + ... + decay^(cycles - 1)
			double decay_factor = Math.pow(decay, (double) cycles) - 1.0D;
			decay_factor /= decay - 1.0D;
			// For example, with decay 0.9 and 3 cycles the sum is (1 - 0.729) / 0.1 = 2.71, so
			// covering 10 units needs a start speed of about 3.69. cycles must be at least 1: with
			// 0 the sum is 0 and the speed is not finite.
			double vel_distance = needed_length / decay_factor;
			double vel_dir = ball.getPosition()
					.angleToDestination(target);
			this.dummy_vector_
					.setPolarCoordinates(vel_distance, vel_dir);
			this.accelerateBallToCertainVelocity(player, ball,
					this.dummy_vector_, container);
			ball.writeInto(this.dummy_ball_);
			this.dummy_ball_.simulate(container.getMainCommand(), player,
					this.server_parameters_);

			// The simulated ball is advanced once per cycle, matching the series used to derive
			// the speed, so the check below tests that same arrival cycle.
			for (int cycle = 0; cycle < cycles; ++cycle) {
				this.dummy_ball_.actualize(this.server_parameters_);
			}

			// When the kick misses the target, slot 0 is marked illegal so the caller does not
			// send it.
			if (this.dummy_ball_.getPosition().distance(target) < error) {
				return this.dummy_vector_;
			} else {
				container.setIllegalCommand(0);
				return null;
			}
		} else {
			container.setIllegalCommand(0);
			return null;
		}
	}

	/**
	 * The attack criteria are single-cycle, so only one-dash plans toward the enemy's next
	 * position are searched.
	 */
	public void attackClosePlayer(Player player, Player enemy,
			PlayerCommandContainer container) {
		this.intercept_close_kick_.interceptClose(player, enemy,
				this.attack_close_enemy_criteria_, container);
	}

	public void interceptCloseKick(Player player, Ball ball,
			PlayerCommandContainer container) {
		this.intercept_close_kick_.interceptClose(player, ball,
				this.intercept_close_kick_ball_criteria_, container);
	}

	/**
	 * Goalies search for plans that maximise catch probability; other players use the kick
	 * criteria.
	 */
	public void interceptClose(Player player, Ball ball,
			PlayerCommandContainer container) {
		if (player.isGoalie()) {
			this.intercept_close_kick_.interceptClose(player, ball,
					this.intercept_close_catch_ball_criteria_, container);
		} else {
			this.interceptCloseKick(player, ball, container);
		}

	}

	public void interceptCloseToTackle(Player player, Ball ball,
			PlayerCommandContainer container) {
		this.intercept_close_kick_.interceptClose(player, ball,
				this.intercept_close_tackle_ball_criteria_, container);
	}

	/**
	 * Plans an interception under the given criteria. It first tries one dash, then two dashes,
	 * then a turn followed by a dash, and keeps the first plan whose simulated end state canReach
	 * the ball. If none works, slot 0 is marked illegal.
	 */
	protected void interceptCloseWithCriteria(Player player,
			Ball ball, PlayerCommandContainer container,
			ExecMidlevel.InterceptCloseCriteria criteria) {
		// dummy_ball_ is advanced one cycle here and a second cycle in the two-cycle branch, so
		// each test compares player and ball at the same time step.
		ball.writeInto(this.dummy_ball_);
		this.dummy_ball_.actualize(this.server_parameters_);
		player.writeInto(this.dummy_player_);
		double max_dist = criteria.getPossibleReachableDistance(1,
				player.getPlayerType());
		double dist_ball_player = ball.getPosition().distance(
				player.getPosition());
		// The reach distances act as filters: a plan is only simulated when the ball is already
		// within the distance the criteria say can be covered in that many cycles.
		if (dist_ball_player < max_dist) {
			// The dash is computed for a copy of the player in the same state as the real one, so
			// the command left in the container applies unchanged to the real player.
			criteria.getInterceptionPoint(this.dummy_player_,
					this.dummy_ball_, this.dummy_vector_);
			this.dashToPoint(this.dummy_player_, this.dummy_vector_,
					container);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
				return;
			}
		}

		max_dist = criteria.getPossibleReachableDistance(2,
				player.getPlayerType());
		if (dist_ball_player < max_dist) {
			// From here the ball is two cycles ahead, and the interception point is recomputed for
			// that position before any plan is tried.
			this.dummy_ball_.actualize(this.server_parameters_);
			player.writeInto(this.dummy_player_);
			criteria.getInterceptionPoint(this.dummy_player_,
					this.dummy_ball_, this.dummy_vector_);
			this.dashToPoint(this.dummy_player_, this.dummy_vector_,
					container);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			this.dashToPoint(this.dummy_player_, this.dummy_vector_,
					container);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
				// Only the first of the two dashes goes into the container; the second is
				// recomputed in the next cycle.
				this.dashToPoint(player, this.dummy_vector_, container);
				return;
			}

			// The copy is reset because the two-dash simulation moved it; the turn command is
			// computed on the real player and then replayed on the copy.
			player.writeInto(this.dummy_player_);
			this.turnBodyTowardsPoint(player, this.dummy_vector_, 2,
					container);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			this.dashToPoint(this.dummy_player_, this.dummy_vector_,
					container);
			this.dummy_player_.simulate(container.getCommand(0),
					this.server_parameters_);
			this.dummy_player_.actualize(this.server_parameters_);
			if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
				this.turnBodyTowardsPoint(player, this.dummy_vector_, 2,
						container);
				return;
			}
		}

		// Reached only when no simulated plan reaches the ball.
		container.setIllegalCommand(0);
	}

	/**
	 * Beyond 6 from the ball the player heads straight for it. Closer in, it path-plans around a
	 * ring sector at the ball, oriented by whether the ball is on the negative or positive y half,
	 * and uses intention 53.
	 */
	public void interceptKickIn(Player player, WorldState world_state,
			PlayerCommandContainer container) {
		Ball ball = world_state.getBall();
		if (player.getPosition().distance(ball.getPosition()) > 6.0D) {
			this.runToPosition(player, ball.getPosition().getX(), ball
					.getPosition().getY(), 53, container);
		} else {
			if (ball.getPosition().getY() < 0.0D) {
				this.intercept_kick_in_sector_
						.reconfigure(ball.getPosition(), 90.0D, 4.0D,
								1.4D, 260.0D);
			} else {
				this.intercept_kick_in_sector_.reconfigure(ball
						.getPosition(), -90.0D, 4.0D, 1.4D, 260.0D);
			}

			// This overwrites any play-mode regions previously left in the shared list.
			this.blocked_regions_.clear();
			this.blocked_regions_.add(this.intercept_kick_in_sector_);
			boolean success = this.path_planning_
					.getNextPositionOnPath(player, ball.getPosition(),
							this.blocked_regions_, world_state,
							this.path_element_);
			// When no path is found the player falls back to running straight at the ball.
			if (!success) {
				this.runToPosition(player, ball.getPosition().getX(),
						ball.getPosition().getY(), 53, container);
			} else {
				this.runToPosition(player, this.path_element_.getX(),
						this.path_element_.getY(), 53, container);
			}

		}
	}

	/**
	 * Like interceptKickIn, but the blocked sector is always oriented at -180 with its own size
	 * values, and intention 52 is used.
	 */
	public void interceptKickOff(Player player, WorldState world_state,
			PlayerCommandContainer container) {
		Ball ball = world_state.getBall();
		this.intercept_kick_in_sector_.reconfigure(ball.getPosition(),
				-180.0D, 3.0D, 1.4D, 160.0D);
		this.blocked_regions_.clear();
		this.blocked_regions_.add(this.intercept_kick_in_sector_);
		boolean success = this.path_planning_.getNextPositionOnPath(
				player, ball.getPosition(), this.blocked_regions_,
				world_state, this.path_element_);
		if (!success) {
			this.runToPosition(player, ball.getPosition().getX(), ball
					.getPosition().getY(), 52, container);
		} else {
			this.runToPosition(player, this.path_element_.getX(),
					this.path_element_.getY(), 52, container);
		}

	}

	/**
	 * Strategy contract for InterceptCloseKick: it supplies candidate dash targets and rates the
	 * simulated end state of a command, where higher is better and ERROR (-1) means unusable.
	 */
	public interface NewInterceptCloseCriteria {
		double ERROR = -1.0D;

		/**
		 * Points may be references to the implementation's own scratch vectors; oneDash consumes
		 * them before the next call refills them.
		 */
		void fillInterceptionPoints(Player player, MovingObject object,
				double dash_angle, List<SafeVector2D> points);

		double getRating(Player player, MovingObject target,
				PlayerCommandContainer container);

		/**
		 * true means the target passed in is a Ball and is cast as one; false means it is a
		 * Player.
		 */
		boolean interceptBall();

		/**
		 * true limits the search to one-dash plans, with no turn-dash or dash-dash fallback.
		 */
		boolean singleCycle();
	}

	/**
	 * Rates a one-dash approach to an enemy by inverse end distance; it never returns ERROR, so
	 * any plan whose dash has non-zero power qualifies.
	 */
	public class AttackClosePlayerCriteria implements
			ExecMidlevel.NewInterceptCloseCriteria {
		public void fillInterceptionPoints(Player player,
				MovingObject object, double dash_angle,
				List<SafeVector2D> points) {
			points.add(object.getPosition());
		}

		public double getRating(Player player, MovingObject target,
				PlayerCommandContainer container) {
			// The 0.001 floor caps the rating at 1000; for example, ending 0.5 away rates 2.0.
			double dist = Math.max(player.getPosition().distance(
					target.getPosition()), 0.001D);
			return 1.0D / dist;
		}

		public boolean interceptBall() {
			return false;
		}

		public boolean singleCycle() {
			return true;
		}
	}

	/**
	 * Targets points where, after a dash along the candidate direction, the ball lies at the
	 * optimal kick distance rather than under the player's feet. Plans are rated by effective kick
	 * ratio.
	 */
	public class InterceptCloseKickBallCriteria implements
			ExecMidlevel.NewInterceptCloseCriteria {
		private final Player one_dash_player_ = new Player();
		private final Ball one_dash_ball_ = new Ball();
		private final Vector2D one_dash_vector_ = new Vector2D();
		private final Vector2D second_one_dash_vector_ = new Vector2D();
		private final Vector2D one_dash_line_end_ = new Vector2D();
		private final Line one_dash_line_ = new Line();
		private final Circle one_dash_circle_ = new Circle(new Vector2D(0.0D,
				0.0D), 1.0D);
		/**
		 * Passed to Player.canKick as its tolerance when deciding whether a simulated end state
		 * can kick the ball.
		 */
		private double kick_tolerance_;

		public InterceptCloseKickBallCriteria(double kick_tolerance) {
			this.kick_tolerance_ = kick_tolerance;
		}

		public void fillInterceptionPoints(Player player,
				MovingObject object, double dash_angle,
				List<SafeVector2D> points) {
			player.writeInto(this.one_dash_player_);
			((Ball) object).writeInto(this.one_dash_ball_);
			// The dash line starts at the player's drifted next-cycle position and runs along the
			// body direction plus the candidate dash angle.
			this.one_dash_line_end_.setPolarCoordinates(1.0D, player
					.getBodyFacingDirection()
					+ dash_angle);
			this.one_dash_player_
					.actualize(ExecMidlevel.this.server_parameters_);
			this.one_dash_line_end_.add(this.one_dash_player_.getPosition());
			this.one_dash_line_.reconfigure(this.one_dash_player_
					.getPosition(), this.one_dash_line_end_);
			player.writeInto(this.one_dash_player_);
			double distance = this.one_dash_line_
					.getDistance(this.one_dash_ball_.getPosition());
			double min_dist = ExecMidlevel.this.lowlevel_calc_
					.getOptimalKickDistance(player.getPlayerType());
			// When the ball passes within the optimal kick distance of the dash line, the
			// candidates are where a circle of that radius around the ball crosses the line,
			// giving up to two stopping points.
			if (distance < min_dist) {
				this.one_dash_circle_.reconfigure(this.one_dash_ball_
						.getPosition(), min_dist);
				IntersectionPoints intersection = this.one_dash_circle_
						.intersectLine(this.one_dash_line_);
				if (intersection.getIntersectionPointsCount() == 0) {
					points.add(this.one_dash_ball_.getPosition());
				} else if (intersection.getIntersectionPointsCount() == 1) {
					intersection.writeIntersectionPointInto(0,
							this.one_dash_vector_);
					points.add(this.one_dash_vector_);
				} else {
					intersection.writeIntersectionPointInto(0,
							this.one_dash_vector_);
					points.add(this.one_dash_vector_);
					intersection.writeIntersectionPointInto(1,
							this.second_one_dash_vector_);
					points.add(this.second_one_dash_vector_);
				}
			} else {
				points.add(this.one_dash_ball_.getPosition());
			}

		}

		/**
		 * Operator precedence makes this (canKick && not overlapping) ? kick ratio : -1. Overlap
		 * is tested as player-ball distance above player size plus ball size.
		 */
		public double getRating(Player player, MovingObject target,
				PlayerCommandContainer container) {
			return player.canKick((Ball) target,
					ExecMidlevel.this.server_parameters_, this.kick_tolerance_)
					&& player
							.getPosition()
							.distance(target.getPosition())
							> ExecMidlevel.this.server_parameters_
									.getPlayerSize(player
											.getPlayerType())
									+ ExecMidlevel.this.server_parameters_
											.getBallSize() ? ExecMidlevel.this.lowlevel_calc_
					.effectiveKickRatio(player, (Ball) target)
					: -1.0D;
		}

		public boolean interceptBall() {
			return true;
		}

		public boolean singleCycle() {
			return false;
		}
	}

	/**
	 * Interception rules for the older interceptCloseWithCriteria: reach means the ball is within
	 * the player's maximum kick distance.
	 */
	public class PlayerInterceptCloseCriteria implements
			ExecMidlevel.InterceptCloseCriteria {
		private Vector2D line_end_ = new Vector2D();
		private Line line_ = new Line();
		private Circle circle_ = new Circle(new Vector2D(0.0D, 0.0D), 5.0D);

		public boolean canReach(Player player, Ball ball) {
			double max_dist = ExecMidlevel.this.server_parameters_
					.getMaxKickDistance(player.getPlayerType());
			return player.getPosition().distance(ball.getPosition()) < max_dist;
		}

		public double getPossibleReachableDistance(int cycles,
				HeterogenousPlayerType type) {
			double dist = ExecMidlevel.this.server_parameters_
					.getMaxKickDistance(type);
			return ExecMidlevel.this.lowlevel_calc_
					.maxBallReachableDistanceWithinCycles(cycles, type,
							dist);
		}

		public void getInterceptionPoint(Player player, Ball ball,
				Vector2D target) {
			double ball_vel = ball.getVelocity().getDistance();
			double ball_dir = ball.getVelocity().getAngle();
			// A ball faster than 1.0 whose heading minus the body direction exceeds 90 is targeted
			// directly, with no line-based offset.
			if (ball_vel > 1.0D
					&& ball_dir - player.getBodyFacingDirection() > 90.0D) {
				target.setCoordinates(ball.getPosition().getX(), ball
						.getPosition().getY());
			} else {
				this.line_end_.setPolarCoordinates(1.0D, player
						.getBodyFacingDirection());
				this.line_end_.add(player.getPosition());
				this.line_.reconfigure(player.getPosition(), this.line_end_);
				double distance = this.line_.getDistance(ball.getPosition());
				double min_dist = ExecMidlevel.this.lowlevel_calc_
						.getOptimalKickDistance(player.getPlayerType());
				if (distance < min_dist) {
					this.circle_.reconfigure(ball.getPosition(), min_dist);
					IntersectionPoints intersection = this.circle_
							.intersectLine(this.line_);
					if (intersection.getIntersectionPointsCount() == 0) {
						target.setCoordinates(ball.getPosition().getX(),
								ball.getPosition().getY());
					} else if (intersection.getIntersectionPointsCount() == 1) {
						intersection.writeIntersectionPointInto(0, target);
					} else {
						// With two crossings the one nearer the player is kept. For example,
						// distances 0.4 and 0.9 keep point 0; distances 0.9 and 0.4 keep point 1.
						intersection.writeIntersectionPointInto(0, target);
						double dist = player.getPosition().distance(target);
						intersection.writeIntersectionPointInto(1, target);
						if (dist < player.getPosition().distance(target)) {
							intersection.writeIntersectionPointInto(0, target);
						}
					}
				} else {
					target.setCoordinates(ball.getPosition().getX(),
							ball.getPosition().getY());
				}

			}
		}
	}

	/**
	 * Goalie rules: inside field area 1 reaching means being able to catch, elsewhere being able
	 * to kick. The reach distances are based on the catch distance.
	 */
	private class InterceptCloseGoalieCriteria implements
			ExecMidlevel.InterceptCloseCriteria {
		private InterceptCloseGoalieCriteria() {
		}

		public boolean canReach(Player player, Ball ball) {
			return FieldAreas.isWithin(ball.getPosition(), 1) ? player
					.canCatch(ball, ExecMidlevel.this.server_parameters_)
					: player.canKick(ball,
							ExecMidlevel.this.server_parameters_);
		}

		public double getPossibleReachableDistance(int cycles,
				HeterogenousPlayerType type) {
			double distance = ExecMidlevel.this.server_parameters_
					.getMaxCatchDistance(type);
			return ExecMidlevel.this.lowlevel_calc_
					.maxBallReachableDistanceWithinCycles(cycles, type,
							distance);
		}

		public void getInterceptionPoint(Player player, Ball ball,
				Vector2D target) {
			target.setCoordinates(ball.getPosition().getX(), ball
					.getPosition().getY());
		}
	}

	/**
	 * Reaching means any positive tackle success probability at the ball position; the reach
	 * distances are based on the tackle distance.
	 */
	private class InterceptCloseTackleCriteria implements
			ExecMidlevel.InterceptCloseCriteria {
		private InterceptCloseTackleCriteria() {
		}

		public boolean canReach(Player player, Ball ball) {
			return player
					.getTackleSuccessProbability(ball.getPosition(),
							ExecMidlevel.this.server_parameters_) > 0.0D;
		}

		public double getPossibleReachableDistance(int cycles,
				HeterogenousPlayerType type) {
			double distance = ExecMidlevel.this.server_parameters_
					.getTackleDist();
			return ExecMidlevel.this.lowlevel_calc_
					.maxBallReachableDistanceWithinCycles(cycles, type,
							distance);
		}

		public void getInterceptionPoint(Player player, Ball ball,
				Vector2D target) {
			target.setCoordinates(ball.getPosition().getX(), ball
					.getPosition().getY());
		}
	}

	/**
	 * Searches short command sequences for one player toward a ball or player target. Each level
	 * has its own scratch player, target and container, so turnDash and dashDash can call oneDash
	 * without corrupting their own state.
	 */
	protected class InterceptCloseKick {
		private Ball one_dash_target_ball_;
		private Player one_dash_target_player_;
		private PlayerCommandContainer one_dash_container_;
		private Ball turn_dash_target_ball_;
		private Player turn_dash_target_player_;
		private Player turn_dash_player_;
		private PlayerCommandContainer turn_dash_container_;
		private Ball dash_dash_target_ball_;
		private Player dash_dash_target_player_;
		private Player dash_dash_player_;
		private PlayerCommandContainer dash_dash_container_;
		private Player rating_player_;
		private PlayerCommandContainer main_one_dash_container_;
		private PlayerCommandContainer main_turn_dash_container_;
		private PlayerCommandContainer main_dash_dash_container_;
		/**
		 * Receives the inner one-dash plan of a two-step search; only its rating is used, and its
		 * contents are discarded.
		 */
		private PlayerCommandContainer second_level_container_;
		private static final double ERROR = -1.0D;

		protected InterceptCloseKick() {
			this.one_dash_target_ball_ = new Ball();
			this.one_dash_target_player_ = new Player();
			this.one_dash_container_ = new PlayerCommandContainer();
			this.turn_dash_target_ball_ = new Ball();
			this.turn_dash_target_player_ = new Player();
			this.turn_dash_player_ = new Player();
			this.turn_dash_container_ = new PlayerCommandContainer();
			this.dash_dash_target_ball_ = new Ball();
			this.dash_dash_target_player_ = new Player();
			this.dash_dash_player_ = new Player();
			this.dash_dash_container_ = new PlayerCommandContainer();
			this.rating_player_ = new Player();
			this.main_one_dash_container_ = new PlayerCommandContainer();
			this.main_turn_dash_container_ = new PlayerCommandContainer();
			this.main_dash_dash_container_ = new PlayerCommandContainer();
			this.second_level_container_ = new PlayerCommandContainer();
		}

		public void interceptClose(Player player, MovingObject target,
				ExecMidlevel.NewInterceptCloseCriteria criteria,
				PlayerCommandContainer container) {
			// Each planner starts from a copy of the caller's container, so a failed search leaves
			// the caller's container untouched.
			container.writeInto(this.main_one_dash_container_);
			container.writeInto(this.main_turn_dash_container_);
			container.writeInto(this.main_dash_dash_container_);
			double one_dash_rating = this
					.oneDash(player, target, criteria,
							this.main_one_dash_container_);
			// Any usable one-dash plan wins outright, even if a two-step plan would rate higher.
			if (one_dash_rating != -1.0D) {
				this.main_one_dash_container_.writeInto(container);
			} else {
				if (criteria.singleCycle()) {
					return;
				}

				double turn_dash_rating = this
						.turnDash(player, target, criteria,
								this.main_turn_dash_container_);
				double dash_dash_rating = this
						.dashDash(player, target, criteria,
								this.main_dash_dash_container_);
				// On equal ratings dash-dash is chosen; if both are ERROR the container stays
				// unchanged.
				if (turn_dash_rating != -1.0D
						&& turn_dash_rating > dash_dash_rating) {
					this.main_turn_dash_container_.writeInto(container);
				} else if (dash_dash_rating != -1.0D
						&& dash_dash_rating >= turn_dash_rating) {
					this.main_dash_dash_container_.writeInto(container);
				}
			}

		}

		/**
		 * For each dash angle, turns toward the target's position predicted two cycles ahead, then
		 * rates the best one-dash continuation after the turn. Only the turn itself is written
		 * into container.
		 */
		public double turnDash(Player player, MovingObject target,
				ExecMidlevel.NewInterceptCloseCriteria criteria,
				PlayerCommandContainer container) {
			double max_rating = -1.0D;

			for (double angle : NewDash.DASH_ANGLES) {
				// Each iteration starts from container as it is now, which after a new best
				// already holds that best plan.
				container.writeInto(this.turn_dash_container_);
				player.writeInto(this.turn_dash_player_);
				MovingObject internal_target;
				if (criteria.interceptBall()) {
					((Ball) target).writeInto(this.turn_dash_target_ball_);
					this.turn_dash_target_ball_
							.predict(ExecMidlevel.this.server_parameters_, 2);
					internal_target = this.turn_dash_target_ball_;
				} else {
					((Player) target)
							.writeInto(this.turn_dash_target_player_);
					this.turn_dash_target_player_
							.predict(ExecMidlevel.this.server_parameters_, 2);
					internal_target = this.turn_dash_target_player_;
				}

				ExecMidlevel.this.turnBodyTowardsPoint(this.turn_dash_player_,
						internal_target.getPosition(), angle, 2,
						this.turn_dash_container_);
				// A zero moment means no turn is needed; such a plan would duplicate a one-dash
				// plan and is skipped.
				if (((Turn) this.turn_dash_container_.getMainCommand())
						.getMoment() != 0.0D) {
					this.turn_dash_player_.simulate(
							this.turn_dash_container_.getMainCommand(),
							ExecMidlevel.this.server_parameters_);
					this.turn_dash_player_
							.actualize(ExecMidlevel.this.server_parameters_);
					// The real target is re-copied and advanced one cycle, so the continuation is
					// rated against where the target will actually be after the turn, not the
					// two-cycle prediction.
					if (criteria.interceptBall()) {
						((Ball) target)
								.writeInto(this.turn_dash_target_ball_);
						this.turn_dash_target_ball_
								.actualize(ExecMidlevel.this.server_parameters_);
						internal_target = this.turn_dash_target_ball_;
					} else {
						((Player) target)
								.writeInto(this.turn_dash_target_player_);
						this.turn_dash_target_player_
								.actualize(ExecMidlevel.this.server_parameters_);
						internal_target = this.turn_dash_target_player_;
					}

					double rating = this.oneDash(this.turn_dash_player_,
							internal_target, criteria,
							this.second_level_container_);
					if (rating > max_rating) {
						max_rating = rating;
						this.turn_dash_container_.writeInto(container);
					}
				}
			}

			return max_rating;
		}

		/**
		 * Mirrors turnDash with a first dash instead of a turn: a side dash for non-zero angles
		 * and a plain Dash for angle 0, skipping any dash with zero power.
		 */
		public double dashDash(Player player, MovingObject target,
				ExecMidlevel.NewInterceptCloseCriteria criteria,
				PlayerCommandContainer container) {
			double max_rating = -1.0D;

			for (double angle : NewDash.DASH_ANGLES) {
				container.writeInto(this.dash_dash_container_);
				MovingObject internal_target;
				if (criteria.interceptBall()) {
					((Ball) target)
							.writeInto(this.dash_dash_target_ball_);
					this.dash_dash_target_ball_
							.predict(ExecMidlevel.this.server_parameters_, 2);
					internal_target = this.dash_dash_target_ball_;
				} else {
					((Player) target)
							.writeInto(this.dash_dash_target_player_);
					this.dash_dash_target_player_
							.predict(ExecMidlevel.this.server_parameters_, 2);
					internal_target = this.dash_dash_target_player_;
				}

				player.writeInto(this.dash_dash_player_);
				if (angle != 0.0D) {
					ExecMidlevel.this.sideDashToPoint(this.dash_dash_player_,
							angle, internal_target.getPosition(),
							this.dash_dash_container_);
					// sideDashToPoint leaves a NewDash as the main command and dashToPoint leaves
					// a Dash; the casts depend on this.
					if (((NewDash) this.dash_dash_container_
							.getMainCommand()).getPower() == 0.0D) {
						continue;
					}
				} else {
					ExecMidlevel.this.dashToPoint(this.dash_dash_player_,
							internal_target.getPosition(),
							this.dash_dash_container_);
					if (((Dash) this.dash_dash_container_
							.getMainCommand()).getPower() == 0.0D) {
						continue;
					}
				}

				this.dash_dash_player_.simulate(
						this.dash_dash_container_.getMainCommand(),
						ExecMidlevel.this.server_parameters_);
				this.dash_dash_player_
						.actualize(ExecMidlevel.this.server_parameters_);
				if (criteria.interceptBall()) {
					((Ball) target)
							.writeInto(this.dash_dash_target_ball_);
					this.dash_dash_target_ball_
							.actualize(ExecMidlevel.this.server_parameters_);
					internal_target = this.dash_dash_target_ball_;
				} else {
					((Player) target)
							.writeInto(this.dash_dash_target_player_);
					this.dash_dash_target_player_
							.actualize(ExecMidlevel.this.server_parameters_);
					internal_target = this.dash_dash_target_player_;
				}

				// The inner oneDash advances the target one more cycle, so the rating describes
				// the state two cycles from now.
				double rating = this.oneDash(this.dash_dash_player_,
						internal_target, criteria,
						this.second_level_container_);
				if (rating > max_rating) {
					max_rating = rating;
					this.dash_dash_container_.writeInto(container);
				}
			}

			return max_rating;
		}

		/**
		 * Tries every dash angle and every candidate point and keeps the best-rated single dash in
		 * container. It returns ERROR (-1) if no candidate is usable.
		 */
		public double oneDash(Player player, MovingObject target,
				ExecMidlevel.NewInterceptCloseCriteria criteria,
				PlayerCommandContainer container) {
			double final_rating = -1.0D;

			for (double angle : NewDash.DASH_ANGLES) {
				MovingObject internal_target;
				// The target is re-copied from the caller's object each iteration, so repeated
				// advancing never accumulates.
				if (criteria.interceptBall()) {
					((Ball) target)
							.writeInto(this.one_dash_target_ball_);
					this.one_dash_target_ball_
							.actualize(ExecMidlevel.this.server_parameters_);
					internal_target = this.one_dash_target_ball_;
				} else {
					((Player) target)
							.writeInto(this.one_dash_target_player_);
					this.one_dash_target_player_
							.actualize(ExecMidlevel.this.server_parameters_);
					internal_target = this.one_dash_target_player_;
				}

				// A new list per angle avoids keeping points from a previous angle, whose vectors
				// the criteria may have overwritten.
				ArrayList<SafeVector2D> points = new ArrayList<>();
				criteria.fillInterceptionPoints(player, internal_target,
						angle, points);

				for (SafeVector2D vector : points) {
					if (angle != 0.0D) {
						ExecMidlevel.this.sideDashToPoint(player, angle,
								vector, this.one_dash_container_);
					} else {
						ExecMidlevel.this.dashToPoint(player, vector,
								this.one_dash_container_);
					}

					double rating = this.getRating(player, internal_target,
							criteria, this.one_dash_container_);
					if (rating > final_rating) {
						final_rating = rating;
						this.one_dash_container_.writeInto(container);
					}
				}
			}

			return final_rating;
		}

		/**
		 * Rates a single command by simulating it on a copy of the player. target is already one
		 * cycle ahead, so player and target are compared at the same time step.
		 */
		private double getRating(Player player, MovingObject target,
				ExecMidlevel.NewInterceptCloseCriteria criteria,
				PlayerCommandContainer container) {
			// Type codes 4, 5 and 2 are the Dash, NewDash and Turn cases; any of them with zero
			// power or moment does nothing, so the plan is rejected.
			if (container.getMainCommand().getType() == 4) {
				Dash dash = (Dash) container.getMainCommand();
				if (dash.getPower() == 0.0D) {
					return -1.0D;
				}
			} else if (container.getMainCommand().getType() == 5) {
				NewDash dash = (NewDash) container.getMainCommand();
				if (dash.getPower() == 0.0D) {
					return -1.0D;
				}
			} else if (container.getMainCommand().getType() == 2) {
				Turn turn = (Turn) container.getMainCommand();
				if (turn.getMoment() == 0.0D) {
					return -1.0D;
				}
			}

			player.writeInto(this.rating_player_);
			this.rating_player_.simulate(container.getMainCommand(),
					ExecMidlevel.this.server_parameters_);
			this.rating_player_
					.actualize(ExecMidlevel.this.server_parameters_);
			return criteria.getRating(this.rating_player_, target, container);
		}
	}

	/**
	 * The goalie's plans are rated by catch probability; zero becomes ERROR so such plans are
	 * never chosen.
	 */
	public class InterceptCloseCatchBallCriteria implements
			ExecMidlevel.NewInterceptCloseCriteria {
		public void fillInterceptionPoints(Player player,
				MovingObject object, double dash_angle,
				List<SafeVector2D> points) {
			points.add(object.getPosition());
		}

		public double getRating(Player player, MovingObject target,
				PlayerCommandContainer container) {
			double probability = player.getCatchProbability(
					(Ball) target, ExecMidlevel.this.server_parameters_);
			return probability > 0.0D ? probability : -1.0D;
		}

		public boolean interceptBall() {
			return true;
		}

		public boolean singleCycle() {
			return false;
		}
	}

	/**
	 * Plans are rated by tackle success probability at the target's position; zero becomes ERROR.
	 */
	public class InterceptCloseTackleBallCriteria implements
			ExecMidlevel.NewInterceptCloseCriteria {
		public void fillInterceptionPoints(Player player,
				MovingObject object, double dash_angle,
				List<SafeVector2D> points) {
			points.add(object.getPosition());
		}

		public double getRating(Player player, MovingObject target,
				PlayerCommandContainer container) {
			double probability = player.getTackleSuccessProbability(
					target.getPosition(), ExecMidlevel.this.server_parameters_);
			return probability > 0.0D ? probability : -1.0D;
		}

		public boolean interceptBall() {
			return true;
		}

		public boolean singleCycle() {
			return false;
		}
	}

	/**
	 * Rates plans for runToPositionClose: ending farther than max_dist from the resting imaginary
	 * ball is ERROR, and closer is better. For example, with max 0.75, ending 0.5 away rates 2.0
	 * and ending 0.8 away is rejected.
	 */
	public class RunToPositionCriteria implements
			ExecMidlevel.NewInterceptCloseCriteria {
		private double max_dist_;

		public void setMaxDist(double max_dist) {
			this.max_dist_ = max_dist;
		}

		public void fillInterceptionPoints(Player player,
				MovingObject object, double dash_angle,
				List<SafeVector2D> points) {
			points.add(object.getPosition());
		}

		public double getRating(Player player, MovingObject target,
				PlayerCommandContainer container) {
			double dist = player.getPosition().distance(
					target.getPosition());
			if (dist > this.max_dist_) {
				return -1.0D;
			} else {
				dist = Math.max(dist, 0.001D);
				return 1.0D / dist;
			}
		}

		/**
		 * The target must be a Ball, which holds because runToPositionClose always passes the
		 * imaginary ball.
		 */
		public boolean interceptBall() {
			return true;
		}

		public boolean singleCycle() {
			return false;
		}
	}

	/**
	 * Contract for interceptCloseWithCriteria: a reach distance per number of cycles used as a
	 * pre-filter, a reach test on simulated states, and the point to dash to.
	 */
	protected interface InterceptCloseCriteria {
		double getPossibleReachableDistance(int cycles, HeterogenousPlayerType type);

		boolean canReach(Player player, Ball ball);

		void getInterceptionPoint(Player player, Ball ball,
				Vector2D target);
	}
}
