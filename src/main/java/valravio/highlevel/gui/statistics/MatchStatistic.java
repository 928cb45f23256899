package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 * This class determines the number of play on cycles and the number of
 * non play on cycles (according to the server).
 */
public class MatchStatistic extends TableStatistic<String, String> implements ServerStatistic {
	private int play_on_cycles_;
	private int non_play_on_cycles_;

	/**
	 * Standard constructor
	 */
	public MatchStatistic() {
		super("match", "Match Statistic");
		play_on_cycles_ = 0;
		non_play_on_cycles_ = 0;
	}

	/**
	 * @see ServerStatistic#generate(WorldState,ServerParameters)
	 */
	public void generate(WorldState world_state, ServerParameters parameters) {
		// Every cycle that is not play on counts here, including before kick-off.
		if (world_state.getPlayMode().isPlayOn())
			play_on_cycles_++;
		else
			non_play_on_cycles_++;
	}

	/**
	 * @see TableStatistic#addResults()
	 */
	public void addResults() {
		// The total is the sum of both counters, so it equals the number of generate calls.
		addEntry("Total Cycles", String.format("%d", play_on_cycles_ + non_play_on_cycles_));
		addEntry("Play On Cycles", String.format("%d", play_on_cycles_));
		addEntry("Non Play On Cycles", String.format("%d", non_play_on_cycles_));
	}
}
