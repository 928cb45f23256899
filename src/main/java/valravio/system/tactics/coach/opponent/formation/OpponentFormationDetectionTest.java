/*
 * Replays an FCPortugal game log through OpponentFormationDetection, initialised from the test
 * case's storage, and skips null states. It asserts nothing beyond the log being readable and
 * fails only on an IOException; the detection's printed cluster changes are the output to inspect.
 */
package valravio.system.tactics.coach.opponent.formation;

import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.WorldState;

public class OpponentFormationDetectionTest extends SimpleKickOffTestCase {

  public void testOpponentFormationDetectionFCP() 
  {
    try 
    {
      OpponentFormationDetection opponent_formation_detection = new OpponentFormationDetection(); 
      opponent_formation_detection.init(this.getSingleInstanceStorage());
      RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/"
          + "200904071540-Monitor_5286_0-vs-FCPortugal_2.rcg.gz");
      for (WorldState ws : reader) {
        if (ws != null) {
          opponent_formation_detection.update(ws);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      fail();
    }
  }

}
