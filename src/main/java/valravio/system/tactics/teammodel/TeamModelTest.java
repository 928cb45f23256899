/*
 * Tests that read team models with SnakeYAML and check TeamModel's answers after setTeams. Each
 * setTeams test first initialises the shared storage with a game system file and then takes the
 * TeamModel from it. This lets predictors read roles through the storage while they load.
 */
package valravio.system.tactics.teammodel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import valravio.SimpleKickOffTestCase;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.PlayMode;

import org.yaml.snakeyaml.Yaml;

public class TeamModelTest extends SimpleKickOffTestCase {

  public void testYAML() throws IOException {
    Yaml yaml = new Yaml();
    FileInputStream yaml_input;

    Map<Object, Object> data;
    yaml_input = new FileInputStream(
        "data/standard/teams/models/ValraVio.yml");
    // The cast assumes the model file's top level is a YAML mapping.
    data = (Map<Object, Object>) yaml.load(yaml_input);
    yaml_input.close();
    assertNotNull(data);
  }

  public void testSetTeams() throws Exception {
    // The game system must be in place before setTeams, because predictors look up roles through
    // it.
    getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
    TeamModel model = getSingleInstanceStorage().getTeamModel();
    model.setTeams("ValraVio", "Bahia2D");
    // Expected values come from the loaded models: 83 for a draw at cycle 0, and 25 when seven
    // goals behind at cycle 3201.
    assertEquals(83, model.getTimePlayDifference(new PlayMode(0, 0), 0, 0));
    assertEquals(25, model.getTimePlayDifference(new PlayMode(0, 0), -7, 3201));
    assertEquals("fast-strikers.conf", model
        .getHeteroPlayerAssignmentConfigFileName());
  }

  public void testSetTeams2() throws Exception {
    getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
    TeamModel model = getSingleInstanceStorage().getTeamModel();
    model.setTeams("ValraVio", "WhiteThunder");
    // Same expectations as for the other enemy, so this model must yield the same waiting times.
    assertEquals(83, model.getTimePlayDifference(new PlayMode(0, 0), 0, 0));
    assertEquals(25, model.getTimePlayDifference(new PlayMode(0, 0), -7, 3201));
  }

  public void testSetTeamsLeakin() throws Exception {
    getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
    TeamModel model = getSingleInstanceStorage().getTeamModel();
    model.setTeams("ValraVio", "LeakinDrops");
    assertEquals(83, model.getTimePlayDifference(new PlayMode(0, 0), 0, 0));
    assertEquals(25, model.getTimePlayDifference(new PlayMode(0, 0), -7, 3201));
  }

  public void testSetTeamshelli() throws Exception {
    getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
    TeamModel model = getSingleInstanceStorage().getTeamModel();
    model.setTeams("ValraVio", "MersadTeam2005");
    assertEquals(83, model.getTimePlayDifference(new PlayMode(0, 0), 0, 0));
    assertEquals(25, model.getTimePlayDifference(new PlayMode(0, 0), -7, 3201));
  }

  public void testSetTeamsSpeed() throws Exception {
    getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
    TeamModel model = getSingleInstanceStorage().getTeamModel();
    model.setTeams("ValraVio", "Helios2008");
    // Times 1000 lookups and only prints the elapsed milliseconds; the time is not asserted.
    long start = System.nanoTime();
    for (int i = 0; i < 1000; i++) {
      model.getTimePlayDifference(new PlayMode(0, 0), 0, 0);
    }
    long end = System.nanoTime();
    long diff = (end - start) / 1000000;
    System.out.println(diff + " ms");
    // Another play mode, with the same draw at cycle 0, is expected to give 170 for this enemy.
    assertEquals(170,
        model.getTimePlayDifference(new PlayMode(5, 0), 0, 0));
  }
}
