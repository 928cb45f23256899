/*
 * Checks that CostAssignmentPlayerClassification can be initialised from server parameters loaded
 * out of a recorded game log.
 */
package valravio.system.tactics.coach.htplayers;

import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.coach.classification.cost.CostAssignmentPlayerClassification;

public class CostAssignmentPlayerClassificationTest extends SimpleKickOffTestCase {

	private CostAssignmentPlayerClassification player_classification_;

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		player_classification_ = new CostAssignmentPlayerClassification();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		player_classification_ = null;
	}
	
	public void testInitialize() {
		try {
			RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg");
			// The server parameters are stored before init because init reads them from the
			// storage; a read failure fails the test.
			getSingleInstanceStorage().setServerParameters(reader.getServerParameters());
			player_classification_.init(getSingleInstanceStorage());
			player_classification_.initialize("test-team");
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
}
