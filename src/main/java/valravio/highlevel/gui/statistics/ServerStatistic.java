/*
 * Receives each world state read from the rcg log, together with the server parameters.
 */
package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public interface ServerStatistic {
	
	public void generate(WorldState world_state, ServerParameters parameters);

}
