/*
 * Midfielder role that reports itself as a wing player.
 */
package valravio.system.tactics.role;

public class WingMidfielderRole extends MidfielderRole
{
  public boolean isWingPlayer()
  {
    return true;
  }
}
