/*
 * Round-trips a recorded game through RCGWriter in the V4 format and reads the written file back.
 * States are kept by cycle so that each reread state can be matched to its source. For every own
 * player, validity and view mode width must match, and the source player's viewing angle must be
 * 60 degrees within 0.01.
 */
package valravio.system.toolkit;

import java.io.IOException;
import java.util.HashMap;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class RCGWriterTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testRCG4() {
        try {
            
            RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg");
            RCGWriter writer = new RCGWriter(RCGWriter.RCG_V4, reader.getServerParameters(), "data/component-test/test.rcg");

            writer.init();
            
            HashMap<Integer, WorldState> reference_states = new HashMap<Integer, WorldState>(); 
            for (WorldState world_state : reader) {
                assertNotNull(world_state);
                reference_states.put(world_state.getCycle(), world_state);
                // The writer skips cycle 0, so the reread file lacks that cycle even though the
                // map holds it.
                writer.handleWorldState(world_state.getCycle(), world_state);
            } 
            writer.finish();
            
            RCGReader reader2 = new RCGReader("data/component-test/test.rcg");
            for (WorldState read : reader2) {
                assertNotNull(read);
                WorldState reference = reference_states.get(read.getCycle());
                // A reread cycle missing from the map would give a null reference here.
                for (Player player : reference.getOwnPlayers()) {
                    Player rpl = read.getPlayer(player.getAbstraction());
                    assertTrue(player.valid());
                    assertEquals(player.valid(), rpl.valid()); 
                    assertEquals(Double.valueOf(player.getViewModeWidth()), Double.valueOf(rpl.getViewModeWidth())); 
                    // The angle is taken from the source player, not from the reread one.
                    assertEquals(60.0, player.getViewingAngle(reader2.getServerParameters()), 0.01);
                }
                
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

}
