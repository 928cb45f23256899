/*
 * Striker role that also reports itself as a wing player.
 */
package valravio.system.tactics.role;

public class WingStrikerRole extends StrikerRole
{
  public boolean isWingPlayer()
  {
    return true;
  }
}
