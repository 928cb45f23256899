/*
 * Chooses a heterogeneous player type for each field player by weighting four per-type measures
 * with hand-set per-player costs and solving the square cost matrix with the Hungarian algorithm.
 * init must run first to supply the server parameters. initialize then reads the team's cost file,
 * found through usage.conf or else the default file, builds the matrix, solves it and prints the
 * weights, the matrix and the assignment. getExchange and getOutOfStaminaExchange only read the
 * stored assignment rows, so they need initialize to have run.
 */
package valravio.system.tactics.coach.classification.cost;

import java.io.File;
import java.io.FileNotFoundException;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.coach.classification.cost.criteria.CostCriteria;
import valravio.system.tactics.coach.classification.cost.criteria.DecayCosts;
import valravio.system.tactics.coach.classification.cost.criteria.EffortMaxCosts;
import valravio.system.tactics.coach.classification.cost.criteria.MaxKickMarginCosts;
import valravio.system.tactics.coach.classification.cost.criteria.SpeedRealCosts;
import valravio.system.tactics.coach.htplayers.PlayerClassificationInterface;
import valravio.system.toolkit.ConfigFileLineReader;
import valravio.toolkit.math.assignment.AssignmentAlgorithm;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;

/**
 * Assignment algorithm that uses predefined costs for each criteria. Estimating
 * the cost for a player by picking a player type with a specific feature profile
 */
public class CostAssignmentPlayerClassification implements PlayerClassificationInterface, SingleInstance {

  /**
   * Column indices into each feature_costs_ row; a cost file line lists its weights in this order
   * after the player number, and cost_criterias_ holds the matching measure at each index.
   */
  private static final int CRITERIA_SPEED_REAL = 0;
  private static final int CRITERIA_DECAY = 1;
  private static final int CRITERIA_EFFORT_MAX = 2;
  private static final int CRITERIA_MAX_KICK_MARGIN = 3;
  private static final int CRITERIA_COUNT = 4;

  private static final String DEFAULT_COST_FILE_NAME = "default.conf";

  /**
   * Costs for player which are assigned by hand for each enemy
   */
  private double[][] feature_costs_;

  /**
   * Rows are field players, with row 0 holding player 2, and columns are player type ids 1 and up,
   * so type 0 has no column.
   */
  private float[][] cost_matrix_;
  /**
   * Filled by the solver in initialize; getExchange reads column 0 of row abstraction-2.
   */
  private int[][] assignment_;

  private CostCriteria[] cost_criterias_;

  private ServerParameters server_parameters_ = null;

  private AssignmentProblem assignment_problem_;
  private AssignmentAlgorithm assignment_algorithm_;

  /**
   * Next assignment_ row handed out by getOutOfStaminaExchange; it starts at 10, grows by one per
   * call and is not reset by initialize.
   */
  private int stamina_exchange_index_ = 10;

  public CostAssignmentPlayerClassification() {
    cost_criterias_ = new CostCriteria[CRITERIA_COUNT];
    // order has to match with corresponding index numbers of CRITERIA_
    registerCriteria(new SpeedRealCosts(), CRITERIA_SPEED_REAL);
    registerCriteria(new DecayCosts(), CRITERIA_DECAY);
    registerCriteria(new EffortMaxCosts(), CRITERIA_EFFORT_MAX);
    registerCriteria(new MaxKickMarginCosts(), CRITERIA_MAX_KICK_MARGIN);
  }

  private void registerCriteria(CostCriteria cost, int id) {
    cost_criterias_[id] = cost;
  }

  /**
   * calculates the subproblem
   * 
   */
  @Override
  public void initialize(String enemy_team_name) {
    // The order matters: the weights must be loaded before the matrix uses them, and the matrix
    // must exist before the problem is built from it. A NumberFormatException from a malformed
    // cost line is not caught on the way and leaves this method.
    readCostsForTeam(enemy_team_name);
    fillCostMatrix();
    assignment_algorithm_ = new HungarianAlgorithm();
    assignment_problem_ = new AssignmentProblem(cost_matrix_);
    assignment_ = assignment_problem_.solve(assignment_algorithm_);

    printAssignment();
  }

  private void fillCostMatrix() {
    // Both sizes are playerTypes-1; with, say, 18 types this gives 17 rows for players 2 to 18 and
    // 17 columns for types 1 to 17.
    cost_matrix_ =
        new float[server_parameters_.getPlayerTypes() - 1][server_parameters_.getPlayerTypes() - 1];
    for (int i = 0; i < cost_matrix_.length; i++) {
      for (int player_type_id = 0; player_type_id < cost_matrix_[i].length; player_type_id++) {
        // The +1 turns the column index into the type id, skipping type 0.
        cost_matrix_[i][player_type_id] = calculateFeatureCosts(i, player_type_id + 1);
      }
    }
    printPlayerTypeCosts();
  }

  /**
   * Weighted sum of the four measures for one type: weights 0.4, 0.3, 0.2, 0.1 and measures 1, 2,
   * 3, 4 give 0.4+0.6+0.6+0.4 = 2.0. The uniform_number argument is the feature_costs_ row index,
   * not the player number.
   */
  private float calculateFeatureCosts(int uniform_number, int player_type_id) {
    double costs = 0;
    for (int criteria = 0; criteria < CRITERIA_COUNT; criteria++) {
      double criteria_cost = feature_costs_[uniform_number][criteria];
      costs += (criteria_cost * calculateFeature(player_type_id, criteria));
    }
    return (float) costs;
  }

  /**
   * Each call has the criterion evaluate the type again from the server parameters; nothing is
   * cached.
   */
  private double calculateFeature(int player_type_id, int criteria_id) {
    return cost_criterias_[criteria_id].compute(
        server_parameters_.getPlayerTypeByID(player_type_id), server_parameters_);
  }

  /**
   * gets the solution for an abstraction (assumes goalie = abstraction 1)
   * 
   * @param abstraction ranges between 2 and 11 (including defined by conf and enemy team)
   */
  @Override
  public int getExchange(int abstraction) {
    // Abstraction 2 maps to row 0, matching readCosts, which stores player 2 in row 0; an
    // abstraction below 2 or past the last row raises ArrayIndexOutOfBoundsException.
    return assignment_[abstraction - 2][0];
  }

  /**
   * gets the solution for an abstraction
   */
  @Override
  public int getOutOfStaminaExchange(int unum) {
    // The unum argument is not used; each call returns column 0 of the next row from index 10 on,
    // so the first call reads row 10 and the second row 11.
    return assignment_[stamina_exchange_index_++][0];
  }

  @Override
  public void init(SingleInstanceStorage single_instance_storage) {
    // Must run before initialize, since every matrix size and every measure comes from these
    // parameters.
    server_parameters_ = single_instance_storage.getServerParameters();
  }

  private void readConfigurationFromFile(String filename) {
    readConfigurationFromFile(new File(filename));
  }

  private void readConfigurationFromFile(File file) {
    // init arrays
    feature_costs_ = new double[server_parameters_.getPlayerTypes()][CRITERIA_COUNT];

    if (!file.exists()) {
      System.err.println("Error: config file doesn't exist: " + file);
      // A missing file gives every player even weights, 0.25 for each of the four criteria.
      setDefaultCosts();
      return;
    }

    try {
      ConfigFileLineReader reader = new ConfigFileLineReader(file);
      for (String line : reader) {
        String[] split = line.split("\\s+");

        // The first whitespace-separated token is the player number; the remaining tokens are
        // weights in CRITERIA_ order.
        int player = Integer.parseInt(split[0]);
        readCosts(player, split);
      }
    } catch (FileNotFoundException exc) {
      exc.printStackTrace();
      // no config - costs spread evenly over the criteria
      setDefaultCosts();
    }
    printCosts();
  }

  private void readCosts(int player, String[] split) {
    // Player 1 is dropped; player p goes to row p-2, so player 2 fills row 0.
    if (player == 1)
      return; // we don't need goalie data
    for (int criteria_index = 1; criteria_index < split.length; criteria_index++) {
      // For example "3 0.5 0.2 0.2 0.1" fills row 1 with those four weights; a line may carry at
      // most CRITERIA_COUNT values after the player number.
      feature_costs_[player - 2][criteria_index - 1] = Double.parseDouble(split[criteria_index]);
    }
  }

  private void readCostsForTeam(String enemy_team_name) {
    try {
      // search for enemy team name
      ConfigFileLineReader reader =
          new ConfigFileLineReader("data/standard/htplayers/" + "usage.conf");
      boolean found = false;
      for (String line : reader) {
        // Prefix match: every line that starts with the name reloads the costs, so the last match
        // wins. If nothing matches, the default cost file is read.
        if (line.startsWith(enemy_team_name)) {
          String[] split = line.split("\\s+");
          readConfigurationFromFile("data/standard/htplayers/" + split[1]);
          found = true;
        }
      }
      if (!found) {
        readConfigurationFromFile("data/standard/htplayers/" + DEFAULT_COST_FILE_NAME);
      }
    } catch (FileNotFoundException e) {
      readConfigurationFromFile("data/standard/htplayers/" + DEFAULT_COST_FILE_NAME);
    }
  }

  private void setDefaultCosts() {
    // Even split over the columns: 1/4 = 0.25 per criterion, so a type's cost becomes the plain
    // mean of its four measures.
    for (int i = 0; i < feature_costs_.length; i++) {
      for (int j = 0; j < feature_costs_[i].length; j++) {
        feature_costs_[i][j] = 1d / feature_costs_[i].length;
      }
    }
  }

  /*
   * print for debug
   */

  private void printCosts() {
    // Dumps the loaded weights, one line per feature_costs_ row.
    StringBuilder builder = new StringBuilder();
    builder.append("feature cost matrix:\n");
    for (int i = 0; i < feature_costs_.length; i++) {
      builder.append(i + 1).append("\t");
      for (int j = 0; j < feature_costs_[i].length; j++) {
        builder.append(String.format("  %2f", feature_costs_[i][j]));
      }
      builder.append("\n");
    }
    builder.append("-------------------------------------------------------------------\n");
    System.out.println(builder.toString());
  }

  private void printPlayerTypeCosts() {
    StringBuilder builder = new StringBuilder();
    builder.append("player type cost matrix:\n unum ");
    for (int i = 0; i < cost_matrix_[0].length; i++) {
      builder.append("\t type").append(i + 1).append("\t");
    }
    builder.append("\n");
    for (int i = 0; i < cost_matrix_.length; i++) {
      builder.append(i + 2);
      // The start value lies above any expected cost, so a row whose costs are all at least 99999
      // gets no mark; ties are all marked because the second pass compares for equality.
      double min = 99999;
      // find minimum
      for (int j = 0; j < cost_matrix_[i].length; j++) {

        if (cost_matrix_[i][j] < min) {
          min = cost_matrix_[i][j];
        }
      }
      // print, mark minimum
      for (int j = 0; j < cost_matrix_[i].length; j++) {
        if (cost_matrix_[i][j] == min) {
          builder.append(String.format("\t*%2f", cost_matrix_[i][j]));
        } else {
          builder.append(String.format("\t%2f", cost_matrix_[i][j]));
        }
      }
      builder.append("\n");
    }
    builder.append("-------------------------------------------------------------------\n");
    System.out.println(builder.toString());
  }

  private void printAssignment() {
    StringBuilder builder = new StringBuilder();
    builder.append("assignment:\n");
    // Prints every entry of each solver row as returned.
    for (int i = 0; i < assignment_.length; i++) {
      for (int j = 0; j < assignment_[i].length; j++) {
        builder.append(String.format("  %2d", assignment_[i][j]));
      }
      builder.append("\n");
    }
    builder.append("-------------------------------------------------------------------\n");
    System.out.println(builder.toString());
  }

}
