/*
 * Checks that the direct cost classification, given server parameters read from a recorded game
 * log, assigns uniform numbers 1, 2 and 3 the values 1, 2 and 0, and prints how long initialize
 * took.
 */
package valravio.system.tactics.coach.htplayers;

import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.coach.classification.cost.DirectCostAssignmentPlayerClassification;

import org.junit.Before;
import org.junit.Test;

public class DirectCostAssignmentPlayerClassificationTest extends SimpleKickOffTestCase {

    private DirectCostAssignmentPlayerClassification player_classification_;

    @Override
    @Before
    protected void setUp() throws Exception {
        super.setUp();
        player_classification_ = new DirectCostAssignmentPlayerClassification();
    }

    @Test
    public void testInitialize() throws IOException {
        final RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/ulg5.rcg");
        // Server parameters are stored before init, so the classification is handed a storage that
        // already holds them.
        getSingleInstanceStorage().setServerParameters(reader.getServerParameters());
        player_classification_.init(getSingleInstanceStorage());

        final long start = System.currentTimeMillis();
        // Timed in wall-clock milliseconds; the result is only printed, never asserted.
        player_classification_.initialize("test-team");
        final long end = System.currentTimeMillis();
        System.out.println("time: "+(end-start));

        assertEquals(1, player_classification_.getExchange(1));
        assertEquals(2, player_classification_.getExchange(2));
        assertEquals(0, player_classification_.getExchange(3));
    }
}
