package valravio.system.tactics.assignment;

import java.util.HashMap;
import java.util.Map;

import valravio.system.tactics.communication.coach.EnemyPlayerAssignmentMessage;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.WorldState;

/**
 * Abstract class for an enemy assignment. The method calculateEnemyAssignment has 
 * to be implemented in derived classes.
 */
public abstract class EnemyAssignment
{
  /** Map role to assigned enemy */
  private Map<PlayerRole, Integer> assigned_enemies_;

  /**
   * Calculates the assignment between the players of the own team to their 
   * opponents based on the world state, and assigns the enemies.
   * The assignment can later be accessed using the hasAssignedEnemy() and
   * getAssignedEnemyAbstraction() methods.
   *
   * @param world_state Current world state
   * @param roles Current role assignment
   */
  public abstract void calculateEnemyAssignment(WorldState world_state, Roles roles);

  /**
   * The map is created before clear() because clear() works on it.
   */
  public EnemyAssignment()
  {
    assigned_enemies_ = new HashMap<PlayerRole, Integer>();

    clear();
  }

  /**
   * Assign the abstraction of an enemy to the role of an own player.
   *
   * @param role Role of own player
   * @param enemy_abstraction Abstraction of opposing player
   */
  protected void assignEnemy(PlayerRole role, int enemy_abstraction)
  {
    // Replaces any enemy assigned to the role before.
    assigned_enemies_.put(role, enemy_abstraction);
  }

  /**
   * Removes the assignment of an enemy to the role of an own player.
   */
  protected void unassignEnemy(PlayerRole role)
  {
    assigned_enemies_.remove(role);
  }

  /**
   * Returns whether an opposing player is assigned to the role of an own player.
   *
   * @param role Role of own player
   * @return <tt>true</tt> if a enemy is assigned,
   * <tt>false</tt> if no enemy is assigned.
   */
  public boolean hasAssignedEnemy(PlayerRole role)
  {
    return (assigned_enemies_.containsKey(role));
  }

  /**
   * Returns the assigned enemy from the role of an own player.
   *
   * @return Enemy abstraction assigned to the given own player role
   */
  public int getAssignedEnemyAbstraction(PlayerRole role)
  {
    // Throws if the role has no entry; call hasAssignedEnemy first.
    return (assigned_enemies_.get(role).intValue());
  }

  /**
   * Clear the assigned enemies.
   */
  public void clear()
  {
    assigned_enemies_.clear();
  }


  // Methods for communication between agents
  //----------------------------------------------------------------------------

  // Calculates the assignment and writes it into the given message
  public void writeIntoAssignmentMessage(EnemyPlayerAssignmentMessage message,
                                        WorldState world_state, Roles roles)
  {
    // The message is filled from a fresh calculation, so it holds the current state, not an
    // earlier one.
    calculateEnemyAssignment(world_state, roles);
    for (PlayerRole role : roles.getPlayerRoles())
    {
      // Every role is looked up without a hasAssignedEnemy check, so each role needs an entry by
      // now.
      message.assignEnemy(role.getAbstraction(),
                          world_state.getPlayer(getAssignedEnemyAbstraction(role)));
    }
  }

}
