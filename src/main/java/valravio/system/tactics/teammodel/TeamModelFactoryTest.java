/*
 * Test that runs the enemy team name filter over a fixed list of team names. It passes when no
 * name makes the filter throw.
 */
package valravio.system.tactics.teammodel;

import valravio.SimpleKickOffTestCase;
import valravio.system.tactics.coach.EnemyTeamNameFilter;

public class TeamModelFactoryTest extends SimpleKickOffTestCase {

  /**
   * Static, yet reassigned in each constructor call, which the test runner makes once per test
   * method.
   */
  private static String[] teams_;
  private static final int TEAM_COUNT = 25;

  public TeamModelFactoryTest(String name) {
    super(name);
    // TEAM_COUNT must equal the number of names assigned below; one more name would overrun the
    // array.
    teams_ = new String[TEAM_COUNT];
    int j = 0;
    teams_[j++] = "Delta2D";
    teams_[j++] = "PersianGulf2D";
    teams_[j++] = "opuCI_2D";
    teams_[j++] = "Bahia2D";
    teams_[j++] = "HELIOS_base";
    teams_[j++] = "GEAR";
    teams_[j++] = "ATH09";
    teams_[j++] = "Oxsy";
    teams_[j++] = "DAInamite";
    teams_[j++] = "UnKnown09";
    teams_[j++] = "FCPortugal";
    teams_[j++] = "Marlik08";
    teams_[j++] = "LEAKINDROPS";
    teams_[j++] = "Fifty-Storms09";
    teams_[j++] = "NCL09";
    teams_[j++] = "RoboSampad";
    teams_[j++] = "HelliBASH";
    teams_[j++] = "lishang";
    teams_[j++] = "OxBlue09";
    teams_[j++] = "Brainstormers08";
    teams_[j++] = "LsuAmoyNQ";
    teams_[j++] = "Nemesis2009";
    teams_[j++] = "HELIOS2008";
    teams_[j++] = "WE2008";
    teams_[j++] = "ValraVio_5977";
    team_model_factory_ = new TeamModelFactory();
    enemy_team_name_filter_ = new EnemyTeamNameFilter();
  }

  public void testTeamPredictors() throws Exception {
    for (String team : teams_) {
      // The filtered results are discarded; only the absence of an exception is checked.
      enemy_team_name_filter_.filterTeamName(team);
    }
  }

  private TeamModelFactory team_model_factory_;
  private EnemyTeamNameFilter enemy_team_name_filter_;

}
