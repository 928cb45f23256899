/*
 * Checks the neural-net movement predictor and its net parsing against reference data. Two inner
 * stubs let a test fix the intercept point. setUp wires one FastestTo stub into a management stub
 * that returns it for any query, and testPredictorLineWorldState sets the point on that stub
 * before each prediction, so the predictor sees exactly the intercept stored in a reference line.
 * Only testProduceGameTrainingsData has a name starting with test, which JUnit 3 naming uses to
 * pick test methods. It loads a player-side and a server-side recording of one game into maps
 * keyed by cycle.
 */
package valravio.system.tactics.teammodel.predictors;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.SingleInstanceStorage;
import valravio.system.StatisticsCalculationObject;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.testcollector.TrainingDataCreator;
import valravio.system.toolkit.ConfigFileLineReader;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.MatrixCalculation;
import valravio.toolkit.filefilter.FileExtensionFilter;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class BallNeuralNetPredictorTest extends SimpleKickOffTestCase {

  /**
   * This is the largest accepted gap between computed output and the stored second reference
   * output; a diff exactly at the threshold is neither printed nor counted as a match.
   */
  private static final double MATLAB_DIFF_THR = 0.01;
  private FastestToManagementReplacement fastest_to_mgt_;
  private int target_abstraction_;
  private TreeMap<Integer, WorldState> player_states_;
  private TreeMap<Integer, WorldState> server_states_;
  private ServerParameters parameters_;
  /**
   * It collects the per-cycle y gap for player -1 between the two recordings and is created in
   * setUp, so setPlayerWorldStateAndParameters relies on setUp having run.
   */
  private StatisticsCalculationObject pos_y_error_;
  private Random rand = new Random(123456);

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    ServerParameters parameters = new ServerParameters();
    LowlevelCalc lowlevel_calc = new LowlevelCalc();
    FastestToReplacement fastest_to = new FastestToReplacement(lowlevel_calc,
        parameters);
    // The same stub stays reachable through fastest_to_mgt_, which is how tests later set its
    // intercept point.
    fastest_to_mgt_ = new FastestToManagementReplacement(fastest_to);

    pos_y_error_ = new StatisticsCalculationObject("pos y error", 6000);
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();
  }

  public void XXtestNeuralNet() {
    // The header gives two activation names and then the input, hidden and output sizes, here 6, 3
    // and 2; XXtestNeuralNet2 asserts this order for its 8 5 1 header.
    String net_definition = "logsig purelin 6 3 2 "
      + "-52.568500 52.584800 -34.028200 34.081900 -2.860700 2.817400 -2.685700 2.640700 -40.940000 46.683500 -32.961200 24.635300 -0.525600 0.489800 -0.523400 0.546000 "
      + "0.281451 -2.928851 2.175725 "
      + "-1.777715 -0.219624 1.539341 "
      + "-1.716981 -1.662392 1.413096 "
      + "-2.350319 0.557954 -0.639992 "
      + "0.430666 -0.431471 -3.520965 "
      + "-1.863996 -0.676322 -0.398968 "
      + "3.038239 1.374024 1.588552 "
      + "-0.192373 -0.105874 0.179199 "
      + "-0.015864 0.398074 -0.109505 "
      + "-0.167005 -0.051761";
    String[] strings = net_definition.split(" ");
    NeuralNet neural_net = new NeuralNet(strings);

    // There are seven rows, the six inputs plus a trailing 1.0, and the output has the two rows
    // the header declares.
    DenseDoubleMatrix2D input = new DenseDoubleMatrix2D(7, 1);
    input.set(0, 0, 42.1511);
    input.set(1, 0, 21.1492);
    input.set(2, 0, -0.0374);
    input.set(3, 0, 0.0591);
    input.set(4, 0, 23.2441);
    input.set(5, 0, 9.7966);
    input.set(6, 0, 1.0);
    DenseDoubleMatrix2D output = new DenseDoubleMatrix2D(2, 1);
    neural_net.calculate(input, output);

    // The result is only printed; nothing is asserted.
    MatrixCalculation.printMatrix(output, "output ");
  }

  public void XXtestSpecificDAIMovement() throws Exception {

    String net_definition = "logsig purelin 8 5 1 "
      + "-52.572000 -28.006100 -24.843000 24.796900 -2.888300 2.861400 -2.718300 2.829900 -54.583252 -9.357115 -35.018952 34.683836 -42.288900 16.615100 -38.431100 17.541100 -1.074900 0.880800 "
      + "-9.522371 1.722608 -11.593212 -0.152036 12.317458 0.996499 -4.379368 -11.723548 5.427813 -700.592475 1949.257821 -113.186336 33.218358 1164.648127 -1590.211643 -97.064496 -880.638115 702.327523 "
      + "0.029320 2.192144 -2.661539 1.343494 0.048290 1.643736 -8.072059 -4.207209 3.806783 "
      + "-691.673154 -117.225447 610.822016 292.509464 738.471960 "
      + "633.555582 -764.708637 -247.437683 514.278678 "
      + "2.139486 7.112962 -6.808908 3.728208 -2.847175 "
      + "10.790649 6.772259 -4.868244 -5.293782 "
      + "0.319219 -0.069898 -1.053452 0.103026 0.412454 0.245404";
    String filename = "../../Uni/robocup/Lernen/Positionierung/dainamite/DAInamite_9_d.net";

    String[] strings = net_definition.split(" ");
    // The same abstraction is passed to initialize and used in testPredictorLineWorldState to
    // place the player in old_ws, so both uses must stay equal.
    target_abstraction_ = -9;
    String teamname = "Dainamite";
    // The parsed net is discarded, so this only shows that the string parses without throwing.
    new NeuralNet(strings);
    BallNeuralNetPredictor ball_net = new BallNeuralNetPredictor();
    // It is built around fastest_to_mgt_ so that the intercept point set for each line can reach
    // the predictor.
    SingleInstanceStorage sis = new TestSingleInstanceStorage(fastest_to_mgt_);

    ball_net.initialize(target_abstraction_, teamname, sis, filename);
    String file = "../../Uni/robocup/Lernen/Positionierung/dainamite/compare.txt";
    StatisticsCalculationObject error_obj = new StatisticsCalculationObject(
        "pred error ", 1700);
    StatisticsCalculationObject matlab_diff = new StatisticsCalculationObject(
        "matlab diff ", 1700);
    // counter is the 1-based line number shown in the mismatch printout, and error_counter counts
    // lines whose diff is not below MATLAB_DIFF_THR.
    int counter = 1;
    int error_counter = 0;

    try {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      // Each line read is one reference sample, and reading stops once ready reports no buffered
      // input.
      while (reader.ready()) {
        if (!testPredictorLineWorldState(ball_net, reader.readLine(),
            error_obj, matlab_diff, counter)) {
          error_counter++;
        }
        counter++;
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    error_obj.printResult();
    matlab_diff.printResult();
    System.out.println("error mse " + error_obj.getMSE());
    System.out.println("diff " + error_counter);

  }

  /**
   * Runs a bare NeuralNet on one reference line: entries 0 to 7 are inputs, entry 8 is the
   * expected output and entry 9 is the second reference that MATLAB_DIFF_THR is checked against.
   */
  private boolean testPredictorLine(NeuralNet net, String line,
      StatisticsCalculationObject error_obj,
      StatisticsCalculationObject matlab_diff, int counter) {
    DenseDoubleMatrix2D input = new DenseDoubleMatrix2D(9, 1);
    DenseDoubleMatrix2D output = new DenseDoubleMatrix2D(1, 1);
    // 0 -37.660000 -16.540000 0.000000 0.570000 -37.660000 -16.540000 4.640000
    // -16.910000 1.000000 0.088000 0.018669
    String[] parts = line.substring(1).split(" ");
    for (int i = 0; i <= 7; i++) {
      input.set(i, 0, Double.parseDouble(parts[i]));
    }
    net.calculate(input, output);
    double x_ref = Double.parseDouble(parts[8]);
    double x_matlab_ref = Double.parseDouble(parts[9]);
    double x = output.get(0, 0);
    // error is the gap to the expected value and diff the gap to the second reference; only diff
    // decides the printout and the return value.
    double error = Math.abs(x_ref - x);
    double diff = Math.abs(x_matlab_ref - x);
    if (diff > MATLAB_DIFF_THR) {
      System.out.println("input " + counter);
      for (int i = 0; i <= 7; i++) {
        System.out.print(parts[i] + " ");
      }

      System.out.println("to " + output.get(0, 0) + " matlab " + x_matlab_ref);
    }
    error_obj.update(error);
    matlab_diff.update(diff);
    return diff < MATLAB_DIFF_THR;
  }

  /**
   * Rebuilds world states from one reference line so that predictMovement receives that line's
   * inputs: ball position and velocity go into ws, the intercept point into the stub, and the
   * player into old_ws, where the predictor reads it.
   */
  private boolean testPredictorLineWorldState(
      BallNeuralNetPredictor ball_net_predictor, String line,
      StatisticsCalculationObject error_obj,
      StatisticsCalculationObject matlab_diff, int counter) {
    String[] parts = line.substring(1).split(" ");
    WorldState ws = new WorldState();
    WorldState old_ws = new WorldState();
    // Both states are reset first, so nothing from a previous line carries over.
    ws.reset();
    old_ws.reset();

    Vector2D ball_pos = parseVector(parts, 0);
    Vector2D ball_vel = parseVector(parts, 2);
    Vector2D intercept_point = parseVector(parts, 4);
    Vector2D rel_player = parseVector(parts, 6);
    ws.getBall().setPosition(ball_pos);
    ws.getBall().setVelocity(ball_vel);
    fastest_to_mgt_.getFastestTo().setInterceptPosition(intercept_point);
    // The player is placed at ball minus the relative vector; for example, ball (-37.66, -16.54)
    // and relative (4.64, -16.91) give player (-42.30, 0.37).
    Vector2D player_pos = new Vector2D(ball_pos);
    player_pos.subtract(rel_player);
    old_ws.getPlayer(target_abstraction_).setPosition(player_pos);
    Vector2D movement = new Vector2D();

    ball_net_predictor.predictMovement(ws, old_ws, movement);

    // Only the x component of the predicted movement is compared with the line.
    double x_ref = Double.parseDouble(parts[8]);
    double x_matlab_ref = Double.parseDouble(parts[9]);
    double x = movement.getX();
    double error = Math.abs(x_ref - x);
    double diff = Math.abs(x_matlab_ref - x);
    if (diff > MATLAB_DIFF_THR) {
      System.out.println("input " + counter);
      for (int i = 0; i <= 7; i++) {
        System.out.print(parts[i] + " ");
      }

      System.out.println("to " + movement.getX() + " matlab " + x_matlab_ref);
    }
    error_obj.update(error);
    matlab_diff.update(diff);
    return diff < MATLAB_DIFF_THR;

  }

  /**
   * Entries start_counter and start_counter + 1 are read as x and y; for example, start 4 gives
   * the intercept point.
   */
  private Vector2D parseVector(String[] args, int start_counter) {
    double x = Double.parseDouble(args[start_counter]);
    double y = Double.parseDouble(args[start_counter + 1]);
    return new Vector2D(x, y);
  }

  /**
   * This FastestTo stub returns whatever intercept position was last set and ignores the world
   * state and the kick-in flag.
   */
  private class FastestToReplacement extends FastestTo {

    private Vector2D intercept_position_ = new Vector2D();

    public FastestToReplacement(LowlevelCalc lowlevel_calc,
        ServerParameters parameters) {
      super(lowlevel_calc, parameters);
    }

    /**
     * The given point is written into the stored vector, which later getInterceptPosition calls
     * hand out.
     */
    public void setInterceptPosition(Vector2D intercept_position) {
      intercept_position.writeInto(intercept_position_);
    }

    @Override
    public void getInterceptPosition(Vector2D target,
        boolean use_kickin_pos_if_not_interceptable) {
      intercept_position_.writeInto(target);
    }

  }

  /**
   * The same stub is returned for every abstraction, world state and cycle, so the predictor's
   * query for abstraction 0 always gets the stubbed intercept.
   */
  private class FastestToManagementReplacement extends FastestToManagement {

    private FastestToReplacement fastest_to_;

    public FastestToManagementReplacement(FastestToReplacement fastest_to) {
      fastest_to_ = fastest_to;
    }

    /**
     * This typed accessor lets a test reach setInterceptPosition without a cast.
     */
    public FastestToReplacement getFastestTo() {
      return fastest_to_;
    }

    @Override
    public synchronized FastestTo getFastestTo(int abstract_target,
        WorldState ws, int cycle) {
      return fastest_to_;
    }
  }

  /**
   * Parses every .net file in the directory the way the predictor's initialize does, with the
   * first line as the x net and the second as the y net; a failing file only prints its message
   * and the loop continues.
   */
  public void XXtestAllNets() {

    File dir = new File("data/standard/teams/models/nets");
    File[] files_to_test = dir.listFiles(new FileExtensionFilter(".net"));
    for (File file : files_to_test) {
      System.out.println(file.getName());
      try {
        ConfigFileLineReader reader = new ConfigFileLineReader(file);
        String x_line = reader.next();
        new NeuralNet(x_line.split(" "));
        String y_line = reader.next();
        new NeuralNet(y_line.split(" "));
      } catch (Exception e) {
        System.err.println(e.getMessage());
      }

    }
  }

  /**
   * Compares the predicted movement of player -7 with that player's recorded velocity, only in
   * play-on cycles that have a previous state.
   */
  public void XXtestPredictMovement() throws Exception {
    BallNeuralNetPredictor predictor = new BallNeuralNetPredictor();
    Vector2D movement = new Vector2D();
    Vector2D real_movement = new Vector2D();
    predictor.initialize(-7, "Brainstormers", getSingleInstanceStorage(), (String[]) null);
    WorldState old_ws = null;
    try {
      RCGReader reader = new RCGReader(
          "training/infiles/200904211313-ValraVio_0-vs-Brainstormers09_7.rcg.gz");

      for (WorldState ws : reader) {
        if (ws != null) {

          if (old_ws != null && ws.getPlayMode().isPlayOn()) {

            predictor.predictMovement(ws, old_ws, movement);
            ws.getPlayer(-7).getVelocity().writeInto(real_movement);
            System.out.println("-----------------");
            System.out.println("real movement "
                + real_movement.toRoundedString(2));
            System.out.println("pred movement " + movement.toRoundedString(2));

            real_movement.subtract(movement);
            System.out.println("difference: "
                + Math.abs(real_movement.distance(movement)));
          }
          // The current state becomes old_ws only after it has been used, so each prediction gets
          // the previous non-null state.
          old_ws = ws;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      fail();
    }
  }

  public void XXtestNeuralNet2() {
    String net_definition = "logsig purelin 8 5 1 " 
      + "-52.572000 -28.006100 -24.843000 24.796900 -2.888300 2.861400 -2.718300 2.829900 -54.583252 -9.357115 -35.018952 34.683836 -42.288900 16.615100 -38.431100 17.541100 -1.074900 0.880800 "
      + "-9.522371 1.722608 -11.593212 -0.152036 12.317458 0.996499 -4.379368 -11.723548 5.427813 -700.592475 1949.257821 -113.186336 33.218358 1164.648127 -1590.211643 -97.064496 -880.638115 702.327523 "
      + "0.029320 2.192144 -2.661539 1.343494 0.048290 1.643736 -8.072059 -4.207209 3.806783 "
      + "-691.673154 -117.225447 610.822016 292.509464 738.471960 "
      + "633.555582 -764.708637 -247.437683 514.278678 "
      + "2.139486 7.112962 -6.808908 3.728208 -2.847175 "
      + "10.790649 6.772259 -4.868244 -5.293782 "
      + "0.319219 -0.069898 -1.053452 0.103026 0.412454 0.245404";
    String[] strings = net_definition.split(" ");
    NeuralNet net = new NeuralNet(strings);

    int input_dim = 8;
    int hidden_dim = 5;
    int output_dim = 1;
    // These asserts tie the header's 8 5 1 to the input, hidden and output sizes.
    assertEquals("input dim", input_dim, net.getInputDimension());
    assertEquals("hidden dim", hidden_dim, net.getHiddenDimension());
    assertEquals("output dim", output_dim, net.getOutputDimension());
    
    // Input weights are printed over input_dim + 1 rows and hidden_dim + 1 columns, one matrix row
    // per output line.
    for (int i = 0; i < input_dim + 1; i++) {
      for (int j = 0; j < hidden_dim + 1 ; j++) {
        System.out.print(net.getInputWeight(i, j) + " ");
      }
      System.out.println();
    }
    // These pin where values of the definition land: -9.522371 is the nineteenth number after the
    // header, and 738.47196 closes the five-number group on the fourth line.
    assertEquals("input weight 0 0 ",-9.522371,net.getInputWeight(0,0),0.00001);
    assertEquals("input weight 4 3 ",738.47196,net.getInputWeight(4,3),0.00001);
    
    System.out.println("hidden weights");
    for (int i = 0; i < hidden_dim + 1 ; i++) {
      for (int j = 0; j < output_dim; j++) {
        System.out.print(net.getHiddenWeight(i, j) + " ");
      }
      System.out.println();
    }
    System.out.println("input min max");
    
    for (int i = 0; i < input_dim; i++) {
        System.out.println(net.getInputXMin(i) + " " + net.getInputXMax(i) +" " + net.getInputYMin(i) +" " + net.getInputYMax(i));
    }
    System.out.println("output min max");
    for (int i = 0; i < output_dim; i++) {
        System.out.println(net.getOutputXMin(i) + " " + net.getOutputXMax(i) +" " + net.getOutputYMin() +" " + net.getOutputYMax());
    }
    
    // These are the same eight inputs as the sample line above testPredictorLine, with 1.0 in row
    // 8; the 0.088 from that line is printed beside the output, not asserted.
    DenseDoubleMatrix2D input = new DenseDoubleMatrix2D(9, 1);
    input.set(0, 0, -37.66);
    input.set(1, 0, -16.54);
    input.set(2, 0, 0);
    input.set(3, 0, 0.57);
    input.set(4, 0, -37.66);
    input.set(5, 0, -16.54);
    input.set(6, 0, 4.64);
    input.set(7, 0, -16.91);
    input.set(8,0, 1.0);
    DenseDoubleMatrix2D output = new DenseDoubleMatrix2D(1, 1);
    net.calculate(input, output);

    double output_x = output.get(0, 0);
    double exp_res = 0.088;
    System.out.println("exp res " + exp_res + " output " + output_x);
  }


  /**
   * The TrainingDataCreator instance is not kept, and nothing is asserted after loading.
   */
  public void testProduceGameTrainingsData() throws Exception{
    new TrainingDataCreator();
    File server_game = new File("diagnosis/200906251523-ValraVio_6116_7-vs-Bahia2D_TecnicoOficial_0.rcg.gz");
    File game = new File("diagnosis/200906251523-ValraVioPl10_6116_7-vs-Bahia2D_TecnicoOficial_0.rcg.gz");
    
    setPlayerWorldStateAndParameters(game.getAbsolutePath(), server_game.getAbsolutePath());
    
  }

  /**
   * player_game supplies the states that are kept, and server_game supplies the server parameters,
   * play modes and reference positions. Afterwards player_states_ and server_states_ hold the same
   * cycles, because server states are added only for cycles the player map has, and player cycles
   * without a server state are removed.
   */
  private void setPlayerWorldStateAndParameters(String player_game, String server_game) throws IOException {
    RCGReader player_reader = new RCGReader(player_game);
    RCGReader server_reader = new RCGReader(server_game);
    player_states_ = new TreeMap<Integer, WorldState>();
    server_states_ = new TreeMap<Integer,WorldState>();
    parameters_ = server_reader.getServerParameters();
    for (WorldState world_state : player_reader) {
      // If a cycle number repeats, the last state read for it is kept.
      player_states_.put(world_state.getCycle(), world_state);
    }

    for (WorldState server_state: server_reader){
      WorldState player_state = player_states_.get(server_state.getCycle());
      if (player_state != null){
        player_state.setPlayMode(server_state.getPlayMode().getPlayMode(), 0);
        int abstr = -1;
        double x = player_state.getPlayer(abstr).getPosition().getX();
        double y = player_state.getPlayer(abstr).getPosition().getY();
        // Only the absolute y gap between the server and player view of player -1 is collected; x
        // is not measured.
        double distance = Math.abs(server_state.getPlayer(abstr).getPosition().getY() -  player_state.getPlayer(abstr).getPosition().getY());
        pos_y_error_.update(distance);
        // The player's position is replaced by a new SafeVector2D built from its own x and y.
        SafeVector2D pos = new SafeVector2D(x, y);
        player_state.getPlayer(abstr).setPosition(pos);
        server_states_.put(server_state.getCycle(), server_state);
      }
    }
    
    // drop player states without a matching server state
    ArrayList<Integer> to_delete = new ArrayList<Integer>();
    // Cycles are gathered first and removed afterwards, because removing from player_states_ while
    // iterating its keySet would throw ConcurrentModificationException.
    for (Integer cycle : player_states_.keySet()){
      if (!server_states_.containsKey(cycle)){
        to_delete.add(cycle);
      }
    }
    for (Integer cycle: to_delete){
      player_states_.remove(cycle);
    }
  }

  /**
   * Builds a mapping onto -1 to 1 from a 2 by 4 sample matrix, applies it to a 2 by 3 input and
   * reverses it, printing each step; nothing is asserted.
   */
  public void XXtestMinMaxMapping() {
    DenseDoubleMatrix2D matrix = new DenseDoubleMatrix2D(2,4);
    matrix.set(0, 0, 0);
    matrix.set(0, 1, 2);
    matrix.set(0, 2, 2);
    matrix.set(0, 3,4);
    matrix.set(1, 0, 2);
    matrix.set(1, 1, 1);
    matrix.set(1, 2, 3);
    matrix.set(1, 3, 1);
    
    DenseDoubleMatrix2D input = new DenseDoubleMatrix2D(2,3);
    input.set(0, 0, 12);
    input.set(0, 1, 15);
    input.set(0, 2, 17);
    input.set(1, 0, 30);
    input.set(1, 1, 50);
    input.set(1, 2, 60);
    
    
    MinMaxMapping min_max_mapping = new MinMaxMapping(matrix ,-1.0, 1.0);
    MatrixCalculation.printMatrix(matrix, "matrix ");
    min_max_mapping.printMin();
    min_max_mapping.printXMax();
    MatrixCalculation.printMatrix(matrix, "input ");
    min_max_mapping.apply(input);
    MatrixCalculation.printMatrix(input, "input applied matrix ");
    min_max_mapping.reverse(input);
    MatrixCalculation.printMatrix(input, "reverse input");
    
    
    // This form takes the minimum and maximum directly as arrays, here -100 and 100, and is only
    // reversed on the three outputs.
    MinMaxMapping output_mapping = new MinMaxMapping(new double[] {-100}, new double []{100},-1.0,1.0);
    
    DenseDoubleMatrix2D output = new DenseDoubleMatrix2D(1,3);
    output.set(0, 0, 61);
    output.set(0, 1, 102.5);
    output.set(0, 2, 123.5);
    MatrixCalculation.printMatrix(output, "output");
    output_mapping.reverse(output);
    MatrixCalculation.printMatrix(output, "reversed output");
  } 

}
