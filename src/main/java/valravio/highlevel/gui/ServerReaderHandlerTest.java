/*
 * Loads a stored RCG match log through ServerReaderHandler without mirroring and checks how many
 * cycles its full read returns.
 */
package valravio.highlevel.gui;

import java.io.IOException;
import java.util.Map;

import junit.framework.TestCase;

import valravio.system.worldmodel.WorldState;

public class ServerReaderHandlerTest extends TestCase {
    public void testServerReaderHandler() throws IOException {
        ServerReaderHandler player_log_reader = new ServerReaderHandler("data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg",false);

        /* get world states */
        Map<Integer, WorldState> world_states = player_log_reader.getWorldStates();
        
        // The map is keyed by cycle, so a cycle that occurs more than once in the log counts only
        // once toward this total.
        assertEquals(5999, world_states.size());
        
    }
}
