/*
 * Holds the result of one collector run: a file name, an automaton, and the world states at the
 * times of that automaton's saved states. Serializable, so the whole result, including automaton
 * and world states, can be written out as one object.
 */
package valravio.system.testcollector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.system.components.Automaton;
import valravio.highlevel.system.components.AutomatonWorldState;
import valravio.system.worldmodel.WorldState;

/**
 * A class for the collector results
 */
public class CollectorResult implements Serializable {

	private static final long serialVersionUID = -7788897898453159161L;

	private Map<Integer, WorldState> world_states_;

	private Automaton automaton_;

	private String filename_;

	public CollectorResult(String filename, Automaton automaton, Map<Integer, WorldState> all_world_states) {
		filename_ = filename;
		automaton_ = automaton;
		// The map's initial capacity is the number of saved states, since it gets one entry per
		// saved state at most.
		world_states_ = new HashMap<Integer, WorldState>(automaton.getSavedStates().size());
		for (AutomatonWorldState state : automaton.getSavedStates()) {
			// If a saved time has no world state in the given map, null is stored; saved states
			// sharing a time give one entry.
			world_states_.put(state.getTime(), all_world_states.get(state.getTime()));
		}

	}

	public Automaton getAutomaton() {
		return automaton_;
	}

	public String getFilename() {
		return filename_;
	}

}
