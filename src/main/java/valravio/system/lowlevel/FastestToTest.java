/*
 * Checks FastestTo against a brute-force reference and times the two against each other. For each
 * of TEST_COUNT seeded random world states, fillTestData simulates every player running to the
 * ball cycle by cycle and stores each player's intercept cycle count in a TestData. checkTeam then
 * resets FastestTo on the same state and asserts that its team, minimum, penalty-area and
 * per-player answers match that reference. It also collects timing statistics in shared fields.
 * The dummy ball, player and command container are reused across calls, so the prediction helpers
 * overwrite each other's scratch state. Statistics and the slowest samples are printed once all
 * runs finish.
 */
package valravio.system.lowlevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.GameVisualisation;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.TimeObject;
import valravio.system.lowlevel.execution.ExecHighlevel;
import valravio.system.lowlevel.execution.FastestToRanking;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class FastestToTest extends SimpleKickOffTestCase {

  private FastestTo fastest_to_;
  private ServerParameters parameters_;
  private LowlevelCalc lowlevel_calc_;

  private Ball dummy_ball_;
  private Player dummy_player_;

  /**
   * Copies of the world state, reference data and run index from the run whose FastestTo time set
   * a new maximum, kept for inspection with visualizeTestCase.
   */
  private WorldState slowest_ws_;
  private TestData slowest_data_;
  private int slowest_cycle_;
  
  private PlayerCommandContainer dummy_container_;
  
  private ExecHighlevel execute_;
  private double angle_;
  private double distance_;
  
  private TimeObject time_object_;
  
  /**
   * One entry per timed checkTeam call; sorted by descending time at the end so the first
   * PRINT_MAX_RESULTS printed are the slowest.
   */
  private ArrayList<SlowResult> slow_results_;
  
  /**
   * Timing statistics in nanoseconds for FastestTo.reset plus fastestTeam, counted only for runs
   * above CYCLE_THRESHOLD.
   */
  private long sum_;
  private int counter_;
  private long min_;
  private long max_;
  
  /**
   * The same statistics for the reference path: simulation time from fillTestData plus one
   * getMinPlayer lookup.
   */
  private long compare_sum_;
  private long compare_min_;
  private long compare_max_;

  /**
   * Cap on simulated ball cycles; predictCyclesToIntercept also returns it as the value for a ball
   * that leaves field area 14 before it can be reached.
   */
  private static final int MAX_CYCLES = 300;
  /**
   * Runs with index at or below this are excluded from timing, so with 0 the first random state is
   * not measured.
   */
  private static final int CYCLE_THRESHOLD = 0;
  private static final int TEST_COUNT = 10000;
  private static final boolean SHOW_SLOWEST = false;
  private static final boolean TEST_PERFORMANCE_ONLY = false;
  private static final boolean STORE_RESULTS = true;
  private static final int PRINT_MAX_RESULTS = 10;


  public FastestToTest(String name) {
    super(name);
    dummy_ball_ = new Ball();
    dummy_player_ = new Player();
    
    slowest_ws_ = new WorldState();
    slowest_data_ = new TestData();
    // Stays Integer.MIN_VALUE if no run was ever timed.
    slowest_cycle_ = Integer.MIN_VALUE;
    
    dummy_container_ = new PlayerCommandContainer();

    parameters_ = getSingleInstanceStorage().getServerParameters();
    lowlevel_calc_ = getSingleInstanceStorage().getLowlevelCalc();
    execute_ = getSingleInstanceStorage().getExecution();
    
    // Passed unchanged to runToPosition in every simulated step of predictCyclesToIntercept.
    angle_ = 18;
    distance_ = 3;
    
    // Extreme starting values so the first measured time replaces both bounds.
    min_ = Long.MAX_VALUE;
    max_ = Long.MIN_VALUE;
    
    compare_min_ = Long.MAX_VALUE;
    compare_max_ = Long.MIN_VALUE;
    
    slow_results_ = new ArrayList<SlowResult>();
    
    time_object_ = new TimeObject(0, " fastestto ", TEST_COUNT, 0);
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // A fresh FastestTo is built for each test method; per-state data enters only through
    // reset(ws).
    fastest_to_ = new FastestTo(lowlevel_calc_, parameters_);
  }

  @Override
  protected void tearDown() throws Exception {
    fastest_to_ = null;
    super.tearDown();
  }
  
  /**
   * Averages use integer division, and ratio is compare_sum_ / sum_ in integer arithmetic, so a
   * reference total of 50 against a FastestTo total of 200 prints ratio 0.
   */
  private String getPerformanceResult() {
    StringBuilder builder = new StringBuilder();
    if (counter_ == 0) {
      builder.append("no test case executed");
      return builder.toString();
    }
    builder.append("min ").append(min_ ).append(" max ").append(max_);
    builder.append("\navg ").append(sum_ / counter_).append(" tests ").append(counter_);
    
    builder.append("\nCOMPARED TO\n");
    builder.append("min ").append(compare_min_ ).append(" max ").append(compare_max_);
    builder.append("\navg ").append(compare_sum_ / counter_).append(" tests ").append(counter_);
    builder.append("\nratio ").append(compare_sum_ / sum_);
    
    return builder.toString();
  }
  
  
  /**
   * Computes the angle between A and B and the projection of B onto A's direction: A·B = 8 - 16 =
   * -8, |A| ≈ 5.657, |B| ≈ 4.472, so cos_phi ≈ -0.316 and projection ≈ -1.414.
   */
  public void tesxtBla() {
    Vector2D A = new Vector2D(4, 4);
    Vector2D B = new Vector2D(2, -4);
    
    double cos_phi = A.scalarProduct(B) / (A.getDistance()*B.getDistance());
    double phi = Calculation.acos(cos_phi);
    double projection = cos_phi*B.getDistance();
    
    System.out.println("phi " + phi + " projection " + projection);
  }
  
  
  /**
   * Each seed yields a reproducible random world state, and checkTeam is run twice on it, so every
   * state adds two timing samples.
   */
  public void testFastestToBall() {
    TestData data = new TestData();
    long time = 0;
    for (int i = 0; i < TEST_COUNT; i++) {
      WorldState ws = ExecutionDebugToolkit.createRandomWorldState(i);
      
      time = fillTestData(data, ws);
      
      checkTeam(data, true, i, ws, time);
      checkTeam(data, false, i, ws, time);
      
      if (!TEST_PERFORMANCE_ONLY) {
        checkNoEnemyInterceptAfterAdditionalCycles(data, i, ws, time);
        // Only the enemy team's within-field result is checked here.
        checkInterceptWithinField(data, false, i, ws, time);
      }
      
    }
    
    System.out.println("tuning counter " + lowlevel_calc_.tuning_counter_);
    System.out.println("total runs " + lowlevel_calc_.total_runs_);
    
    System.out.println(getPerformanceResult());
    System.out.println("slowest cycle " + slowest_cycle_);
    time_object_.printResult();
    
    if (STORE_RESULTS) {
      // SlowResult orders by descending time, so the first entries are the slowest runs.
      Collections.sort(slow_results_);
      int size = slow_results_.size();
      for (int i = 0; i < PRINT_MAX_RESULTS && i < size; i++) {
        System.out.println(slow_results_.get(i));
      }

    }
  }

  /**
   * Runs the check for 3 and 6 extra cycles on the state left by checkTeam's reset, then resets
   * again and repeats the 3-cycle check, so the answer must not change with a second reset.
   */
  private void checkNoEnemyInterceptAfterAdditionalCycles(TestData data, int cycle, WorldState ws, long time) {
    checkNoEnemyInterceptAfterAdditionalCycles(data, cycle, ws, time, 3);
    checkNoEnemyInterceptAfterAdditionalCycles(data, cycle, ws, time, 6);
    
    fastest_to_.reset(ws);
    checkNoEnemyInterceptAfterAdditionalCycles(data, cycle, ws, time, 3);
  }
  

  private void checkNoEnemyInterceptAfterAdditionalCycles(TestData data, int cycle, WorldState ws, long time, int additional_cycles) {
    // Own side must win by more than the margin: with minOwn 4 and minEnemy 8, 3 extra cycles
    // gives 7 < 8 (true) but 6 gives 10 < 8 (false).
    boolean expected = data.getMinOwn() + additional_cycles < data.getMinEnemy();
    boolean actual = fastest_to_.noEnemyInterceptAfterAdditionalCycles(additional_cycles);
    if (expected != actual) {
      System.out.println("no enemy can intercept additional cycles " + additional_cycles);
      System.out.println(fastest_to_);
      System.out.println(data);
    }
    assertEquals("no enemy intercept run " + cycle, expected , actual);
  }
  
  private void checkInterceptWithinField(TestData data, boolean own_team, int cycle, WorldState ws, long time) {
    fastest_to_.reset(ws);
    
    // True only when the reference minimum equals MAX_CYCLES, which predictCyclesToIntercept
    // returns when the ball leaves field area 14 first.
    boolean expected =  (own_team ? data.getMinOwn() : data.getMinEnemy()) == MAX_CYCLES;
    boolean actual = fastest_to_.teamCanNotInterceptWithinField(own_team);
    
    Ball help = new Ball();
    ws.getBall().writeInto(help);
    help.predict(parameters_, 17);
    
    if (expected != actual) {
      System.out.println("fastestto " + fastest_to_);
      System.out.println(data);
    }
    assertEquals("team can not intercept within field run " + cycle, expected , actual);
  }

  /**
   * Compares the reference ranking with LowlevelCalc.getFastestToBallRanking over seeds
   * begin_tests up to amnt_tests - 1, one seed with 10 and 11. Abstractions -11..-1 are enemies
   * and 1..11 own players; 0 is skipped.
   */
  public void XtestGetFastestToBallRanking() {
    int begin_tests = 10;
    int amnt_tests = 11;
    double sum_rating_diff = 0;
    double sum_estimate_diff = 0;

    for(int i = begin_tests; i < amnt_tests; ++i) {
      TestData data = new TestData();
      WorldState random_ws = ExecutionDebugToolkit.createRandomWorldState(i);
    
      fillTestData(data, random_ws);
   
      FastestToRanking ftr_regular = new FastestToRanking();
      FastestToRanking ftr_new = new FastestToRanking();
    
      for (int abstraction = -11; abstraction < 12; ++abstraction) {
        if (abstraction != 0) {
          ftr_regular.addPlayer(abstraction, data.getPlayer(abstraction));
          ftr_new.addPlayer(abstraction,
                            lowlevel_calc_.getFastestToBallRanking(random_ws, abstraction)                          );
        }
      }
      sum_rating_diff += ftr_regular.ratingDiff(ftr_new);
      sum_estimate_diff += ftr_regular.estimateDiff(ftr_new);
    }
    System.out.println("Rating Diff is " + sum_rating_diff/(amnt_tests - begin_tests));
    System.out.println("Estimate Diff is " + sum_estimate_diff/(amnt_tests - begin_tests));
  }
  
  /**
   * Only the predictCyclesToIntercept calls are timed. Uniform numbers 1..11 map to array indices
   * 0..10. The target set at the end is the current ball position, which checkTeam later replaces
   * with the predicted intercept point.
   */
  private long fillTestData(TestData data, WorldState ws) {
    long time = 0;

    data.reset();
    
    for (Player player : ws.getOwnPlayers()) {
      long start = System.nanoTime();
      int cycles = predictCyclesToIntercept(player, ws.getBall(), MAX_CYCLES, execute_, false);
      long end = System.nanoTime();
      time += end - start;
      
      data.setOwnPlayer(player.getUniformNumber() - 1, cycles);
    }
    for (Player player : ws.getEnemyPlayers()) {
      long start = System.nanoTime();
      int cycles = predictCyclesToIntercept(player, ws.getBall(), MAX_CYCLES, execute_, false);
      long end = System.nanoTime();
      time += end - start;
      
      data.setEnemyPlayer(player.getUniformNumber() - 1, cycles);
    }
    data.setTarget(ws.getBall().getPosition());
    
    return time;
  }
  
  private void checkTeam(TestData data, boolean own_team, int cycle, WorldState ws, long compare_time) {
    // Own side counts as fastest when its minimum equals the overall minimum, so a tie goes to the
    // own team.
    boolean expected_return = data.getMinOwn() <= data.getMin();
    
    long start = System.nanoTime();
    fastest_to_.reset(ws);
    boolean actual_return = fastest_to_.fastestTeam(true);
    long end = System.nanoTime();
    long time = end - start;
    
    start = System.nanoTime();
    int min_player = data.getMinPlayer();
    end = System.nanoTime();
    // The reference time passed in grows by the getMinPlayer lookup, so the comparison covers
    // simulation plus lookup.
    compare_time += end - start;
    
    if (cycle > CYCLE_THRESHOLD) {
      sum_ += time;
      ++counter_;
      min_ = Math.min(min_, time);
      time_object_.update(time, cycle);
      // Compared before max_ is updated below, so only a run strictly slower than every earlier
      // one replaces the saved slowest case.
      if (time > max_) {
        ws.writeInto(slowest_ws_);
        data.writeInto(slowest_data_);
        
        slowest_cycle_ = cycle;
      }
      
      if (STORE_RESULTS) {
        slow_results_.add(new SlowResult(time, cycle, fastest_to_.getCalculationIterations(), fastest_to_.getExactCalculationsCount(), fastest_to_.getMinInterceptCycles(false)));
      }
      
      max_ = Math.max(max_, time);
      
      compare_sum_ += compare_time;
      compare_min_ = Math.min(compare_min_, compare_time);
      compare_max_ = Math.max(compare_max_, compare_time);
    }
    
    // Moves the ball copy forward by the overall minimum cycle count, so the target becomes the
    // point where the fastest player reaches the ball.
    ws.getBall().writeInto(dummy_ball_);
    dummy_ball_.predict(parameters_, data.getMin());
    data.setTarget(dummy_ball_.getPosition());
    

    // test whether one of the players can intercept within field
    if (!FieldAreas.isWithin(data.getTarget(), 14)) {
      assertEquals("check outside own " + cycle, false, fastest_to_.fastestTeam(true));
      assertEquals("check outside ene " + cycle, false, fastest_to_.fastestTeam(false));
    }
    else if(ballWithinCalcDist(ws, data, data.getMinPlayer())){
      
      // check penalty area
      // check min value
      if (data.getMin() != fastest_to_.getMinInterceptCycles(false)) {
        System.out.println("different min ");
        System.out.println(fastest_to_);
        System.out.println(data);
      }
      assertEquals("min run " + cycle, data.getMin(), fastest_to_.getMinInterceptCycles(false));
      // FastestTo must report an intercept in its own penalty area exactly when the intercept
      // point lies in field area 1.
      assertEquals("penalty run " + cycle, FieldAreas.isWithin(dummy_ball_.getPosition(), 1), fastest_to_.interceptedBallWithInOwnPenalty());
      
      if (expected_return != actual_return) {
        System.out.println("check team run " + cycle + " expected " + expected_return + " actual return " + actual_return + " distance min player " + ws.getPlayer(data.getMinPlayer()).getPosition().distance(dummy_ball_.getPosition()));
        System.out.println(fastest_to_.toString() + data.toString());
      }
      assertEquals("run " + cycle, expected_return, actual_return);
      
      // This call with -2 only prints diagnostics; the assertion below uses -1 for the same
      // player.
      if (!fastest_to_.fastestTo(min_player, true, true, -2, -2)) {
        System.out.println("min " + cycle + fastest_to_.toString() + data.toString());
      }
      
      assertTrue("min " + cycle + fastest_to_.toString() + data.toString(), fastest_to_.fastestTo(min_player, true, true, -1, -2));

      int min;

      // A negative abstraction means an enemy is fastest overall; own players are then checked
      // against the larger of overall minimum + 2 and own minimum. Example: overall 5, own minimum
      // 9 gives 9, so own players needing 9 cycles must be fastest of their team. A bound of 300
      // skips the loop.
      if (min_player < 0) {
        min = Math.max(data.getMin() + 2, data.getMinOwn());
        for (int i = 0; i < 11; ++i) {
          if (data.getOwnPlayer(i) <= min  &&  min != 300  && ballWithinCalcDist(ws, data, i + 1)) {
            boolean result = fastest_to_.fastestTo(i + 1, true, false, -2, -2);
            if (!result) {
              System.out.println("run " + cycle + " player " + (i + 1) + " not fastest of team");
              System.out.println(fastest_to_.toString() + data.toString());
            }
            assertTrue("fastest own in " + cycle, result);
          }          
        }
      }
      else {
        // Mirror case with an own player fastest: enemy players within max(overall + 2, enemy
        // minimum) must be fastest of the enemy team.
        min = Math.max(data.getMin() + 2, data.getMinEnemy());
        for (int i = 0; i < 11; ++i) {
          if ( data.getEnemyPlayer(i) <= min  &&  min != 300  && ballWithinCalcDist(ws, data, -i - 1)) {
            boolean result = fastest_to_.fastestTo(-i - 1, false, true, -2, -2);
            if (!result) {
              System.out.println("run " + cycle + " player " + (-i - 1) + " t fastest of enemy team");
              System.out.println(fastest_to_.toString() + data.toString());
            }
            assertTrue("fastest own in " + cycle, result);
          }
        }
      }

      // Every player of either side within two cycles of the overall minimum must count as
      // fastest; with a minimum of 5, all players needing up to 7 cycles are asserted.
      min = data.getMin() + 2;

      if (ballWithinCalcDist(ws, data, data.getMinPlayer())) {
        for (int i = 0; i < 11; ++i) {
          if (data.getOwnPlayer(i) <= min && ballWithinCalcDist(ws, data, i+1)) {
            boolean result = fastest_to_.fastestTo(i + 1, true, true, -2, -2);
            if (!result) {
              System.out.println("run " + cycle + " player " + (i + 1) + " not fastest");
              System.out.println(fastest_to_.toString() + data.toString());
            }
            assertTrue("additional own in " + cycle, result);
          }
          if (data.getEnemyPlayer(i) <= min && ballWithinCalcDist(ws, data, -i-1)) {
            boolean result = fastest_to_.fastestTo(-i - 1, true, true, -2, -2);
            if (!result) {
              System.out.println("run " + cycle + " player " + (-i - 1) + " not fastest");
              System.out.println(fastest_to_.toString() + data.toString());
            }
            assertTrue("additional own in " + cycle, result);
          }
        }
      }
    }
  }
  
  // checks whether the ball, at the player's predicted intercept cycle,
  // is closer than 20 to the player's current position
  private boolean ballWithinCalcDist(WorldState ws, TestData data, int abstraction) {
    
    Ball dummy = new Ball();

    ws.getBall().writeInto(dummy);
    // Positive abstraction reads own entry abstraction - 1, negative reads enemy entry
    // -abstraction - 1.
    dummy.predict(parameters_, data.getPlayer(abstraction));
    
    return ws.getPlayer(abstraction).getPosition().distance(dummy.getPosition()) < 20.0;
  }
  
  /**
   * For ball cycle k = 0, 1, 2, ... it computes how many cycles the player needs to reach the
   * ball's position at k, and stops at the first k where that need is not larger than k. Trace:
   * needs 4, 3, 2 at k = 0, 1, 2 give 4 >= 1, 3 >= 2, then 2 >= 3 fails, so 2 is returned. Hitting
   * the cap ends with 299, while 300 comes only from the off-field exit.
   */
  public int predictCyclesToIntercept(Player player, Ball ball,
      int max_cycles, // not used, the limit is MAX_CYCLES
      ExecHighlevel execute, boolean debug) {
    int cycles = 0;

    int pred_cycles_to_pos = 0;
    
    // The ball argument is copied into dummy_ball_, so the caller's ball is not advanced.
    ball.writeInto(dummy_ball_);
    
    while (pred_cycles_to_pos >= cycles  &&  cycles < MAX_CYCLES) {
      // The ball advances only from the second pass on, so cycle 0 tests the ball's current
      // position.
      if (cycles > 0) {
        dummy_ball_.actualize(parameters_);
      }
      
      if (!FieldAreas.isWithin(dummy_ball_.getPosition(), 14)) {
        return MAX_CYCLES;
      }

      if (debug) {
        System.out.println("cycles " + cycles + " ball pos " + dummy_ball_.getPosition().toRoundedString(2));
      }

      // get to ball position
      pred_cycles_to_pos = 0;
      // The player is recopied on each pass, so each ball cycle's run starts from the player's
      // real state.
      player.writeInto(dummy_player_);
      
      // Beyond 20 the cheaper rounded estimate is used. Closer in, the player is stepped with
      // runToPosition, simulate and actualize until it can handle the ball, counting the steps.
      if (dummy_player_.getPosition().distance(dummy_ball_.getPosition()) > 20 ) {
        pred_cycles_to_pos = Calculation.round(lowlevel_calc_.predictApproximateCyclesToPoint(dummy_player_, 
                                                         dummy_ball_.getPosition()));
      }
      else {
        while (!playerCanHandleBall(dummy_player_, dummy_ball_)) {
          execute_.runToPosition(dummy_player_, dummy_ball_.getPosition(), angle_, distance_, dummy_container_);
          dummy_player_.simulate(dummy_container_.getMainCommand(), parameters_);
          dummy_player_.actualize(parameters_);

          ++pred_cycles_to_pos;
        }
      }
      ++cycles;
    }

    if (debug) {
      System.out.println("final pos " + dummy_player_.getPosition().toRoundedString(2) + " ball pos " + dummy_ball_.getPosition().toRoundedString(2));
      System.out.println("player can kick " + dummy_player_.canKick(dummy_ball_, parameters_));
    }
    // The counter was incremented once after the last tested ball cycle, so it is decremented to
    // name that cycle.
    return --cycles;
  }
  
  private boolean playerCanHandleBall(Player player, Ball ball) {
    // Goalies reach the ball when they can catch it, other players when they can kick it.
    if (player.isGoalie()) {
      return player.canCatch(ball, parameters_);
    }
    else {
      return player.canKick(ball, parameters_);
    }
  }
  
  
  /**
   * Prints the case and opens a GameVisualisation centred on the fastest player, then blocks on
   * System.in.read until input arrives.
   */
  public void visualizeTestCase(WorldState ws, TestData data, int cycle) {
    
    HashMap<Integer,WorldState> world_states = new HashMap<Integer, WorldState>();
    
    world_states.put(0, ws);
    System.out.println("DISPLAYED TESTCASE " + cycle);
    System.out.println("Ball vel " + ws.getBall().getVelocity().toRoundedString(2));
    
    System.out.println(data);
    
    HashMap<Integer,ArrayList<SafeVector2D>> points = new HashMap<Integer,ArrayList<SafeVector2D>>();
    ArrayList<SafeVector2D> list = new ArrayList<SafeVector2D>();
    list.add(data.getTarget());

    new GameVisualisation("Fastest " + data.getMinPlayer(), data.getMinPlayer(), world_states, points);
    try {
      System.in.read();
    } catch (IOException e) {
      e.printStackTrace();
    }
 
  }
  
  
  /**
   * Reference intercept cycles per player, index 0..10 for uniform numbers 1..11, with running
   * minima for each team and overall.
   */
  private static class TestData {
    private int min_;
    private int min_own_;
    private int min_enemy_;
    
    private int[] own_players_;
    private int[] enemy_players_;
    
    private Vector2D target_;
    
    public TestData() {
      own_players_ = new int[11];
      enemy_players_ = new int[11];
      
      target_ = new Vector2D(Double.NaN, Double.NaN);
    
      reset();
    }
    
    /**
     * Only the minima are reset; the arrays are overwritten entry by entry by fillTestData.
     */
    public void reset() {
      min_ = Integer.MAX_VALUE;
      min_own_ = Integer.MAX_VALUE;
      min_enemy_ = Integer.MAX_VALUE;
    }
    
    /**
     * Minima only decrease: setting player 2 to 6 after a minimum of 8 makes min_own_ 6, and
     * checkMin refreshes the overall minimum.
     */
    public void setOwnPlayer(int player, int cycles) {
      own_players_[player] = cycles;
      min_own_ = Math.min(min_own_, cycles);
      checkMin();
    }
    
    public void setEnemyPlayer(int player, int cycles) {
      enemy_players_[player] = cycles;
      min_enemy_ = Math.min(min_enemy_, cycles);
      checkMin();
    }
    
    public void setTarget(SafeVector2D target) {
      target.writeInto(target_);
    }
    
    private void checkMin() {
      min_ = Math.min(min_own_, min_enemy_);
    }
    
    public int getMinOwn() {
      return min_own_;
    }
    
    public int getMinEnemy() {
      return min_enemy_;
    }
    
    public int getMin() {
      return min_;
    }
    
    public int getOwnPlayer(int player) {
      return own_players_[player];
    }
    
    public int getEnemyPlayer(int player) {
      return enemy_players_[player];
    }
    
    /**
     * Abstraction 3 reads own_players_[2]; -3 reads enemy_players_[2].
     */
    public int getPlayer(int abstraction) {
      if (abstraction > 0) {
        return own_players_[abstraction - 1];
      }
      return enemy_players_[-abstraction - 1];
    }
    
    public int[] getTeam(boolean own) {
      if (own) {
        return own_players_;
      }
      else {
        return enemy_players_;
      }
    }
    
    /**
     * Scans enemy then own at each index with strict <, so ties go to the earlier index, and
     * within one index to the enemy. Example: enemy 1 = 7, own 1 = 5, enemy 2 = 5 yields own
     * player 1. It returns 101 only if no entry is below Integer.MAX_VALUE.
     */
    private int getMinPlayer() {
      int min_value = Integer.MAX_VALUE;
      int abstraction =  101;
      for (int i = 0; i < 11; ++i) {
        int current_value = getEnemyPlayer(i);
        if (current_value < min_value) {
          min_value = current_value;
          abstraction = -i - 1;
        }
        current_value = getOwnPlayer(i);
        if (current_value < min_value) {
          min_value = current_value;
          abstraction = i + 1;
        }
      }
      return abstraction;
    }
    

    /**
     * Same scan for one team; the enemy result is negated, so the fastest enemy number 4 gives -4.
     */
    public int getMinPlayer(boolean own_team) {
      int min_value = Integer.MAX_VALUE;
      int abstraction =  101;
      int current_value;
      for (int i = 0; i < 11; ++i) {
        if (own_team) {
          current_value = getOwnPlayer(i);
        }
        else {
          current_value = getEnemyPlayer(i);
        }
        if (current_value < min_value) {
          min_value = current_value;
          abstraction = i + 1;
        }
      }
      if (!own_team) {
        abstraction *= -1;
      }
      return abstraction;
    }
    
    public Vector2D getTarget() {
      return target_;
    }
    
    /**
     * Copies into the target's existing arrays and vector, so both objects must have been built by
     * the constructor with 11 entries.
     */
    public void writeInto(TestData data) {
      data.min_ = min_;
      data.min_own_ = min_own_;
      data.min_enemy_ = min_enemy_;
      
      for (int i = 0; i < own_players_.length; ++i) {
        data.own_players_[i] = own_players_[i];
        data.enemy_players_[i] = enemy_players_[i];
      }
      
      target_.writeInto(data.target_);
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder("\nTestData");
      builder.append("++++++++++++++++++++\n");
      builder.append("ball pos ").append(target_.toRoundedString(2)).append("\n");
      
      builder.append("min ").append(min_).append(" player ").append(getMinPlayer());
      for (int i = 0; i < 11; ++i) {
        builder.append("\nown ").append(i + 1).append(" ").append(own_players_[i]);
      }
      for (int i = 0; i < 11; ++i) {
        builder.append("\nene ").append(i + 1).append(" ").append(enemy_players_[i]);
      }
      return builder.toString();
    }
  }
  
  
  /**
   * Timing sample of one checkTeam run, with FastestTo's iteration and exact-calculation counts
   * and its minimum intercept cycles.
   */
  private class SlowResult implements Comparable<SlowResult> {
    
    private int cycle_;
    private int min_cycles_;
    private int iterations_;
    private long time_;
    private int exact_calculations_;
    

    public SlowResult(long time, int cycle, int iterations, int exact_calculations, int min_cycles) {
      time_ = time;
      cycle_ = cycle;
      iterations_ = iterations;
      exact_calculations_ = exact_calculations;
      min_cycles_ = min_cycles;
    }
    
    @Override
    public String toString() {
      return "cycle " + cycle_ + " iterations " + iterations_ + " exact calculations " + exact_calculations_ +
                   " min_cycles " + min_cycles_ + " time " + time_;
    }

    @Override
    public int compareTo(SlowResult arg0) {
      if (time_ == arg0.time_) {
        return 0;
      }
      // Reversed order: a 500 ns result against a 300 ns one returns -1, so slower results sort
      // first.
      return time_ > arg0.time_ ? -1 : 1;
    }
    
  }
  
}
