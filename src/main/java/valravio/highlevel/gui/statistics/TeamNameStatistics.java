/*
 * Reports the left and right team names as two one-cell rows. The names come from the reader in
 * init, which the server pass calls before any world state, and generate does nothing.
 */
package valravio.highlevel.gui.statistics;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public class TeamNameStatistics extends TableStatistic<String,String>
								implements ServerStatistic {
		
	private String left_team_ = null;
	private String right_team_ = null;
	
	public TeamNameStatistics() {
		super("team_names", "Teams");
	}
	
	public void addResults() {
		addEntry("Left Team Name", left_team_);
		addEntry("Right Team Name", right_team_);
	}

	/**
	 * Must run before addResults; otherwise both names stay null and the rows hold null cells.
	 */
	public void init(ServerReaderHandler server_reader_handler) {
		left_team_ = server_reader_handler.getLeftTeamName();
		right_team_ = server_reader_handler.getRightTeamName();
	}

	public void generate(WorldState world_state, ServerParameters parameters) {
		
	}

}
