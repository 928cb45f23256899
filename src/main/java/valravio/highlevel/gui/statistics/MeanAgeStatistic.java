/*
 * Averages object ages over the world states one player recorded, for the ball, for each own
 * player and for each enemy player. generate reads the player's states and gets a mean per object
 * from generateForAbstraction, which also adds a row. It folds each result into running per-slot
 * sums and counts, then adds own, enemy and total means for that run. addSummedResults later turns
 * the running sums into per-slot means across all runs and averages those. A value of -1 marks a
 * slot with no data and is left out of every sum.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.WorldState;

public class MeanAgeStatistic extends TableStatistic<String, String> implements PlayerStatistic {
	/**
	 * Index k holds the summed per-run mean ages of own player k+1 across runs; the matching count
	 * array says how many runs added to it.
	 */
	private double[] own_sums_;
	private double[] enemy_sums_;
	private double ball_sum_;
	private double total_sum_;
	
	private int[] own_counts_;
	private int[] enemy_counts_;
	private int ball_count_;
	private int total_count_;
	
	public MeanAgeStatistic() {
		super("mean_ball_age", "Mean Age Statistic");
		
		own_counts_ = new int[11];
		enemy_counts_ = new int[11];
		
		own_sums_ = new double[11];
		enemy_sums_ = new double[11];
	}
	
	@Override
	public void generate(Map<Integer, WorldState> server_world_states, InternalFilenameHandler player_files,
			ServerParameters parameters) {
		Map<Integer, WorldState> player_world_states = player_files.getWorldStates();
		if(player_world_states == null)
			return;
		
		// Abstraction 0 selects the ball; its per-run means are kept apart from the player totals.
		double value = generateForAbstraction(player_world_states, 0);
		if(value != -1){
			ball_sum_ += value;
			++ball_count_;
		}
		
		double own_sum = 0;
		double enemy_sum = 0;
		
		int own_count = 0;
		int enemy_count = 0;
		
		// own sum
		for(int unum = 1; unum <= 11; ++unum){
			value = generateForAbstraction(player_world_states, unum);
			if(value != -1){
				int index = unum - 1;
				own_sum += value;
				++own_count;
				own_sums_[index] += value;
				++own_counts_[index];
				total_sum_ += value;
				++total_count_;
			}
		}
		
		// enemy sum
		for(int unum = 1; unum <= 11; ++unum){
			// Negative numbers select enemy players, so enemy slot k+1 is asked for as -(k+1).
			value = generateForAbstraction(player_world_states, -unum);
			if(value != -1){
				int index = unum - 1;
				enemy_sum += value;
				++enemy_count;
				enemy_sums_[index] += value;
				++enemy_counts_[index];
				total_sum_ += value;
				++total_count_;
			}
		}
		
		// compute means
		double total_sum = own_sum + enemy_sum;
		int total_count = own_count + enemy_count;
		
		// Each observed player counts once here, so own means of 2.0 and 4.0 give 3.00 no matter
		// how many states each came from.
		double own_value = own_count > 0 ? own_sum / own_count : -1;
		double enemy_value = enemy_count > 0 ? enemy_sum / enemy_count : -1;
		double total_value = total_count > 0 ? total_sum / total_count : -1;
		
		addEntry(String.format("Own Mean Age "), String.format("%.2f", own_value));
		addEntry(String.format("Enemy Mean Age "), String.format("%.2f", enemy_value));
		addEntry(String.format("Total Mean Age "), String.format("%.2f", total_value));
	}
	
	/**
	 * Sums the object's age at each state's cycle and divides by the number of states; ages 0, 2
	 * and 4 give 2.00. Returns -1 only when the map is empty, and adds its own row as a side
	 * effect.
	 */
	public double generateForAbstraction(Map<Integer, WorldState> world_states, int abstraction){
		double total_age = 0;
		int cycle_count = 0;
		for(WorldState world_state:world_states.values()){
			MovingObject object = abstraction == 0 ? world_state.getBall() :
				world_state.getPlayer(abstraction);
			total_age += object.age(world_state.getCycle());
			++cycle_count;
		}
		
		double return_value = cycle_count > 0 ? total_age / cycle_count : -1;
		
		addEntry(String.format("Mean Age %d", abstraction),
				String.format("%.2f", return_value));
		
		return return_value;
	}
	
	@Override
	public void addResults() {}
	
	@Override
	public void addSummedResults() {
		addHeader("mean");
		
		double total_own_sum = 0;
		double total_enemy_sum = 0;
		double total_sum = 0;
		
		int own_count = 0;
		int enemy_count = 0;
		
		for(int index = 0; index < 11; ++index){
			int abstraction = index + 1;
			// A slot seen in 3 runs whose summed means are 6.0 shows 2.00; a slot never seen shows
			// -1.00.
			double value = own_counts_[index] > 0 ? own_sums_[index]
					/ own_counts_[index] : -1;
			if(value != -1){
				total_own_sum += value;
				total_sum += value;
				++own_count;
			}
			addEntry(String.format("Mean Age %d", abstraction),
					String.format("%.2f", value));
		}
		
		for(int index = 0; index < 11; ++index){
			int abstraction = -(index + 1);
			double value = enemy_counts_[index] > 0 ? enemy_sums_[index]
					/ enemy_counts_[index] : -1;
			if(value != -1){
				total_enemy_sum += value;
				total_sum += value;
				++enemy_count;
			}
			addEntry(String.format("Mean Age %d", abstraction),
					String.format("%.2f", value));
		}
		
		// compute means
		int total_count = own_count + enemy_count;
				
		// These are means of the per-slot means, so a slot seen in one run weighs as much as one
		// seen in every run.
		double own_value = own_count > 0 ? total_own_sum / own_count : -1;
		double enemy_value = enemy_count > 0 ? total_enemy_sum / enemy_count : -1;
		double total_value = total_count > 0 ? total_sum / total_count : -1;
		// The ball mean is kept out of the own, enemy and total figures.
		double ball_value = ball_count_ > 0 ? ball_sum_ / ball_count_ : -1;
		
		addEntry(String.format("Mean Age %d", 0),
				String.format("%.2f", ball_value));
		addEntry(String.format("Own Mean Age "), String.format("%.2f", own_value));
		addEntry(String.format("Enemy Mean Age "), String.format("%.2f", enemy_value));
		addEntry(String.format("Total Mean Age "), String.format("%.2f", total_value));
	}

}
