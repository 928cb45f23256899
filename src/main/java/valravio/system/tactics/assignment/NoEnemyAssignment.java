package valravio.system.tactics.assignment;

import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;

/**
 * This class always returns an empty assignment.
 */
public class NoEnemyAssignment extends EnemyAssignment
{
  @Override
  public void calculateEnemyAssignment(WorldState world_state, Roles roles)
  {
    // Drops anything assigned before, so queries always find no enemy.
    clear();
  }
}
