/*
 * Defender role that reports itself as a wing player.
 */
package valravio.system.tactics.role;

public class WingDefenderRole extends DefenderRole
{
  public boolean isWingPlayer()
  {
    return true;
  }
}
