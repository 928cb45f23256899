/*
 * Measures the distance between where a player believes it stands and where the server puts it,
 * for the slot given by the file handler's abstraction. generate matches states by cycle key,
 * feeds each distance into a StatisticsCalculationObject and adds that run's mean, deviation,
 * maximum and cycle of the maximum. It also folds these into running sums. addSummedResults
 * averages the per-run means and deviations and reports the largest maximum.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.StatisticsCalculationObject;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

public class OwnPosErrorStatistics extends TableStatistic<String, String> implements PlayerStatistic {
	
	private double mean_sum_;
	private double dev_sum_;
	/**
	 * Counts only runs that reached the calculation, not runs turned away early.
	 */
	private int count_;
	private double max_value_ = -1;
	
	private static final String ERROR_MEAN = "Own pos error Mean";
	private static final String ERROR_DEV = "Own pos error Dev";
	private static final String ERROR_MAX = "Own pos error Max";
	private static final String ERROR_MAX_CYCLE = "Own pos error Max Cycle";
	
	public OwnPosErrorStatistics() {
		super("own_pos_error", "Own Position Error");
	}
	
	@Override
	public void addResults(){}
	
	@Override
	public void addSummedResults() {
		addHeader("mean");
		
		double mean_value = count_ > 0 ? mean_sum_ / count_ : -1.0;
		double dev_value = count_ > 0 ? dev_sum_ / count_ : -1.0;
		
		addEntry(ERROR_MEAN, String.format("%.2f", mean_value));
		addEntry(ERROR_DEV, String.format("%.2f", dev_value));
		addEntry(ERROR_MAX,	String.format("%.2f", max_value_));
		// The cycle of the overall maximum is not tracked, so this row is fixed text.
		addEntry(ERROR_MAX_CYCLE, "undef");
	}

	@Override
	public void generate(Map<Integer, WorldState> server_world_states,
			InternalFilenameHandler player_files, ServerParameters parameters) {
		int abstraction = player_files.getAbstraction();
		
		// Abstractions above 11 get -1 rows and leave the running sums unchanged.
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
		
		// A new calculator on each call keeps each run's figures separate; the running sums below
		// carry data across runs.
		StatisticsCalculationObject calc_object = new StatisticsCalculationObject("OwnPosError", 6000);
		
		for(Integer key:player_world_states.keySet()){
			WorldState server_ws = server_world_states.get(key);
			WorldState player_ws = player_world_states.get(key);
			
			if(server_ws != null && player_ws != null &&
					!server_ws.getPlayMode().isTimeStopped()){
				SafeVector2D server_pos = server_ws.getPlayer(abstraction).getPosition();
				SafeVector2D player_pos = player_ws.getPlayer(abstraction).getPosition();
				
				double distance = server_pos.distance(player_pos);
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
