/*
 * Replays a recorded game log once for each player abstraction from 2 to 11, asks a
 * ValraVioPredictor for that player's one-cycle movement between consecutive play-on world states,
 * and compares it with the recorded displacement. Errors go into a statistics object that prints
 * its summary after each pass; cycles with an error above 1.0 are printed with both vectors, the
 * rest as a single dot. A fresh predictor, reader and statistics object are built per abstraction,
 * so the passes share no state.
 */
package valravio.system.tactics.teammodel.predictors;

import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.SingleInstanceStorage;
import valravio.system.StatisticsCalculationObject;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.coach.EnemyTeamNameFilter;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

import org.junit.Test;

/**
 * JUnit Test case evaluating how well a predictor
 * can predict the motion of the players in a recorded game.
 * 
 * TESTCASE
 *
 */
public class BallPredictorTest extends SimpleKickOffTestCase {

    @Override
    // Prepare a new test at the beginning.
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    // Tear down the old test.
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Test the ValraVioPredictor for each player and print the prediction error.
     *  
     * @throws Exception : If anything goes wrong in here...
     */
    @Test
    public void testHeliosPredictor() throws Exception {
        
        // Ten passes, one per abstraction 2..11; abstraction 1 is never evaluated.
        for (int abstraction = 2; abstraction <= 11; ++abstraction) {
        
        // The IOException catch sits inside the loop, so a failing log read prints its trace and
        // ends only the current abstraction's pass.
        try {
            WorldState last_ws = null;
            ValraVioPredictor predictor = new ValraVioPredictor();
            SingleInstanceStorage sis = this.getSingleInstanceStorage();
            RCGReader reader =
                new RCGReader ("data/component-test/calculation/predictor/201006191528-ValraVio_7145_0-vs-FC_PARS_2010_1.rcg.gz",
                        false);
            EnemyTeamNameFilter teamname_filter = new EnemyTeamNameFilter();
            String team = teamname_filter.filterTeamName("opuCI_2D");
            System.out.println("Team: " + team);
            // "mirror_prediction" is the only string token, which switches predictMovement to its
            // mirrored path; with just one token no alternative Delaunay calculation is loaded.
            predictor.initialize(abstraction, team, sis, "mirror_prediction");
            Vector2D pred_move = new Vector2D();
            Vector2D real_move = new Vector2D();

            StatisticsCalculationObject calc_object = new StatisticsCalculationObject("pred move error",
                    6000);

            ServerParameters parameters = reader.getServerParameters();
            
            for (WorldState ws : reader) {
                // The first state only primes last_ws, because every prediction needs a previous
                // state.
                if (last_ws == null) {
                    last_ws = ws;
                    continue;
                }
                
                // Non-play-on states still advance last_ws, so the next evaluated pair spans one
                // cycle instead of reaching back across the stoppage.
                if (!ws.getPlayMode().isPlayOn()) {
                    last_ws = ws;
                    continue;
                }
                
                predictor.predictMovement (ws, last_ws, pred_move);
                // and now the truth...
                Vector2D.vector(ws.getPlayer(abstraction).getPosition(), 
                        last_ws.getPlayer(abstraction).getPosition(), real_move);

                double error = real_move.distance(pred_move);
                // Real steps at or above the player type's maximum speed are kept out of the
                // statistics, so position jumps that running cannot explain do not count as
                // prediction error.
                if (real_move.getDistance() < parameters.getPlayerSpeedMax(ws.getPlayer(abstraction).getPlayerType()))
                {
                    calc_object.update(error);
                    if (error > 1.0) {
                        System.out.println (ws.getCycle() + " r " + real_move.toRoundedString(2)
                                + " p " + pred_move.toRoundedString(2) + " error " 
                                + String.format("%.2f", error));
                    } else {
                        System.out.print(".");
                    }
                }
                // Updated only after evaluation, so the next cycle predicts from this state.
                last_ws = ws;
            }
            
            calc_object.printResult();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
    }
}
