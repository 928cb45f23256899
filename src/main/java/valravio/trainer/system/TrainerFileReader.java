package valravio.trainer.system;

import java.util.HashMap;

import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.highlevel.gui.TrainingsFileReader;
import valravio.system.worldmodel.WorldState;

/**
 * Reads world states for the trainer from diagnosis or DAI files.
 * 
 */
public class TrainerFileReader {

	private static final String XSD_DIR = "data/xsd";

	// returns the world state stored for the given cycle
	public static WorldState readWorldStateFromDiagnosisFile(String path, int cycle) {
		ValraVioStorageManager manager = new ValraVioStorageManager(XSD_DIR);
		// States are keyed by cycle number, so a cycle with no stored state yields null.
		HashMap<Integer, Object> world_states = manager.getWorldStates(path);
		return (WorldState) world_states.get(cycle);
	}

	// read the original dai format files
	public static WorldState readDAIFile(String path) {
		TrainingsFileReader reader = new TrainingsFileReader(path);
		WorldState ws = reader.getWorldState();

		return ws;
	}
}
