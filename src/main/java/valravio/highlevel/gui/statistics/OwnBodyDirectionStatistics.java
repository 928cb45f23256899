/*
 * Measures how far a player's believed body direction strays from the server's, for the slot given
 * by the file handler's abstraction. generate pairs player and server states by cycle key and
 * feeds the angular error of each pair into a StatisticsCalculationObject. It adds that run's
 * mean, deviation, maximum and cycle of the maximum, and carries the mean, deviation and maximum
 * across runs. addSummedResults reports the averages of the per-run means and deviations and the
 * largest maximum seen.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.StatisticsCalculationObject;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;

public class OwnBodyDirectionStatistics extends TableStatistic<String, String> implements PlayerStatistic {
	
	private double mean_sum_;
	private double dev_sum_;
	private int count_;
	/**
	 * Starts at -1 so the summary shows -1.00 when no run was recorded.
	 */
	private double max_value_ = -1;
	
	private static final String ERROR_MEAN = "Own body error Mean";
	private static final String ERROR_DEV = "Own body error Dev";
	private static final String ERROR_MAX = "Own body error Max";
	private static final String ERROR_MAX_CYCLE = "Own body error Max Cycle";
	
	public OwnBodyDirectionStatistics() {
		super("own_body_error", "Own Body Direction Error");
	}
	
	@Override
	public void addResults(){}
	
	@Override
	public void addSummedResults() {
		addHeader("mean");
		
		double mean_value = count_ > 0 ? mean_sum_ / count_ : -1.0;
		// Averages the per-run deviations rather than pooling all samples.
		double dev_value = count_ > 0 ? dev_sum_ / count_ : -1.0;
		
		addEntry(ERROR_MEAN, String.format("%.2f", mean_value));
		addEntry(ERROR_DEV, String.format("%.2f", dev_value));
		addEntry(ERROR_MAX,	String.format("%.2f", max_value_));
		// Only the maximum value is kept across runs, not its cycle, so no cycle can be shown.
		addEntry(ERROR_MAX_CYCLE, "undef");
	}

	@Override
	public void generate(Map<Integer, WorldState> server_world_states,
			InternalFilenameHandler player_files, ServerParameters parameters) {
		int abstraction = player_files.getAbstraction();
		
		// Abstractions above 11 get -1 rows and return before the running sums change, so they do
		// not count in the summary.
		if(abstraction > 11){
			addEntry(ERROR_MEAN, String.format("%.2f", -1.0));
			addEntry(ERROR_DEV, String.format("%.2f", -1.0));
			addEntry(ERROR_MAX,	String.format("%.2f", -1.0));
			addEntry(ERROR_MAX_CYCLE, String.format("%.2f", -1.0));
			return;
		}
		
		Map<Integer, WorldState> player_world_states = player_files.getWorldStates();
		if(player_world_states == null)
			return;
		
		StatisticsCalculationObject calc_object = new StatisticsCalculationObject("OwnPosError", 6000);
		
		for(Integer key:player_world_states.keySet()){
			WorldState server_ws = server_world_states.get(key);
			WorldState player_ws = player_world_states.get(key);
			
			// Skips cycles missing from either map and cycles whose server play mode stops time.
			if(server_ws != null && player_ws != null &&
					!server_ws.getPlayMode().isTimeStopped()){
				double server_dir = server_ws.getPlayer(abstraction)
					.getBodyFacingDirection();
				double player_dir = player_ws.getPlayer(abstraction)
						.getBodyFacingDirection();
				// Takes the absolute value of the normalized difference between the server and
				// player body directions.
				double distance = Math.abs(Calculation.normalizeAngle(server_dir - player_dir));
				calc_object.update(distance, server_ws.getCycle());
			}
		}
		
		double max_value = calc_object.getMax();
		max_value_ = Math.max(max_value_, max_value);
		
		addEntry(ERROR_MEAN, String.format("%.2f", calc_object.getMean()));
		addEntry(ERROR_DEV, String.format("%.2f", calc_object.getDeviation()));
		addEntry(ERROR_MAX,	String.format("%.2f", max_value));
		addEntry(ERROR_MAX_CYCLE, String.format("%d", calc_object.getMaxTime()));
		
		mean_sum_ += calc_object.getMean();
		dev_sum_ += calc_object.getDeviation();
		++count_;
	}

}
