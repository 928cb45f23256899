/*
 * Picks an exchange per uniform number, initially and when out of stamina.
 */
package valravio.system.tactics.coach.htplayers;

public interface PlayerClassificationInterface {
    public void initialize(String enemy_team_name);
    public int getExchange(int unum);
    public int getOutOfStaminaExchange(int unum);
}
