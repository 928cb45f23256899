/*
 * Assigns a heterogeneous player type to each player index by weighting eleven per-type server
 * measures with per-player costs from a cost file, then solving the square cost matrix with the
 * Hungarian algorithm. Each measure wraps a ServerParameters getter looked up by reflection. The
 * constructor fixes the criteria order, init supplies the server parameters and the storage
 * holding the team model, and initialize loads the weights, fills the matrix and solves it.
 * getExchange then searches the solver's rows for one player index, and getOutOfStaminaExchange
 * moves to a later player index on each call.
 */
package valravio.system.tactics.coach.classification.cost;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.tactics.coach.classification.cost.criteria.CostCriteria;
import valravio.system.tactics.coach.classification.cost.criteria.MinMaxCriteria;
import valravio.system.tactics.coach.htplayers.PlayerClassificationInterface;
import valravio.system.toolkit.ConfigFileLineReader;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.assignment.AssignmentAlgorithm;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;

/**
 * Assigns player types by weighting the actual player type parameters with
 * per-player costs read from a config file.
 */
public class DirectCostAssignmentPlayerClassification implements PlayerClassificationInterface,
    SingleInstance {

  /**
   * Read from data/standard/htplayers when the team model's cost file is missing, cannot be parsed
   * or cannot be named.
   */
  private static final String DEFAULT_COST_FILE_NAME = "default-costs.conf";

  private static ValraVioLogger logger =
      ValraVioLogger.getLogger(DirectCostAssignmentPlayerClassification.class);

  /**
   * Costs for player which are assigned by hand for each enemy
   */
  private double[][] feature_costs_;

  /**
   * playerTypes by playerTypes: row k is player k+1, taken from feature_costs_ row k, and column t
   * is player type id t.
   */
  private float[][] cost_matrix_;
  /**
   * Solver rows as pairs: column 0 is matched against a player index and column 1 is returned as
   * the type, as getExchange reads them.
   */
  private int[][] assignment_;

  private ServerParameters server_parameters_ = null;

  private AssignmentProblem assignment_problem_;
  private AssignmentAlgorithm assignment_algorithm_;

  /**
   * First abstraction used by getOutOfStaminaExchange; 12 maps to player index 11, and the value
   * grows by one per call.
   */
  private int stamina_exchange_abstraction_ = 12;

  /**
   * Registration order is the column order of the weights in a cost file line.
   */
  private ArrayList<CostCriteria> cost_criterias_;

  private SingleInstanceStorage single_instance_storage_;

  public DirectCostAssignmentPlayerClassification() throws ValraVioInitialisationException {
    cost_criterias_ = new ArrayList<CostCriteria>();

    // Adding, removing or reordering entries shifts which cost-file column weights which measure,
    // so cost files must change to match.
    try {
      // Dash Power Rate
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod("getDashPowerRate",
          HeterogenousPlayerType.class), true));
      // Decay
      registerCriteria(new MinMaxCriteria(
          ServerParameters.class.getMethod("getPlayerDecay", HeterogenousPlayerType.class), true));

      // Inertia moment
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod("getInertiaMoment",
          HeterogenousPlayerType.class), false));
      // Kick Margin
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod("getKickableMargin",
          HeterogenousPlayerType.class), true));
      // Kick Power
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod("getKickPowerRate",
          HeterogenousPlayerType.class), true));
      // Kick Rand
      registerCriteria(new MinMaxCriteria(
          ServerParameters.class.getMethod("getKickRand", HeterogenousPlayerType.class), false));
      // Catch Margin
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod("getCatchableAreaLStretch",
          HeterogenousPlayerType.class), true));
      // Stamina Increment
      registerCriteria(new MinMaxCriteria(ServerParameters.class
          .getMethod("getStaminaIncMax", HeterogenousPlayerType.class), true));
      // Extra Stamina
      registerCriteria(new MinMaxCriteria(ServerParameters.class
          .getMethod("getExtraStamina", HeterogenousPlayerType.class), true));
      // Effort Max
      registerCriteria(new MinMaxCriteria(
          ServerParameters.class.getMethod("getEffortMax", HeterogenousPlayerType.class), true));
      // Foul Detect Probability
      registerCriteria(new MinMaxCriteria(ServerParameters.class.getMethod(
          "getFoulDetectProbability", HeterogenousPlayerType.class), false));
    } catch (Exception exc) {
      // A misspelt getter name makes getMethod throw NoSuchMethodException, whose message is
      // passed on here, so the constructor fails instead of returning an object with only some
      // criteria registered.
      throw new ValraVioInitialisationException(
          "Failed to initialize DirectCostAssignmentPlayerClassification because of %s.",
          exc.getMessage());
    }
  }

  private void registerCriteria(CostCriteria cost) {
    cost_criterias_.add(cost);
  }

  /**
   * calculates the subproblem
   * 
   */
  @Override
  public void initialize(String enemy_team_name) {
    // The weights must exist before the matrix is filled, and the matrix must exist before the
    // problem is built from it.
    readCostsForTeam(enemy_team_name);
    fillCostMatrix();
    assignment_algorithm_ = new HungarianAlgorithm();
    assignment_problem_ = new AssignmentProblem(cost_matrix_);
    assignment_ = assignment_problem_.solve(assignment_algorithm_);
  }

  private void fillCostMatrix() {
    // square matrix: one row per player index, one column per player type id
    cost_matrix_ =
        new float[server_parameters_.getPlayerTypes()][server_parameters_.getPlayerTypes()];
    for (int player_index = 0; player_index < cost_matrix_.length; player_index++) {
      for (int player_type_id = 0; player_type_id < cost_matrix_[player_index].length; player_type_id++) {
        // Type ids start at 0 here, so every type, type 0 included, gets a column.
        cost_matrix_[player_index][player_type_id] =
            calculateFeatureCosts(player_index, player_type_id);
      }
    }
  }

  /**
   * Weighted sum over all registered criteria: two weights of 0.5 with measures 0.2 and 0.6 and
   * all other weights zero give 0.1+0.3 = 0.4. A NaN measure is printed with its criterion, player
   * index and type, and is still added, so the whole cell becomes NaN.
   */
  private float calculateFeatureCosts(int player_index, int player_type_id) {
    double costs = 0;
    for (int criteria = 0; criteria < cost_criterias_.size(); criteria++) {
      double criteria_cost = feature_costs_[player_index][criteria];
      double feature_cost = calculateFeature(player_type_id, criteria);
      if (Double.isNaN(feature_cost)) {
        System.out.println("NaN" + criteria + " " + player_index + " " + player_type_id);
      }
      costs += (criteria_cost * feature_cost);
    }
    return (float) costs;
  }

  private double calculateFeature(int player_type_id, int criteria_id) {
    return cost_criterias_.get(criteria_id).compute(
        server_parameters_.getPlayerTypeByID(player_type_id), server_parameters_);
  }

  /**
   * gets the solution for an abstraction
   * 
   * @param abstraction
   */
  @Override
  public int getExchange(int abstraction) {
    // Abstraction k is matched to player index k-1, so abstraction 1 finds the row whose column 0
    // is 0; the search is linear over all solver rows.
    for (int index = 0; index < assignment_.length; index++) {
      if (assignment_[index][0] == abstraction - 1) {
        return assignment_[index][1];
      }
    }
    throw new IllegalArgumentException("No assignment for abstraction " + abstraction);
  }

  /**
   * gets the solution for an abstraction
   */
  @Override
  public int getOutOfStaminaExchange(int unum) {
    // The unum argument is not used: the first call asks for abstraction 12 (player index 11) and
    // the next for 13; when no row matches, IllegalArgumentException is thrown after the counter
    // has already advanced.
    return getExchange(stamina_exchange_abstraction_++);
  }

  @Override
  public void init(SingleInstanceStorage single_instance_storage) {
    server_parameters_ = single_instance_storage.getServerParameters();
    // The storage is kept because readCostsForTeam asks it for the team model when initialize
    // runs.
    single_instance_storage_ = single_instance_storage;
  }

  private void readConfigurationFromFile(String filename) {
    readConfigurationFromFile(new File(filename));
  }

  private void readConfigurationFromFile(File file) {
    System.out.println("reading costs from " + file.getAbsolutePath());
    // A missing file returns before allocation and leaves feature_costs_ as it was;
    // readCostsForTeam relies on the resulting null to see that nothing was loaded.
    if (!file.exists()) {
      System.err.println("Error: config file doesn't exist: " + file);
      return;
    }

    // init arrays
    feature_costs_ = new double[server_parameters_.getPlayerTypes()][cost_criterias_.size()];

    try {
      ConfigFileLineReader reader = new ConfigFileLineReader(file);
      for (String line : reader) {
        System.out.println(line);
        String[] split = line.split("\\s+");

        // A malformed player number or weight throws NumberFormatException out of this method,
        // which the caller's catch turns into a read of the default file.
        int player = Integer.parseInt(split[0]);
        readCosts(player, split);
      }
    } catch (FileNotFoundException exc) {
      exc.printStackTrace();
      // no config - costs spread evenly over the criteria
      setDefaultCosts();
    }
  }

  private void normalizeLine(int player) {
    double sum = 0;
    for (int index = 0; index < cost_criterias_.size(); index++) {
      sum += feature_costs_[player - 1][index];
    }
    for (int index = 0; index < cost_criterias_.size(); index++) {
      double value = feature_costs_[player - 1][index];
      double normalized = Calculation.normalize(value, 0, sum, 0, 1);
      feature_costs_[player - 1][index] = normalized;
    }
  }

  private void readCosts(int player, String[] split) {
    // Player p fills row p-1, so player 1 uses row 0; "2 1 0 0 ..." puts weight 1 on dash power
    // rate for row 1 only. A line may carry at most as many values as there are registered
    // criteria.
    for (int criteria_index = 1; criteria_index < split.length; criteria_index++) {
      feature_costs_[player - 1][criteria_index - 1] = Double.parseDouble(split[criteria_index]);
    }
  }

  private void lowerExchangeCosts() {
    for (int player = 0; player < cost_matrix_.length; player++) {
      for (int criteria_index = 0; criteria_index < cost_criterias_.size(); criteria_index++) {
        if (player >= 11) {
          feature_costs_[player][criteria_index] *= 1;
        }
      }
    }
  }

  private void readCostsForTeam(String enemy_team_name) {
    // Cleared so that a successful read shows up as feature_costs_ being non-null afterwards.
    feature_costs_ = null;
    try {
      // Any exception, including a missing team model, falls back to the default file. A missing
      // file only prints an error and does not raise, so the default file is then read when no
      // costs were loaded.
      readConfigurationFromFile("data/standard/htplayers/"
          + single_instance_storage_.getTeamModel().getHeteroPlayerAssignmentConfigFileName());
      if (feature_costs_ == null) {
        readConfigurationFromFile("data/standard/htplayers/" + DEFAULT_COST_FILE_NAME);
      }
    } catch (Exception e) {
      // This default read is outside the try, so a default file that fails to parse leaves
      // initialize with the exception.
      readConfigurationFromFile("data/standard/htplayers/" + DEFAULT_COST_FILE_NAME);
    }
    if (feature_costs_ == null) {
      // no cost file at all - costs spread evenly over the criteria
      feature_costs_ = new double[server_parameters_.getPlayerTypes()][cost_criterias_.size()];
      // With eleven criteria each weight is 1/11, about 0.0909, so a type's cost becomes the mean
      // of its eleven measures.
      setDefaultCosts();
    }
  }

  private void setDefaultCosts() {
    // The share follows the row length, so it tracks the number of criteria; this also runs when
    // the reader cannot open a file that exists.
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
    StringBuilder builder = new StringBuilder();
    builder.append("feature cost matrix:\n");
    for (int i = 0; i < feature_costs_.length; i++) {
      builder.append(i).append("\t");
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
      builder.append("\t t").append(i);
    }
    builder.append("\n");
    for (int i = 0; i < cost_matrix_.length; i++) {
      builder.append(i);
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
          builder.append(String.format("\t*%.3f", cost_matrix_[i][j]));
        } else {
          builder.append(String.format("\t%.3f", cost_matrix_[i][j]));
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
    builder.append("player index : player type id\n");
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
