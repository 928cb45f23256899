/*
 * TestCase holding no test methods. loadWorldState reads the recorded world states of a file
 * through the storage manager, using the schema directory, and returns the state stored under the
 * given cycle, or null if that cycle is absent.
 */
package valravio.system.tactics;

import java.util.HashMap;

import junit.framework.TestCase;

import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.WorldState;

public class PositionCalculationTest extends TestCase {
	private PositionCalculation position_calculation_;
	private static final String XSD_DIR = "data/xsd";
	
	public PositionCalculationTest(String test_name) {
		super(test_name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}
	public static WorldState loadWorldState(String file, int cycle) {
		ValraVioStorageManager manager = new ValraVioStorageManager(XSD_DIR);
		HashMap<Integer, Object> world_states = manager.getWorldStates(file);
		return (WorldState)world_states.get(cycle);
	}
}
