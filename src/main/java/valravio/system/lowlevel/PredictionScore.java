/*
 * Estimates whether a player can score, and in which direction, by sweeping kick or tackle
 * directions across the goal mouth and simulating the ball cycle by cycle. For each direction a
 * scratch ball is copied from the real one and the chosen action is applied through the shared
 * command container. The ball is then advanced until it passes a goal line, slows to MIN_VEL or
 * below, or another player can reach its position in time. Surviving directions become
 * ScoringAngle entries, sorted so the first is preferred, and getScoreDirection and
 * getResultingKick pick that first entry. init must run first, because it supplies the parameters,
 * executor and calculator that every evaluation uses.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Collections;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.model.ServerNoiseMovementModel;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PredictionScore implements SingleInstance {

	/**
	 * Margin kept from each post: the first and last directions of the sweep lie this many degrees
	 * inside the post angles.
	 */
	private static final double ANGLE_DELTA = 3.0;
	/**
	 * Step in degrees between tested directions.
	 */
	private static final double ANGLE_INC = 3.0;

	/**
	 * Default threshold that getScoreDirection passes as min_score; a kick direction whose on-line
	 * probability falls below it is dropped.
	 */
	public static final double MIN_SUCCESS_PROBABILITY = 0.8;
	public static final double MIN_SAFE_SUCCESS_PROBABILITY = .95;
	/**
	 * Ball speed at or below which a simulated ball counts as stopped, so its direction is
	 * abandoned.
	 */
	private static final double MIN_VEL = 0.1;

	private ServerParameters parameters_;
	private Dribble execution_;
	private LowlevelCalc llcalc_;
	/**
	 * Scratch container reused by every simulated kick and tackle; each iteration fills it through
	 * the executor before simulating.
	 */
	private PlayerCommandContainer container_ = new PlayerCommandContainer();

	/**
	 * Pulls the shared collaborators from the storage; the evaluation methods dereference these
	 * fields, so they fail if called before init.
	 */
	@Override
	public void init(SingleInstanceStorage sis) {
		parameters_ = sis.getServerParameters();
		execution_ = sis.getExecution();
		llcalc_ = sis.getLowlevelCalc();
	}

	/**
	 * Returns true iff player can score a goal
	 *
	 * @param ball
	 * @param player
	 * @param others
	 * @param left_team
	 * @param cycle
	 * @param min_score
	 * @return
	 */
	public boolean canScore(final Ball ball, final Player player,
			final Player[] others, final boolean left_team, int cycle,
			double min_score) {
		// The list is null when the player can't kick the ball, which the overload below treats as
		// false.
		ArrayList<ScoringAngle> angles = evaluateScoringAngles(ball, player,
				others, left_team, cycle, min_score);
		return canScore(angles);
	}

	/**
	 * Returns true iff the players can score a goal
	 *
	 * @param angles
	 * @return
	 */
	public boolean canScore(ArrayList<ScoringAngle> angles) {
		// Both null (player can't kick) and an empty list (no direction passed the checks) mean no
		// goal is possible.
		if ((angles != null) && (angles.size() > 0))
			return true;
		return false;
	}

	public ArrayList<ScoringAngle> evaluateScoringAngles(final Ball ball,
			final Player player, final Player[] others,
			final boolean left_team, int cycle, double min_score) {

		SafeVector2D left_goal_post = left_team ? FieldLocations.getLeftEnemyGoalpost()
				: FieldLocations.getLeftOwnGoalpost();
		SafeVector2D right_goal_post = left_team ? FieldLocations.getRightEnemyGoalpost()
				: FieldLocations.getRightOwnGoalpost();

		// Returns null rather than an empty list, so callers can tell "cannot kick" apart from "no
		// good direction".
		if (!player.canKick(ball, parameters_, 0)) {
			return null;
		}

		System.out
				.println("---------------------- evaluateScoringAngles in cycle "
						+ cycle);

		// The sweep runs the short way between the posts, from the lower to the higher angle, so
		// posts near plus and minus 180 degrees (goal at negative x) are swept through 180.
		double start_angle = player.getPosition().angleToDestination(
				left_goal_post);
		double end_angle = player.getPosition().angleToDestination(
				right_goal_post);
		double span = Calculation.normalizeAngle(end_angle - start_angle);
		if (span < 0) {
			start_angle += span;
			span = -span;
		}
		end_angle = start_angle + span;

		ArrayList<ScoringAngle> scoring_angles = new ArrayList<ScoringAngle>();

		Ball ball_temp = new Ball();

		// Worked example: posts at 10 and -10 degrees give start -10 and end 10 after the swap
		// above, so the directions tried are -7, -4, -1, 2 and 5; the next value, 8, exceeds 10 -
		// 3 and ends the loop.
		for (double angle = start_angle + ANGLE_DELTA; angle <= end_angle
				- ANGLE_DELTA; angle += ANGLE_INC) {
			Vector2D desired_velocity = new Vector2D();
			// Asks for the maximum ball speed in each direction; the executor chooses the kick
			// that comes closest, and that kick is what the simulation uses.
			desired_velocity.setPolarCoordinates(
					parameters_.getBallSpeedMax(), angle);

			// Restores the scratch ball from the real one, so each direction starts from the same
			// state.
			ball.writeInto(ball_temp);
			execution_.accelerateBallToCertainVelocity(player, ball_temp,
					desired_velocity, container_);
			ball_temp.simulate(container_.getMainCommand(), player, parameters_);
			// After this first step the ball is one cycle past the kick, which is why the cycle
			// counter starts at 1.
			ball_temp.actualize(parameters_);

			int cycles_to_goal = 1;

			while (true) {
				// The ball counts as at the goal line once the absolute value of its x reaches
				// HALF_FIELD_LENGTH; y is not tested here but is left to the probability model and
				// the posts passed to it.
				if (!(Math.abs(ball_temp.getPosition().getX()) < FieldLocations.HALF_FIELD_LENGTH)) {
					// The probability is computed from the real ball, the kick stored in the
					// container and the cycle count, not from the scratch ball's final position.
					double probability = ServerNoiseMovementModel
							.calculateBallOnLineProbablility(ball, player,
									container_.getAndSetKick(), cycles_to_goal,
									left_goal_post, right_goal_post, parameters_);

					// The loop stops at the first line crossing whatever the outcome, so each
					// direction adds at most one entry.
					if (probability < min_score) {
						System.out.println("- Kick probability under minimum");
					} else {
						ScoringAngle scoring_angle = new ScoringAngle(angle,
								probability, cycles_to_goal);
						scoring_angles.add(scoring_angle);
						System.out.println("++ Scoring Angle ("
								+ scoring_angle.getDirection() + ")" + " with P="
								+ scoring_angle.getProbability());
					}

					break;
				}

				if (ball_temp.getVelocity().isGreater(MIN_VEL) == false) {
					System.out.println("- Ball can't reach the goal");
					break;
				}

				boolean intercepted = false;

				// A direction is lost as soon as any player in others can reach the ball's current
				// position within the cycles already travelled; for example, a defender needing 4
				// cycles blocks a ball that reaches that point in cycle 5.
				for (Player other : others) {
					int cycle_to_intercept = llcalc_
							.predictExactCyclesToPoint(other,
									ball_temp.getPosition());
					if (cycle_to_intercept <= cycles_to_goal) {
						intercepted = true;
						System.out
								.println("- Player "
										+ other.getAbstraction()
										+ " could intercept exactly within "
										+ cycle_to_intercept + " - " + "Ball-Position=("
										+ ball_temp.getPosition().getX() + "/"
										+ ball_temp.getPosition().getY() + ")");
						break;
					}
				}
				if (intercepted)
					break;

				// Advances the ball one more cycle before the next goal-line and interception
				// test.
				ball_temp.actualize(parameters_);
				++cycles_to_goal;
			}
		}

		// sort
		System.out.println("+++ Summary");
		for (ScoringAngle scoring_angle : scoring_angles) {
			System.out.println("++ Scoring Angle ("
					+ scoring_angle.getDirection() + ")" + " with P="
					+ scoring_angle.getProbability() + " D="
					+ scoring_angle.getBallCycles());
		}
		if (scoring_angles.size() > 0) {
			// Orders by ball cycles first, so get(0) is the direction that reaches the goal line
			// fastest. With equal cycles, the higher probability sorts first.
			Collections.sort(scoring_angles);
			System.out.println("+++ Best Scoring Angle in direction "
					+ scoring_angles.get(0).getDirection());
		}

		// Empty when the player can kick but every direction failed.
		return scoring_angles;
	}

	/**
	 * This method calculates the angle which forces the tackle to most likely
	 * result into a goal (given the tackle is successful)
	 *
	 * @param ball
	 * @param player
	 * @param others
	 * @param left_team
	 * @param cycle
	 * @return
	 */
	public ArrayList<ScoringAngle> evaluateTackleScoringAngles(final Ball ball,
			final Player player, final Player[] others,
			final boolean left_team, int cycle) {
		
		SafeVector2D left_goal_post = left_team ? FieldLocations.getLeftEnemyGoalpost()
				: FieldLocations.getLeftOwnGoalpost();
		SafeVector2D right_goal_post = left_team ? FieldLocations.getRightEnemyGoalpost()
				: FieldLocations.getRightOwnGoalpost();

		// A zero success probability means the tackle can't reach the ball, so no direction is
		// tried and null is returned.
		if (player.getTackleSuccessProbability(ball.getPosition(), parameters_) == 0) {
			System.out.println("***PredictionScore: cant tackle");
			return null;
		}
	
		// The post angles are used as computed here, so the loop below runs only when end_angle is
		// at least 2 * ANGLE_DELTA above start_angle.
		double start_angle = player.getPosition().angleToDestination(
				left_goal_post);
		double end_angle = player.getPosition().angleToDestination(
				right_goal_post);

		ArrayList<ScoringAngle> scoring_angles = new ArrayList<ScoringAngle>();

		Ball ball_temp = new Ball();

		
		
		for (double angle = start_angle + ANGLE_DELTA; angle <= end_angle
				- ANGLE_DELTA; angle += ANGLE_INC) {
			ball.writeInto(ball_temp);
			// Cleared before each tackle so that the command simulated next comes from this
			// direction's tackle only.
			container_.resetMainCommand();
			// The tackle is planned from the real ball, while its result is simulated on the
			// scratch copy.
			execution_.tackleToDirectionGoal(player, ball, angle, false, container_);
			ball_temp.simulate(container_.getMainCommand(), player, parameters_);
			ball_temp.actualize(parameters_);

			int cycles_to_goal = 1;

			while (true) {
				// Same goal-line test as for kicks, plus a vertical check. 7.01 is half
				// the standard goal width, so the ball must cross between the posts.
				if (!(Math.abs(ball_temp.getPosition().getX()) < FieldLocations.HALF_FIELD_LENGTH)) {
					if (Math.abs(ball_temp.getPosition().getY()) <= FieldLocations.HALF_GOAL_WIDTH) {
						// calculate the velocity
						double probability = ball_temp.getVelocity()
								.getDistance();
						// The stored value is the ball's speed as it crosses the line, so among
						// directions with equal cycles the faster ball sorts first.
						ScoringAngle scoring_angle = new ScoringAngle(angle,
								probability, cycles_to_goal);
						scoring_angles.add(scoring_angle);
					} else {
						System.out
								.println("*** Tackle: Ball won't reach goal! : "
										+ ball_temp.getPosition());
					}

					break;
				}

				if (ball_temp.getVelocity().isGreater(MIN_VEL) == false) {
					System.out.println("*** Tackle: Ball can't reach the goal");
					break;
				}

				boolean intercepted = false;

				for (Player other : others) {
					int cycle_to_intercept = llcalc_
							.predictExactCyclesToPoint(other,
									ball_temp.getPosition());
					// Same interception rule as for kicks: any player in others able to reach the
					// ball's position within the elapsed cycles ends this direction.
					if (cycle_to_intercept <= cycles_to_goal) {
						intercepted = true;
						break;
					}
				}
				if (intercepted)
					break;

				ball_temp.actualize(parameters_);
				++cycles_to_goal;
			}
		}

		// sort
		System.out.println("*** Summary");
		if (scoring_angles.size() > 0) {
			// Uses the same ScoringAngle ordering, so the first entry is the tackle direction that
			// arrives fastest.
			Collections.sort(scoring_angles);
			System.out.println("*** Best Scoring Angle in direction "
					+ scoring_angles.get(0).getDirection());
		}

		return scoring_angles;
	}

	/**
	 * Returns the direction forciing the most promising scoring chance
	 *
	 * @param ball
	 * @param player
	 * @param others
	 * @param left_team
	 * @param cycle
	 * @return
	 */
	public Double getScoreDirection(final Ball ball, final Player player,
			final Player[] others, final boolean left_team, int cycle,
			boolean tackle) {
		// Both branches return the first entry of the sorted list; when the list is null or empty
		// they print to the error stream and fall through to null.
		if (tackle) {
			ArrayList<ScoringAngle> angles = evaluateTackleScoringAngles(ball,
					player, others, left_team, cycle);
			if (angles != null && angles.size() > 0)
				return angles.get(0).getDirection();
			System.err.println("Can't tackle score goal.");
		} else {
			ArrayList<ScoringAngle> angles = evaluateScoringAngles(ball,
					player, others, left_team, cycle, MIN_SUCCESS_PROBABILITY);
			if (angles != null && angles.size() > 0)
				return angles.get(0).getDirection();
			System.err.println("Can't score goal.");

		}

		return null;
	}

	public Vector2D getResultingKick(final Ball ball, final Player player,
			final Player[] others, final boolean left_team, int cycle) {
		Double dir = getScoreDirection(ball, player, others, left_team, cycle,
				false);
		if (dir == null) {
			return null;
		}
		// Builds the kick vector from the maximum ball speed and the chosen direction; null
		// propagates when no direction scores.
		return new Vector2D(parameters_.getBallSpeedMax(), dir, true);
	}

	/**
	 * The scoring angle, used to sort the list of possibilities
	 *
	 *
	 */
	public class ScoringAngle implements Comparable<ScoringAngle> {
		/**
		 * Direction in degrees, as tried in the sweep.
		 */
		double direction_;
		/**
		 * Cycles from the action until the ball reached the goal line.
		 */
		int ball_cycles_;
		/**
		 * Success probability for kicks, or the ball speed at the line for tackles.
		 */
		double kick_prob_;

		public ScoringAngle(double direction, double kick_prob, int ball_cycles) {
			direction_ = direction;
			kick_prob_ = kick_prob;
			ball_cycles_ = ball_cycles;
		}

		public double getDirection() {
			return direction_;
		}

		public double getProbability() {
			return kick_prob_;
		}

		public int getBallCycles() {
			return ball_cycles_;
		}

		@Override
		public int compareTo(ScoringAngle o) {
			if (this.ball_cycles_ == o.getBallCycles()) {
				return this.kick_prob_ > o.getProbability() ? -1 : 1;
			}
			return this.ball_cycles_ > o.getBallCycles() ? 1 : -1;
		}
	}
}
