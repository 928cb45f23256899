package valravio.system.lowlevel;

import java.util.ArrayList;

import valravio.SimpleKickOffTestCase;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScoreTest extends SimpleKickOffTestCase {
  /** The object under test. */
  private Score score_;

  /** The execution tool to generate examples. */
  private Dribble execution_;

  /** Server parameters. */
  private ServerParameters parameters_;

  /** Lowlevel calculations. */
  private LowlevelCalc ll_calc_;

  /** SIS */
  private SingleInstanceStorage single_instance_storage_;

  private Player reference_player_;

  private Ball reference_ball_;

  private Player[] reference_others_;

  /** Counts the number of tests positivly by score but not by referenceCanScore(). */
  private int positive_negative_ = 0;

  /** Counts the number of tests negatively by score but positivly by referenceCanScore(). */
  private int negative_positive_ = 0;

  /* Counts the cycles needed for the last test. */
  private int counter_ = 0;

  /** Counts the number of scoring tests. */
  private int scores_ = 0;

  public ScoreTest() {
    reference_player_ = new Player();
    reference_ball_ = new Ball();
    reference_others_ = new Player[11];
    for (int i = 0; i < 11; i++) {
      reference_others_[i] = new Player();
    }
    single_instance_storage_ = getSingleInstanceStorage();
    execution_ = single_instance_storage_.getExecution();
    parameters_ = single_instance_storage_.getServerParameters();
    ll_calc_ = single_instance_storage_.getLowlevelCalc();
  }

  /** Initializes the class under test. */
  @Override
  @Before
  public void setUp() throws Exception {
    score_ = new Score();
    score_.init(single_instance_storage_);
  }

  @Override
  @After
  public void tearDown() throws Exception {
  }

  /**
   * Generates random test situations, then generating a random scoring situation and determining whether this
   * can be created. After execution a statistics about the test classes (positive_negative_,
   * negative_positive_ and the number of scores) is given.
   * 
   * @see #referenceCanScore(Player, Ball, Command, Player[], int)
   */
  @Test
  public void testCanScore() {
    // This is a statistics run: mismatches with the reference are printed and counted, but nothing
    // is asserted, so the test never fails because of them.
    final int TEST_COUNT = 5000;
    final double MAX_SCORE_DISTANCE = 30.0;
    final double MAX_ENEMY_DISTANCE = 50.0;
    final double MAX_BALL_DIST = 0.5;

    // TODO init value tempus usefull if not 0?
    int delay = 0;

    // create reference score
    SafeVector2D goal = new SafeVector2D(49.5, 0.0);

    // the kicking player
    Player self = new Player();
    self.setBodyFacingDirection(0.0);
    Vector2D help_pos = new Vector2D(0.0, 0.0);

    // generate the defending players at random positions in front of the goal
    boolean left_team = true;
    ArrayList<Player> score_list = new ArrayList<>();

    Player[] others = new Player[11];
    for (int i = 0; i < 11; ++i) {
      others[i] = new Player();
      // Opponents get negative abstractions from -1 to -11, so they never clash with self's 1 to
      // 11.
      others[i].setAbstraction(-i - 1);
      others[i].setBodyFacingDirection(ExecutionDebugToolkit.randomDouble(180.0));
      // Opponents are placed once and keep those positions for all runs; only self and the ball
      // change each run.
      getPositionInFrontOfEnemyGoal(goal, help_pos, MAX_ENEMY_DISTANCE);
      others[i].setPosition(help_pos);
      score_list.add(others[i]);
    }

    PlayerCommandContainer container = new PlayerCommandContainer();
    Vector2D desired_velocity = new Vector2D(0.0, 0.0);

    for (int run = 0; run < TEST_COUNT; ++run) {
      getPositionInFrontOfEnemyGoal(goal, help_pos, MAX_SCORE_DISTANCE);
      self.setPosition(help_pos);
      self.setAbstraction(ExecutionDebugToolkit.randomInt(11) + 1);
      Ball ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(self, MAX_BALL_DIST, run);

      final boolean expected;
      // The run index is also passed as the cycle to canScore.
      if (score_.canScore(ball, self, others, left_team, run)) {
        // Rebuilds the kick from the score direction at full ball speed; this matches only when
        // Score itself picked a sector kick.
        desired_velocity.setPolarCoordinates(parameters_.getBallSpeedMax(), score_.getScoreDirection());
        execution_.accelerateBallToCertainVelocity(self, ball, desired_velocity, container);
        expected = referenceCanScore(self, ball, container.getMainCommand(), others, delay);

        if (!expected) {
          System.out.println("positive negative run " + run + " cycles " + counter_);
          positive_negative_++;
        }

        scores_++;
      } else {
        // no score found, so test a plain score kick
        execution_.scoreGoal(self, ball, container, null);
        expected = referenceCanScore(self, ball, container.getMainCommand(), others, delay);

        if (expected) {
          System.out.println("negative positive " + run + " cycles " + counter_);
          negative_positive_++;
        }
      }
    }

    System.out.println("positive negative " + positive_negative_);
    System.out.println("negative positive " + negative_positive_);
    System.out.println("scores " + scores_);
  }

  /**
   * Finds a random position in front of the enemy goal. The resulting vector will be at most max_dist away from
   * goal and angle of the vector will be between -90.0 and 90.0 degrees.
   * 
   * @param max_dist
   *          The maximum distance the vector will have from the goal.
   */
  private void getPositionInFrontOfEnemyGoal(SafeVector2D goal, Vector2D vector, double max_dist) {
    // randomPositiveDouble(180, -90) is assumed to draw from -90 to 90, giving positions on the
    // field side of the goal.
    double angle = Calculation.normalizeAngle(ExecutionDebugToolkit.randomPositiveDouble(180.0, -90.0));
    double distance = ExecutionDebugToolkit.randomPositiveDouble(max_dist, 0.0);
    vector.setPolarCoordinates(distance, angle);
    vector.add(goal);
  }

  /**
   * This calculates the real scoring position based on the input values. This definitely needs some time, but
   * should be more accurate, since the interception function is used step by step up to certain ball cycles.
   * 
   * @param player
   *          The player that was the controller of the ball and makes the kick.
   * @param ball
   *          The faked ball, that is coming from the own player.
   * @param command
   *          The simulated and thereby given command of the player.
   * @param others
   *          The enemy players.
   * @param tempus
   *          The number of ball cycles to wait for the kick.
   */
  private boolean referenceCanScore(Player player, Ball ball, Command command, Player[] others, int tempus) {
    // save everything in another reference
    player.writeInto(reference_player_);
    ball.writeInto(reference_ball_);
    for (int i = 0; i < 11; i++) {
      others[i].writeInto(reference_others_[i]);
    }

    // dont do it more accurate -- just enough for the score test
    boolean intercepted = false;

    // Applies the kick, then lets the ball run for tempus cycles before checking for
    // interceptions.
    reference_ball_.simulate(command, player, parameters_);
    reference_ball_.predict(parameters_, tempus);

    int counter = 0;

    Player enemy = new Player();
    int cycles;
    double action_dist;

    // Steps the ball while it is within the area test with margin 14. Each step asks whether some
    // opponent reaches the ball's position in fewer cycles than have passed.
    for (boolean within = FieldAreas.isWithin(reference_ball_.getPosition(),
        14); within && !intercepted; within = FieldAreas.isWithin(
        reference_ball_.getPosition(), 14)) {
      double min_dist = Double.MAX_VALUE;
      ++counter;
      for (int i = 0; i < 11; ++i) {
        others[i].writeInto(enemy);
        cycles = 0;

        // Goalies intercept within the catchable area, other players within their kick distance.
        action_dist = (enemy.isGoalie()) ? parameters_.getCatchableAreaL() : parameters_
            .getMaxKickDistance(enemy.getPlayerType());
        cycles = ll_calc_.predictExactCyclesToPoint(enemy, reference_ball_.getPosition(), counter,
            18.0, 3d, action_dist);

        // min_dist is updated but never read.
        min_dist = Math.min(min_dist, enemy.getPosition().distance(reference_ball_.getPosition()));

        if (cycles < counter) {
          intercepted = true;
        }
      }

      reference_ball_.actualize(parameters_);
    }

    boolean within_goal = false;
    // Uses the same 0.06 goal width margin as Score.internalCanScore, so both judge goal hits
    // alike.
    if (Math.abs(reference_ball_.getPosition().getY()) <= parameters_.getGoalWidth()
        / 2d
        + 0.06) {
      within_goal = true;
    }

    // Keeps the step count so failing runs can print it.
    counter_ = counter;
    return !intercepted && within_goal;
  }
}
