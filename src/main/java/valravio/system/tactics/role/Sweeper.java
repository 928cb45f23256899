/*
 * Defender role variant whose sweeper query is overridden to answer false.
 */
package valravio.system.tactics.role;

public class Sweeper extends DefenderRole
{
  public boolean isSweeper()
  {
    return false;
  }
}
