/*
 * Runs the configured position calculation over every world state read from the recorded game logs
 * in one directory, once for each player role of the loaded game system, and prints how long each
 * offensive-position call took. setUp builds the shared instance storage from a game system file
 * before each test and keeps its position calculation; tearDown drops it. The test checks no
 * result values, so it fails only if a call throws.
 */
package valravio.system.tactics.position;

import java.io.File;
import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Tests the PositionCalculation class.
 */
public class OffensivePositionCalculationTest extends SimpleKickOffTestCase {
    private PositionCalculation pos_calc_;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The position calculation is fetched after init, because it is taken from the storage
        // this call fills.
        getSingleInstanceStorage().init(new GameSystem ("data/game-systems/graz09.xml"));
        pos_calc_ = getSingleInstanceStorage().getPositionCalculation();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        pos_calc_ = null;
    }

    public void testFromRCG() throws IOException {
        // listFiles returns null when the path is not a readable directory, and the loop would
        // then throw.
        File [] files =  new File("data/component-test/calculation/ptanalyzer").listFiles();
        for (File f : files) {
            RCGReader reader = new RCGReader(f.getAbsolutePath());
            for (WorldState world_state : reader) {
                if (world_state != null) {
                    for (PlayerRole role : getSingleInstanceStorage().getGameSystem().getRoles().getPlayerRoles()) {
                        doTestWithWorldstate(world_state, world_state.getPlayer(role.getAbstraction()), role);
                    }
                }
            }
        }
    }

    private void doTestWithWorldstate(WorldState world_state, Player player, PlayerRole role) {
        Vector2D pos = new Vector2D();
        long start = System.nanoTime();
        pos_calc_.getOffensivePosition(pos, player, role, world_state);
        long end = System.nanoTime();
        // Dividing the nanosecond difference by 1000.0 prints microseconds, e.g. 2500000 ns prints
        // as 2500.0.
        System.out.println(player + " time: " + ((end-start)/1000.0));
    }
}
