/*
 * Decides whether a kick from the given ball can reach the goal without any of the given opponents
 * intercepting it inside the field, and records the chosen direction, kick vector, goal-line point
 * and intercept cycles in fields. canScore first rejects balls out of kick range or seen at too
 * narrow an angle. It then tries the middle directions of the widest gaps between opponents at
 * maximum ball speed, then fixed aim points near the goal posts, and finally a safer aim point if
 * the result lies close to a post. Every attempt goes through internalCanScore, which simulates
 * the kick with Dribble and checks interception with FastestTo. init must run before any other
 * method.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

/**
 * Calculating kicks around opponent players to finally score.
 */
public class Score implements SingleInstance {

  /**
   * Upper bound on how many gap sectors canScore tries.
   */
  private static final int MAX_TESTS = 5;

  /**
   * Smallest opening angle accepted, both for the ball-to-posts triangle and for a gap sector.
   */
  private static final double MIN_ANGLE = 10;

  private LowlevelCalc ll_calc_;

  private ServerParameters parameters_;

  private FastestTo fastestto_;

  private Dribble execution_;

  private int score_cycles_;

  private boolean can_score_;

  private double score_direction_;

  /**
   * The fields from here on are scratch objects reused by every call instead of being allocated
   * each time.
   */
  private Vector2D original_ball_pos_ = new Vector2D();

  /**
   * Kick vector of the accepted score; last_resulting_kick_ and last_score_point_ are overwritten
   * by every internalCanScore attempt and are copied into resulting_kick_ and score_point_ only on
   * success.
   */
  private Vector2D resulting_kick_ = new Vector2D();

  private Vector2D last_resulting_kick_ = new Vector2D();

  private Vector2D last_score_point_ = new Vector2D();

  private Vector2D score_point_ = new Vector2D();

  private Vector2D dummy_vector_empty_goal_ = new Vector2D();

  private Line goal_line_ = new Line();

  private Line shoot_line_ = new Line();

  private PlayerCommandContainer container_ = new PlayerCommandContainer();

  private Vector2D dummy_vector_ = new Vector2D();

  private Ball dummy_ball_ = new Ball();

  private Ball dummy_ball_2_ = new Ball();

  @Override
  public void init(SingleInstanceStorage sis) {
    parameters_ = sis.getServerParameters();
    ll_calc_ = sis.getLowlevelCalc();
    fastestto_ = new FastestTo(ll_calc_, parameters_);
    execution_ = sis.getExecution();
  }

  public boolean canScore(Ball ball, Player player, Player[] others, boolean left_team, int cycle) {
    // get goal posts
    SafeVector2D left_goal_post = left_team ? FieldLocations.getLeftEnemyGoalpost() : FieldLocations
        .getLeftOwnGoalpost();
    SafeVector2D right_goal_post = left_team ? FieldLocations.getRightEnemyGoalpost() : FieldLocations
        .getRightOwnGoalpost();
    goal_line_.reconfigure(left_goal_post, right_goal_post);

    ball.getPosition().writeInto(original_ball_pos_);

    // ball to player may not be too distant
    double ball_dist = ball.getPosition().distance(player.getPosition());
    // A ball the player cannot kick can never score.
    if (ball_dist > parameters_.getMaxKickDistance(player.getPlayerType())) {
      return false;
    }

    // angle has to be reasonable
    Triangle ball_goal_triangle = new Triangle(ball.getPosition(), left_goal_post, right_goal_post);
    if (ball_goal_triangle.getAngleAtVertex(0) < MIN_ANGLE) {
      return false;
    }

    double max_dist = ball.getPosition().distance(left_goal_post);
    max_dist = Math.max(max_dist, ball.getPosition().distance(right_goal_post));

    ArrayList<CircularSector> sector_list = new ArrayList<CircularSector>();

    ArrayList<Player> others_list = new ArrayList<Player>();
    // Expects others to hold at least 11 players.
    for (int i = 0; i < 11; ++i) {
      others_list.add(others[i]);
    }

    // compute sector list of widest angles between ball and goal points
    ll_calc_.getDirectionOfWidestAngles(ball.getPosition(), others_list, left_goal_post, right_goal_post,
        max_dist, sector_list);

    int i = 0;
    can_score_ = false;
    // Starting score_cycles_ at Integer.MAX_VALUE lets the first successful post-target attempt in
    // internalCanScoreFaster always be recorded.
    score_cycles_ = Integer.MAX_VALUE;
    score_direction_ = Double.NaN;
    Vector2D desired_velocity = new Vector2D();

    // Stops at the first success, after MAX_TESTS sectors, or at the first sector whose angle is
    // not above MIN_ANGLE.
    while (i < sector_list.size() && i < MAX_TESTS && sector_list.get(i).getAngle() > MIN_ANGLE
        && !can_score_) {
      // test this sector
      CircularSector sector = sector_list.get(i);
      desired_velocity.setPolarCoordinates(parameters_.getBallSpeedMax(), sector.getMidDirection());
      if (internalCanScore(ball, player, others, left_team, desired_velocity)) {
        can_score_ = true;

        // set resulting information
        score_cycles_ = fastestto_.getMinInterceptCycles(true);
        score_direction_ = sector.getMidDirection();
        last_resulting_kick_.writeInto(resulting_kick_);
        last_score_point_.writeInto(score_point_);
      }
      ++i;
    }

    // score towards empty goal
    if (sector_list.size() == 1 && sector_list.get(0).getAngle() > MIN_ANGLE) {
      dummy_vector_empty_goal_.setCoordinates(FieldLocations.HALF_FIELD_LENGTH, parameters_.getGoalWidth() / 3d);
      internalCanScoreFaster(ball, player, others, left_team, cycle, dummy_vector_empty_goal_);
      dummy_vector_empty_goal_.setCoordinates(FieldLocations.HALF_FIELD_LENGTH, -parameters_.getGoalWidth() / 3d);
      internalCanScoreFaster(ball, player, others, left_team, cycle, dummy_vector_empty_goal_);
    }

    // check with goalwidth (try to score without intersections)
    if (!can_score_) {
      // Aims 0.7 inside each post; with a goal width of 14 that is y = 6.3 and y = -6.3.
      dummy_vector_empty_goal_.setCoordinates(FieldLocations.HALF_FIELD_LENGTH, parameters_.getGoalWidth() / 2d
          - 0.7);
      internalCanScoreFaster(ball, player, others, left_team, cycle, dummy_vector_empty_goal_);
      dummy_vector_empty_goal_.setCoordinates(FieldLocations.HALF_FIELD_LENGTH, -parameters_.getGoalWidth() / 2d
          + 0.7);
      internalCanScoreFaster(ball, player, others, left_team, cycle, dummy_vector_empty_goal_);
    }

    // try to do safer, scoring as near as possible to current position
    if (can_score_ && riskyScore()) {
      internalCanScoreSafer(ball, player, others, left_team);
    }

    return can_score_;
  }

  // true if the score point lies within one meter of a goal post
  private boolean riskyScore() {
    // With a half goal width of 7 and a score point at y = 6.3, the gap is 0.7, so the score
    // counts as risky.
    return FieldLocations.HALF_GOAL_WIDTH - Math.abs(score_point_.getY()) < 1.0;
  }

  private void internalCanScoreSafer(Ball ball, Player player, Player[] others, boolean left_team) {
    Vector2D desired_velocity = new Vector2D();

    // Keeps the score point's x and moves y to 6.01 on the same side. A success here always
    // replaces the earlier result, whatever its cycle count.
    double y = 6.01 * Calculation.sign(score_point_.getY());
    dummy_vector_empty_goal_.setCoordinates(score_point_.getX(), y);
    Vector2D.vector(dummy_vector_empty_goal_, ball.getPosition(), desired_velocity);

    if (internalCanScore(ball, player, others, left_team, desired_velocity)) {
      can_score_ = true;
      int min_intercept_cycles = fastestto_.getMinInterceptCycles(true);
      last_resulting_kick_.writeInto(resulting_kick_);
      dummy_vector_empty_goal_.writeInto(score_point_);
      score_direction_ = desired_velocity.getAngle();
      score_cycles_ = min_intercept_cycles;
    }
  }

  private void internalCanScoreFaster(Ball ball, Player player, Player[] others, boolean left_team,
      int cycle, SafeVector2D score_target) {
    boolean internal_can_score;
    Vector2D desired_velocity = new Vector2D();

    // The kick vector runs between the ball and the aim point, so its length is the distance to
    // the target rather than the maximum ball speed.
    Vector2D.vector(score_target, ball.getPosition(), desired_velocity);

    internal_can_score = internalCanScore(ball, player, others, left_team, desired_velocity);

    // can_score_ becomes true on any success, but the stored result changes only when this kick is
    // intercepted later than the one already stored.
    if (internal_can_score) {
      can_score_ = true;
      int min_intercept_cycles = fastestto_.getMinInterceptCycles(true);
      if (min_intercept_cycles < score_cycles_) {
        last_resulting_kick_.writeInto(resulting_kick_);
        // Stores the aim point, not the goal-line intersection, as the score point.
        dummy_vector_empty_goal_.writeInto(score_point_);
        score_direction_ = desired_velocity.getAngle();
        score_cycles_ = min_intercept_cycles;
      }
    }
  }

  private boolean internalCanScore(Ball ball, Player player, Player[] others, boolean left_team,
      Vector2D desired_velocity) {
    ball.writeInto(dummy_ball_);
    // Plans the kick into container_ and applies it to the copied ball, so the caller's ball stays
    // unchanged.
    execution_.accelerateBallToCertainVelocity(player, dummy_ball_, desired_velocity, container_);
    dummy_ball_.simulate(container_.getMainCommand(), player, parameters_);

    if (left_team) {
      // The opponents go into the FastestTo slot opposite the kicking team, and the interception
      // test below checks the other team.
      fastestto_.reset(dummy_ball_, 0, (Player[]) null, others);
    } else {
      fastestto_.reset(dummy_ball_, 0, others, null);
    }

    // now check whether team is not able to intercept the ball
    if (fastestto_.teamCanNotInterceptWithinField(!left_team)) {
      // test for score intersection
      dummy_ball_.actualize(parameters_);
      Vector2D.vector(dummy_ball_.getPosition(), ball.getPosition(), last_resulting_kick_);
      shoot_line_.reconfigure(ball.getPosition(), dummy_ball_.getPosition());

      if (goal_line_.intersect(shoot_line_, last_score_point_)) {
        // The intersection lies on the goal line, so only its y is checked, against half the goal
        // width plus a small tolerance.
        if (Math.abs(last_score_point_.getY()) <= parameters_.getGoalWidth()
            / 2d
            + 0.06) {
          // found correct goal point
          return true;
        }
      }
    }

    return false;
  }

  /**
   * True, if player [on attacker's side] is in good offensive position to kick at opponent goal if current
   * position would always be used as future ball position.
   * 
   * @param player
   * @param others
   * @param left_team
   * @param cycle
   * @return
   */
  public boolean inScorePosition(Player player, Player[] others, boolean left_team, int cycle) {
    Ball stopped_ball_at_player_position = dummy_ball_2_;
    Vector2D ball_position = dummy_vector_;

    ball_position.reset();
    ball_position.setDistance(ll_calc_.getOptimalKickDistance(player.getPlayerType()));
    ball_position.setAngle(player.getBodyFacingDirection());
    ball_position.add(player.getPosition());

    // The test ball sits exactly at the player with zero velocity, so canScore's kick-distance
    // check always passes.
    stopped_ball_at_player_position.reset(cycle);
    stopped_ball_at_player_position.setPosition(player.getPosition());
    stopped_ball_at_player_position.setVelocity(SafeVector2D.ZERO);

    return canScore(stopped_ball_at_player_position, player, others, left_team, cycle);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Score " + can_score_);
    if (can_score_) {
      builder.append("score point " + score_point_.toRoundedString(2));
    }
    builder.append(fastestto_.toString());

    return builder.toString();
  }

  public double getScoreDirection() {
    // NaN remains when the last canScore returned false or never ran; a warning and stack trace
    // are printed, but NaN is still returned.
    if (Double.isNaN(score_direction_)) {
      System.err.println("usage of unset (NaN) score direction");
      Thread.dumpStack();
    }
    return score_direction_;
  }

  /**
   * Writes resulting kick into given target vector.
   * 
   * @param target
   */
  public void getResultingKick(Vector2D target) {
    resulting_kick_.writeInto(target);
  }
}
