package valravio.system.tactics.assignment;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/*
 * Implements a simple assignment algorithm by assigning each own player to the
 * nearest valid opposing player. Several own players may get the same opponent.
 */
public class NearestEnemyAssignment extends EnemyAssignment
{
  /**
   * Finds the nearest opposite player for the given player
   *
   * @return Nearest opponent player, or null if no opponent is valid
   */
  public Player getNearestEnemy(Player own, Player[] enemies)
  {
    // Starting at Double.MAX_VALUE means the first valid enemy always becomes the nearest.
    Player nearest_enemy = null;
    double min_distance = Double.MAX_VALUE;

    for (Player enemy : enemies)
    {
      if (enemy.valid())
      {
        double distance_to_enemy = own.getPosition().distance(enemy.getPosition());
        // The strict comparison keeps the earlier enemy when two are at equal distance.
        if (distance_to_enemy < min_distance)
        {
          min_distance = distance_to_enemy;

          nearest_enemy = enemy;
        }
      }
    }

    return nearest_enemy;
  }

  /*
   * Assign all valid own players to their nearest enemy player.
   *
   * @param world_state Current world state
   */
  @Override
  public void calculateEnemyAssignment(WorldState world_state, Roles roles)
  {
    // Go through all own player roles:
    for (PlayerRole role : roles.getPlayerRoles())
    {
      // Invalid own players are skipped. Their earlier entries are not cleared, because this class
      // never calls clear().
      Player own = world_state.getPlayer(role.getAbstraction());

      // If the player is valid:
      if (own.valid())
      {
        Player nearest_enemy = getNearestEnemy(own, world_state.getEnemyPlayers());
        if (nearest_enemy != null)
        {
          assignEnemy(role, nearest_enemy.getAbstraction());
        }
      }
    }
  }
}
