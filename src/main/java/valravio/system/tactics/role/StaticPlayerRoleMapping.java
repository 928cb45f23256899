/*
 * Maps player roles to integer abstractions. The goalie is fixed at 1, and ten field roles take 2
 * to 11 by their position in a list. The constructor fills that list from sample instances taken
 * from the Roles source. rotate shifts the list, so each field abstraction then holds a different
 * role.
 */
package valravio.system.tactics.role;

import java.util.ArrayList;
import java.util.List;

import valravio.system.ValraVioInitialisationException;

public class StaticPlayerRoleMapping implements PlayerRoleMapping
{

  // //////////////////////////////////////////////////////////////////
  // Constructors

  public StaticPlayerRoleMapping(Roles player_roles)
      throws ValraVioInitialisationException
  {
    // retrieve sample instances of player role classes in chosen game system
    goalie_role_ = player_roles.getPlayerRoleInstance("Goalie");

    // The order of these adds fixes the numbers: index 0 (LeftCentralDefender) is abstraction 2,
    // and index 9 (CentralStriker) is abstraction 11.
    mapping_ = new ArrayList<PlayerRole>(10);
    mapping_
        .add(player_roles.getPlayerRoleInstance("LeftCentralDefender"));
    mapping_
        .add(player_roles.getPlayerRoleInstance("RightCentralDefender"));
    mapping_.add(player_roles.getPlayerRoleInstance("LeftWingDefender"));
    mapping_.add(player_roles.getPlayerRoleInstance("RightWingDefender"));

    mapping_.add(player_roles.getPlayerRoleInstance("CentralMidfielder"));
    mapping_.add(player_roles.getPlayerRoleInstance("LeftWingMidfielder"));
    mapping_.add(player_roles.getPlayerRoleInstance("RightWingMidfielder"));

    mapping_.add(player_roles.getPlayerRoleInstance("LeftWingStriker"));
    mapping_.add(player_roles.getPlayerRoleInstance("RightWingStriker"));
    mapping_.add(player_roles.getPlayerRoleInstance("CentralStriker"));
  }

  // //////////////////////////////////////////////////////////////////
  // Methods

  public int getAbstractionForRole(PlayerRole role)
  {
    if (role.isGoalie())
      return 1;

    // A role not in the list gives indexOf -1, so the result is 1, the same as the goalie.
    return mapping_.indexOf(role) + 2;
  }

  public PlayerRole getRoleForAbstraction(int abstraction)
  {
    if (abstraction == 1)
      return goalie_role_;

    // Abstraction 2 reads index 0; values below 1 or above 11 make get throw
    // IndexOutOfBoundsException.
    return mapping_.get(abstraction - 2);
  }

  public void rotate()
  {
    // Moves three heads to the tail, so after one call abstraction 2 holds RightWingDefender; ten
    // calls restore the order.
    mapping_.add(mapping_.remove(0));
    mapping_.add(mapping_.remove(0));
    mapping_.add(mapping_.remove(0));
  }

  // //////////////////////////////////////////////////////////////////
  // Member Variables

  private List<PlayerRole> mapping_;
  private PlayerRole goalie_role_;
  
}
