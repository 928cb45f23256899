/*
 * Striker role: it reports itself as a striker, with role type "striker".
 */
package valravio.system.tactics.role;

public class StrikerRole extends PlayerRole
{
  public boolean isStriker()
  {
    return true;
  }

  public String getRoleType()
  {
    return "striker";
  }
}
