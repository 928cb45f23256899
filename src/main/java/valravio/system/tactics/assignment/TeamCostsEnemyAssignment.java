package valravio.system.tactics.assignment;

import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.math.assignment.AssignmentAlgorithm;
import valravio.toolkit.math.assignment.AssignmentProblem;
import valravio.toolkit.math.assignment.HungarianAlgorithm;

/**
 * This class finds the assignment, in which the sum of all costs between each
 * own player and his opponent is minimal.
 * The costs of each pair of own player and opponent are calculated using the
 * following formula. If either player is invalid, the dummy goalie or the goalie,
 * the costs are Float.MAX_VALUE, effectively taking the player out of the assignment.
 *      costs =
 *            Math.pow(DISTANCE_TO_POSITION, DISTANCE_TO_STRATEGIC_POSITION_WEIGHT)
 *                * Math.pow(DISTANCE_TO_PLAYER, DISTANCE_TO_PLAYER_WEIGHT)
 *                * Math.pow(DISTANCE_TO_ENEMY, DISTANCE_TO_ENEMY_WEIGHT)
 *                * Math.pow(SituationAnalysis.getThreatValueForPlayer(...), ENEMY_THREAT_VALUE_WEIGHT)
 *
 * The weights are given by the constants below.
 *
 * Note: The actual calculation of the costs is done in the internal fillCostsMatrix() method.
 */
public class TeamCostsEnemyAssignment extends EnemyAssignment
{
  /*------------------------------------------------------------------------*/
  /* Constants                                                              */
  /*------------------------------------------------------------------------*/

  ///////////////////////////////////////////////////////////////////////////
  /// Settings of the cost funcion

  private static final double DISTANCE_TO_STRATEGIC_POSITION_WEIGHT = 0.0;
  private static final double DISTANCE_TO_PLAYER_WEIGHT = 0.0;
  private static final double DISTANCE_TO_ENEMY_WEIGHT = 1.0;
  // negative value such that higher values can be weighted negatively
  private static final double ENEMY_THREAT_VALUE_WEIGHT = -0.0;

  /*------------------------------------------------------------------------*/
  /* Members                                                                */
  /*------------------------------------------------------------------------*/

  private StrategicPositionCalculation strategic_position_calculation_;

  private AssignmentProblem assignment_problem_;
  private AssignmentAlgorithm assignment_algorithm_;

  /**
   * An 11x11 grid: the row is own abstraction minus 1, the column is minus enemy abstraction minus
   * 1.
   */
  private float[][] costs_;


  /** The current assignment of own players to their markers */
  private int[][] mark_assignment_;

  /**
   * Shared buffer for the strategic position, to avoid allocating one per pair.
   */
  private Vector2D reuse_vector_;

  /*------------------------------------------------------------------------*/
  /* Constructor(s)                                                         */
  /*------------------------------------------------------------------------*/

  public TeamCostsEnemyAssignment(StrategicPositionCalculation strategic_position_calculation)
  {
    reuse_vector_ = new Vector2D();

    strategic_position_calculation_ = strategic_position_calculation;

    // The problem keeps a reference to this array, so later fills are seen without building a new
    // problem.
    costs_ = new float[11][11];
    assignment_problem_ = new AssignmentProblem(costs_);

    assignment_algorithm_ = new HungarianAlgorithm();
  }

  /*------------------------------------------------------------------------*/
  /* Methods                                                                */
  /*------------------------------------------------------------------------*/

  /**
   * Fills the costs matrix with the costs for each possible player assignment. 
   * Uses the strategic positions of the own players, the current positions of
   * the players and the ball as input.
   * Goalies are not included.
   */
  private void fillCostsMatrix(WorldState world_state, Roles roles)
  {
    // For each own and enemy player:
    for (Player own_player : world_state.getOwnPlayers())
    {
      // Each pair starts at Float.MAX_VALUE; only pairs of valid outfield players get a real cost.
      // Abstractions 1 and -1 are also excluded as goalies.
      for (Player enemy : world_state.getEnemyPlayers())
      {
        // Calculate costs:
        double cost = Float.MAX_VALUE;

        // Only valid, non-goalie players are assigned:
        if (own_player.valid() && !own_player.isGoalie()
            && enemy.valid() && !enemy.isGoalie()
            && own_player.getAbstraction() != 1
            && enemy.getAbstraction() != -1)
        {
          Vector2D strategic_position = reuse_vector_;

          strategic_position_calculation_.getPosition(strategic_position,
            roles.getRole(own_player.getAbstraction()),
            world_state.getBall());

          assert (strategic_position.isValid());

          // Always 0; its weight is 0 too, and Math.pow(0, 0) is 1, so the factor adds nothing.
          double distance_to_strategic_position = 0;

          // Both distances are measured from the own player's strategic position, not from where
          // the player is now.
          double distance_to_own = strategic_position.distance(own_player.getPosition());
          double distance_to_enemy = strategic_position.distance(enemy.getPosition());
          double enemy_threat_value = SituationAnalysis.getThreatValueForPlayer(
            world_state.getBall(), enemy);

          cost = Math.pow(distance_to_strategic_position, DISTANCE_TO_STRATEGIC_POSITION_WEIGHT)
            * Math.pow(distance_to_own, DISTANCE_TO_PLAYER_WEIGHT)
            * Math.pow(distance_to_enemy, DISTANCE_TO_ENEMY_WEIGHT)
            * Math.pow(enemy_threat_value, ENEMY_THREAT_VALUE_WEIGHT);
        }

        // Set the costs:
        int own_index   = own_player.getAbstraction() - 1;
        // Enemy -3 goes to column 2. Abstractions must lie within 1..11 and -11..-1, or the index
        // falls outside the grid.
        int enemy_index = -enemy.getAbstraction() - 1;
        // The pow product is computed in double and stored as float, so a very large value can
        // round to infinity.
        costs_[own_index][enemy_index] = (float) cost;
      }
    }
  }

  /**
   * Solves the assignment problem for the assignment of own players to enemy
   * players with the costs calculated in the fillCostsMatrix() method.
   *
   * @param world_state Current world state
   *
   * @return The assignment with the lowest overall cost.
   */
  private int[][] solveAssignmentProblem(WorldState world_state, Roles roles)
  {
    fillCostsMatrix(world_state, roles);

    return assignment_problem_.solve(assignment_algorithm_);
  }

  /*
   * This method calculates the optimal assignment with the hungarian algorithm
   * and assigns the enemies according to this assignment.
   */
  @Override
  public void calculateEnemyAssignment(WorldState world_state, Roles roles)
  {
    // Clearing first keeps excluded pairs from holding on to an enemy from the last call.
    clear();
    mark_assignment_ = solveAssignmentProblem(world_state, roles);

    // Copy mark_assignment_ to the assigned enemies in the base class
    for (int index = 0; index < mark_assignment_.length; index++)
    {
      // Pairs chosen only because no real cost was left (still Float.MAX_VALUE) are not turned
      // into assignments.
      if (costs_[mark_assignment_[index][0]][mark_assignment_[index][1]]
        != Float.MAX_VALUE)
      {
        // Turns grid indices back into abstractions: column 2 is enemy -3, row 0 is own player 1.
        int enemy_abstraction = -(mark_assignment_[index][1] + 1);
        int own_abstraction = mark_assignment_[index][0] + 1;

        assignEnemy(roles.getRole(own_abstraction), enemy_abstraction);
      }
    }
  }

  /**
   * Prints the costs matrix as a grid with one own player per
   * row and one enemy player per column.
   */
  public void printCostsMatrix()
  {
    System.out.println("Enemy assignment costs matrix:");
    System.out.print("Enemy: ");
    for (int col = 0; col < costs_[0].length; col++)
    {
      System.out.print(String.format(" %8d", col + 1));
    }
    System.out.println();
    for (int row = 0; row < costs_.length; row++)
    {
      System.out.print(String.format("Own %2d:", row + 1));
      for (int col = 0; col < costs_[row].length; col++)
      {
        String output = costs_[row][col] == Float.MAX_VALUE ? String.format(" %8s", "{inf}")
          : String.format(" %8.2f", costs_[row][col]);
        System.out.print(output);
      }
      System.out.println();
    }
  }

  /**
   * Prints the enemy assignment including the lowest possible overall costs.
   * The output has the format "  #Own#Own ...\n  #Enemy#Enemy ..."
   * Prints to System.out.
   * The costs of the assignment are also printed to System.out.
   */
  public void printEnemyAssignment()
  {
    // Pairs at Float.MAX_VALUE are left out of the total. mark_assignment_ must already be set by
    // calculateEnemyAssignment.
    float total_costs = 0;

    System.out.println("Enemy assignment:");
    System.out.print("Own:   ");
    for (int index = 0; index < mark_assignment_.length; index++)
    {
      System.out.print(String.format("  %2d", mark_assignment_[index][0] + 1));

      float cost = costs_[mark_assignment_[index][0]][mark_assignment_[index][1]];
      if (cost != Float.MAX_VALUE)
      {
        total_costs += costs_[mark_assignment_[index][0]][mark_assignment_[index][1]];
      }
    }
    System.out.println();
    System.out.print("Enemy: ");
    for (int index = 0; index < mark_assignment_.length; index++)
    {
      System.out.print(String.format("  %2d", mark_assignment_[index][1] + 1));
    }
    System.out.println();
    System.out.println("Total costs: " + total_costs);
  }

}
