/*
 * Runs the built-in set of server-side statistics over a match's rcg and rcl logs in fixed passes.
 * Team names are taken once from the reader, then every world state goes to each ServerStatistic
 * and every player command state to each RCLStatistic. Finally addResults turns each statistic's
 * accumulated state into table rows.
 */
package valravio.highlevel.gui.statistics;

import java.io.IOException;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public class ServerLogfileStatistics extends LogfileStatistics {
	public ServerLogfileStatistics() {
		addStatistic(new TeamNameStatistics());
		addStatistic(new MatchStatistic());
		addStatistic(new GameModeStatistic());
		addStatistic(new ScoreStatistic());
		addStatistic(new BallPossessionStatistic());
		addStatistic(new BallLocationStatistic());
		// The running-distance and player-command statistics are each added twice, with true and
		// with false, giving separate instances.
		addStatistic(new RunningDistanceStatistic(true));
		addStatistic(new RunningDistanceStatistic(false));
		addStatistic(new PlayerCommandsStatistic(true));
		addStatistic(new PlayerCommandsStatistic(false));
	}

	
	@Override
	public void generateStatistics(String rcg_filename, String rcl_filename)
			throws IOException  {
		System.out.println(String.format("Server Statistics: Processing %s", rcg_filename));
		
		// RCG statistics
		ServerReaderHandler log_reader = new ServerReaderHandler(rcg_filename, rcl_filename, false);
		ServerParameters parameters = log_reader.getServerParameters();
		
		// This must run before the world-state pass so the team names are set when results are
		// built.
		for (Statistic statistic : getStatistics()) {
			if (statistic instanceof TeamNameStatistics) 
				((TeamNameStatistics) statistic).init(log_reader);
		}
		
		for(WorldState world_state : log_reader.getWorldStateIterator()) {
			for(Statistic statistic : getStatistics()) {
				if(statistic instanceof ServerStatistic) 
					((ServerStatistic)statistic).generate(world_state, parameters);
			}
		}
		
		
		System.out.println(String.format("Server Statistics: Processing %s", rcl_filename));
		
		// RCL statistics
		for(PlayerCommandState commands : log_reader.getPlayerCommandIterator()) {	
			for(Statistic statistic : getStatistics())
				if(statistic instanceof RCLStatistic) 
					((RCLStatistic) statistic).generate(commands);
		}	
		
		// Results are built only after both passes, so every statistic has seen the whole match.
		// Statistics that implement neither interface still get addResults.
		for(Statistic statistic : getStatistics())
			statistic.addResults();
		
		System.out.println("Server Statistics: Finished.");
	}

}
