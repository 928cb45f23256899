/*
 * On each synchronisation message it runs doCalculations, then marks itself changed and notifies
 * its java.util.Observable observers; init only stores the world model from the shared storage.
 */
package valravio.system.tactics.coach;

import java.util.Observable;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.WorldModel;

public class WorldModelPreEvaluation extends Observable implements SynchronisationObserver, SingleInstance {
	private WorldModel world_model_;

	private void doCalculations() {
	}

	public void notifyObserver(int message_type) {
		doCalculations();
		setChanged();
		notifyObservers();
	}

	public void init(SingleInstanceStorage single_instance_storage) {
		world_model_ = single_instance_storage.getWorldModel();
	}
}
