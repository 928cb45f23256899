/*
 * Ranks heterogeneous player types and turns the ranking into a queue of player-type change
 * commands for the coach. classify scores every type except type 0 and sorts them best first;
 * getNextPlayerType hands out the best type until it has been given getPtMax times, then drops it.
 * initialize and outOfStamina queue Change entries in the static changes_ list. getNextChange
 * moves the head into pending_changes_ as it builds the command, sendNextChange requeues pending
 * entries that wait too long, and success removes a confirmed entry from both lists. init must run
 * first because it supplies the server parameters and the world model.
 */
package valravio.system.tactics.coach.htplayers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerInterface;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.math.Vector2D;

public class ClassicPlayerClassification implements SynchronisationObserver, SingleInstance, PlayerClassificationInterface {
	
	private static final String DEFAULT_CONFIG_DIR = "data/standard/htplayers";
	
	/**
	 * initialize reads only positions 1 to 10, so position 0 is never given a change.
	 */
	private static final int[] DEFAULT_ASSIGNMENT_ORDER = {0, 6, 4, 5, 3, 2, 7, 8, 9, 10, 11};
	
	/**
	 * Number of full-power dash cycles that classify(player) simulates for each type.
	 */
	private static final int SIMULATION_CYCLES = 30;
	
	public static final double WEIGHT_SPEED = 1;
	
	public static final double WEIGHT_TURN = 1;
	
	public static final double WEIGHT_STAMINA_RECOVERY = 1;
	
	private static final int SPEED_WEIGHT = 7000;


	private static final double KICKMARGIN_WEIGHT = 4000.;

	private static final double STAMINA_USED_WHEIGT = 1;


	/**
	 * Multiplies getRealPlayerSpeedMax in the overall score; KICKMARGIN_WEIGHT and
	 * STAMINA_USED_WHEIGT play the same role for kickable margin and stamina used.
	 */
	private static final double SPEED_REAL_WEIGHT = 7000;

	protected ServerParameters server_parameters_;
	
	protected int[] initial_substitutions_;

	protected ServerInterface si_;

	protected WorldModel wm_;

	/**
	 * Set by the first classify call, so later calls keep the ranking and the hand-out counts
	 * instead of rebuilding them.
	 */
	private boolean done_ = false;
	
	private int[] assignment_order = DEFAULT_ASSIGNMENT_ORDER;
	
	protected ArrayList<HeterogenousPlayerType> player_types_ = 
		new ArrayList<HeterogenousPlayerType>();

	protected ArrayList<SimulatedPlayerType> players_by_classification_ =
		new ArrayList<SimulatedPlayerType>();
	
	/**
	 * Static, so every instance shares the queue and the pending list, and clear on any instance
	 * empties them for all instances.
	 */
	protected static ArrayList<Change> changes_ = new ArrayList<Change>();
	
	protected static ArrayList<Change> pending_changes_ = new ArrayList<Change>();

	/**
	 * Starts at getSubsMax and limits how many more changes outOfStamina may queue.
	 */
	private int play_on_subsitutions_left_;

    @Override
	public void init(SingleInstanceStorage single_instance_storage) {
		server_parameters_ = single_instance_storage.getServerParameters();
		// si_ starts as null and must be assigned before notifyObserver or sendNextChange sends a
		// command.
		si_ = null;
		wm_ = single_instance_storage.getWorldModel();
		play_on_subsitutions_left_ = server_parameters_.getSubsMax();
		// Falls back to DEFAULT_ASSIGNMENT_ORDER when the file is missing or unreadable.
		this.assignment_order = loadAssignmentOrderFromFile(DEFAULT_CONFIG_DIR, "fast-strikers.conf");

	}
	
	public void classify() {
		if (!done_) {
			// clear also empties the shared change lists, so any changes queued earlier are
			// dropped by the first classification.
			clear();
			done_ = true;
			// Starts at id 1, so type 0 is never ranked, and getNextPlayerType returns 0 only when
			// the ranking is used up.
			for(int i = 1; i < server_parameters_.getPlayerTypes(); i++) {
				SimulatedPlayerType result
					= classify(server_parameters_.getPlayerTypeByID(i));
				players_by_classification_.add(result);
			}

			// Sorting ascending by overall performance and then reversing leaves the best type at
			// index 0.
			Collections.sort(players_by_classification_,
					SimulatedPlayerType.comparator_);
			Collections.reverse(players_by_classification_);
		}
	}

    /**
     * Weighted sum of type attributes; because the kick margin and extra stamina weights are zero,
     * only maximum effort, dash power rate and maximum speed count. Example: effort max 0.8, dash
     * power rate 0.006 and speed max 1.05 give 0.8 + 0.6012 + 1050 = 1051.4012.
     */
    public SimulatedPlayerType classifyHannover(HeterogenousPlayerType player) {

        double wheight_effort_max = 1.0;
        double wheight_dash_power = 100.2;
        double wheight_kick_margin = 0.0;
        double wheight_extra_stamina = 0.0;
        double wheight_speed_max = 1000.;

        SimulatedPlayerType result = new SimulatedPlayerType(player);
        double effort = wheight_effort_max * player.getEffortMax();
        double dash_power_rate = wheight_dash_power * player.getDashPowerRate();
        double kick_margin = wheight_kick_margin * player.getKickableMargin();
        double extra_stamina = wheight_extra_stamina * player.getExtraStamina();
        double speed_max = wheight_speed_max * player.getPlayerSpeedMax();

        double overal = effort + dash_power_rate + kick_margin + extra_stamina + speed_max;

        result.setOverallPerformance(overal);

        return result;
    }

	public SimulatedPlayerType classify(HeterogenousPlayerType player) {
		assert(player != null);
		
		// With assertions disabled, a null player returns null instead of failing.
		if (player == null)
			return null;
		

		SimulatedPlayerType result
			= new SimulatedPlayerType(player);
		
		Vector2D player_pos = new Vector2D(0, 0);
		Vector2D player_dir = new Vector2D(0, 0);
		Vector2D acceleration = new Vector2D(0, 0);
		Vector2D speed = new Vector2D(0, 0);
		// Extra stamina raises only the starting value; the cap applied in every cycle is
		// getStaminaMax alone.
		double initial_stamina = server_parameters_.getStaminaMax()
			+ player.getExtraStamina();
		double stamina	= initial_stamina;
		double recovery = server_parameters_.getRecoverInit();
		double effort = player.getEffortMax();
		
		for (int cycle = 0; cycle < SIMULATION_CYCLES; cycle ++ )
		{
			double dash_power = 100;
			
			// Each cycle dashes at power 100, first spending that stamina and then applying the
			// recovery and effort rules to the reduced amount.
			stamina -= dash_power;
			
			// Recovery drops by getRecoverDec while stamina is at or below the threshold and
			// recovery is still above getRecoverMin, so it can end up to one step below that
			// minimum.
			if ( stamina <=  server_parameters_.getRecoverDecThr() 
					* player.getStaminaIncMax() 
					&& recovery > server_parameters_.getRecoverMin() )
				recovery -= server_parameters_.getRecoverDec();
			
			// Effort falls by getEffortDec when stamina is low and is clamped at getEffortMin;
			// once stamina reaches the increase threshold it rises again and is clamped at
			// getEffortMax.
			if ( stamina <= server_parameters_.getEffortDecThr() 
					* player.getStaminaIncMax() ) {
				if ( effort > player.getEffortMin() )
					effort -= server_parameters_.getEffortDec();
				effort = Math.max(effort, player.getEffortMin());
			}
			
			if ( stamina >= server_parameters_.getEffortIncThr() 
					* server_parameters_.getStaminaMax()
					&& effort < player.getEffortMax() ) {
				effort += server_parameters_.getEffortInc();
				effort = Math.min(effort, player.getEffortMax());
			}
			
			stamina += recovery * player.getStaminaIncMax();
			stamina = Math.min(stamina, server_parameters_.getStaminaMax());
			
			double edp = effort * player.getDashPowerRate() * dash_power;
			
			Vector2D edpv = new Vector2D(edp, edp);
			acceleration.add(player_dir);
			acceleration.add(edpv);
			
			speed.setDistance(Math.min(speed.getDistance(), 
					player.getPlayerSpeedMax()));
			
			player_pos.add( speed );
			
			speed.multiply(player.getPlayerDecay());
			
			acceleration.setCoordinates(0, 0);
		}
		
		// Positive when the run ends below the starting stamina; it is subtracted from the overall
		// score.
		double total_stamina_used = initial_stamina - stamina;

		result.setFinalSpeed(speed.getDistance());
		// Example: final stamina 7000, effort 0.9 and recovery 1 give persistence 6300; with real
		// speed max 1.0, kickable margin 0.7 and 1000 stamina used, overall is 6300 + 7000 + 2800
		// - 1000 = 15100.
		double persistence = stamina * effort * recovery;
		double weighted_speed = SPEED_REAL_WEIGHT * player.getRealPlayerSpeedMax();
		double weighted_kickmargin =  player.getKickableMargin() * KICKMARGIN_WEIGHT;
		double overall = persistence + weighted_speed + weighted_kickmargin
				- total_stamina_used * STAMINA_USED_WHEIGT;
		
		result.setPersistence(persistence);
		result.setOverallPerformance(overall);
		
		return result;
	}

	public void initialize(String enemy_team_name) {
		classify();
		// Positions 1 to 10 of the assignment order each get one change in turn, so the best
		// ranked types go to the uniform numbers listed first.
		for(int index = 2; index <= 11; index++){
			int unum = assignment_order[index - 1];
			Change c = new Change(unum, getNextPlayerType());
			changes_.add(c);
			System.out.println(c);
		}
	}
	
	/**
	 * Returns the id of the top-ranked type and counts it as handed out; once that type has been
	 * handed out getPtMax times it is removed and the next one is tried. Example: with getPtMax 3,
	 * the first three calls return the best type and the fourth returns the second best.
	 */
	public int getNextPlayerType() {
		if(players_by_classification_.isEmpty())
			return 0;
		
		if(players_by_classification_.get(0).getPlayersOnField() >= server_parameters_.getPtMax()) {
			players_by_classification_.remove(0);
			return getNextPlayerType();
		}
			
		return players_by_classification_.get(0).changeToPlayerType();
	}
	
	/**
	 * Removes the first entry for that uniform number from both the pending list and the queue.
	 */
	public synchronized void success(int unum_Player) {
		System.out.println("S " + unum_Player);
		
		removeChange(pending_changes_, unum_Player);
		removeChange(changes_, unum_Player);
	}
	
	/**
	 * Removes only the first entry with that uniform number and reports whether one was found.
	 */
	protected boolean removeChange(ArrayList<Change> list, int unum){
		boolean found = false;
		
		for(int index = 0; index < list.size() && !found; index++) {
			Change c = list.get(index);
			if(c.unum_ == unum) {
				list.remove(index);
				found = true;
			}
		}
		
		return found;
	}
	
	
	/**
	 * Builds the command for the head of the queue and moves that entry to the pending list, so
	 * unum 7 with type 3 gives (change_player_type 7 3); returns an empty string when there is
	 * nothing to send.
	 */
	public String getNextChange() {
		if(!morePlayerChanges() || changes_.isEmpty())
			return "";
		StringBuilder builder = new StringBuilder();
		Change c = changes_.get(0);
		builder.append("(change_player_type ");
		builder.append(c.unum_);
		builder.append(" ");
		builder.append(c.type_);
		builder.append(")");
		changes_.remove(c);
		pending_changes_.add(c);
		
		return builder.toString();
	}

	/**
	 * True when the first queued change or the first pending change targets a valid own player;
	 * players are indexed by unum minus 1, so each unum must be at least 1.
	 */
	public synchronized boolean morePlayerChanges() {
		Player[] own_players = wm_.getWorldState().getOwnPlayers();
		
		if(!changes_.isEmpty()) {
			Player player = own_players[changes_.get(0).unum_ - 1];
			if(player.valid())
				return true;
		}
	
		if(!pending_changes_.isEmpty()) {
			Player player = own_players[pending_changes_.get(0).unum_ - 1];
			if(player.valid())
				return true;
		}
		
		return false;
	}
	/**
	 * Rank 0 is the best type; entries removed by getNextPlayerType shift later ranks down, and an
	 * order past the end throws.
	 */
	public int getSortedPlayerType(int order) {
		if (!done_)
			classify();
		
		return (players_by_classification_.get(order)).getPlayerType();
	}
	
	@Override
	public void notifyObserver(int message_type) {
		// Because of done_, only the first call actually ranks the types.
		classify();
		if(morePlayerChanges())
			si_.send(getNextChange());
	}
	
	public synchronized void sendNextChange() {
		
		// changes pending too long are queued again for sending
		int pending_index = 0;
		// The index advances only when nothing was removed, since a removal shifts the next entry
		// into the current slot; requeued changes go to the end of the queue.
		while(pending_index < pending_changes_.size()) {
			Change c = pending_changes_.get(pending_index);
			c.tick();
			
			if(c.pendingTimeExceeded()){
				changes_.add(c);
				pending_changes_.remove(c);
			} else
				pending_index ++;
		}
			
		// morePlayerChanges may be true because of a pending entry alone, so the head of the queue
		// and its player are checked again before sending.
		if(morePlayerChanges()) {
			if(changes_.isEmpty())
				return;
			Player player = wm_.getWorldState().getOwnPlayers()[changes_.get(0).unum_ - 1];
			if(!player.valid())
				return;
			
			si_.send(getNextChange());
				
		}
	}
	
	@Override
	public int getExchange(int abstraction) {
		for(Change c: changes_)
			if(c.unum_ == abstraction)
				return c.type_;
		
		return 0;
	}

	public void outOfStamina(int unum) {
	
		// Reports at cycle 0 are ignored; after that, each report queues one change until the
		// substitution allowance is used up.
		if(wm_.getWorldState().getCycle() != 0) {
			System.err.println("r sos: " + unum);
	
			if(play_on_subsitutions_left_ > 0) {
				int type = getNextPlayerType();
				System.out.println("sched change: " + type);
				Change change = new Change(unum, type); 
				changes_.add(change);
				play_on_subsitutions_left_ --;
			}
		}
	}
	
	public void clear() {
		changes_.clear();
		pending_changes_.clear();
		players_by_classification_.clear();		
	}
	
	/**
	 * Inside this class the name Change refers to this member class, not to the top-level Change
	 * of the same package; its entries exceed the limit after 11 ticks.
	 */
	public class Change {

		public int unum_;
		
		public int type_;
		
		protected int time_pending_;

		private final int MAX_PENDING_TIME = 10;

		public Change(int unum, int type){
			unum_ = unum;
			type_ = type;
			time_pending_ = 0;
		}
		
		@Override
		public String toString() {
			StringBuilder str = new StringBuilder();
			str.append("Player Change: ");
			str.append(" unum = ");
			str.append(unum_);
			str.append(" type = ");
			str.append(type_);
			
			return str.toString();
		}
		
		public void tick(){
			time_pending_++;
			
		}
		
		public boolean pendingTimeExceeded(){
			if(time_pending_ > MAX_PENDING_TIME){
				return true;
			}
			
			return false;
		}
		
		private void resetPendingTime(){
			time_pending_ = 0;
		}
	}
	
	
	/**
	 * Score record for one type, which also counts how often getNextPlayerType has handed that
	 * type out.
	 */
	public static class SimulatedPlayerType {
		protected int player_type_;
		
		protected double final_speed_;
		protected double final_kick_;
		protected double persistence_;
		protected double overall_performance_;
		
		protected int players_on_field_;
		
		public SimulatedPlayerType(HeterogenousPlayerType player) {
			if(player == null)
				throw new IllegalArgumentException("player was null");
			
			player_type_ = player.getId(); 
			players_on_field_ = 0;
		}
		
		public int changeToPlayerType() {
			players_on_field_ ++;
			return player_type_;
		}
		
		public int getPlayersOnField() {
			return players_on_field_;
		}
		
		public int getPlayerType() {
        	return player_type_;
        }
        
        public void setFinalSpeed(double speed) {
        	final_speed_ = speed;
        }
        
        public void setPersistence(double persistence) {
        	persistence_ = persistence;
        }
        
        public void setOverallPerformance(double overall_performance) {
        	overall_performance_ = overall_performance;
        }
        
        public double getFinalSpeed() {
        	return final_speed_;
        }
        
        public double getPersistence() {
        	return persistence_;
        }
        
        public double getOverallPerformance() {
        	return overall_performance_;
        }

		
		/**
		 * Compares in ascending order by final speed, persistence or overall performance; any
		 * other selector falls back to overall performance.
		 */
		public static class ResultComparator
			implements Comparator<SimulatedPlayerType> {

			public static final int SPEED = 1;

			public static final int PERSISTENCE = 2;

			public static final int OVERALL = 3;


			private int type_;


			public ResultComparator() {
				this.type_ = OVERALL;
			}

			public ResultComparator(int type) {
				this.type_ = type;
			}

			@Override
			public int compare(SimulatedPlayerType o1, SimulatedPlayerType o2) {
				double v1, v2;
				
				switch(type_) {
				case SPEED:
					v1 = o1.getFinalSpeed();
					v2 = o2.getFinalSpeed();
					break;
				case PERSISTENCE:
					v1 = o1.getPersistence();
					v2 = o2.getPersistence();
					break;
				case OVERALL:
					v1 = o1.getOverallPerformance();
					v2 = o2.getOverallPerformance();
					break;
				default:
					v1 = o1.getOverallPerformance();
					v2 = o2.getOverallPerformance();
					break;
				}
				
				return Double.compare(v1, v2);
			}
			
		}
		
		/**
		 * Shared comparator that ranks by overall performance; classify uses it.
		 */
		public static ResultComparator comparator_ = 
			new ResultComparator();
	}

	public int[] loadAssignmentOrderFromFile(String folder, String filename) {
		File file = new File(folder + "/" + filename);

		return loadAssignmentOrderFromFile(file);
	}

	/**
	 * Reads one uniform number per line and skips lines that begin with #, filling an 11-entry
	 * array in which unlisted positions stay 0. A line that is not an integer throws a
	 * NumberFormatException that is not caught here.
	 */
	public int[] loadAssignmentOrderFromFile(File file) {
		if(!file.exists()) {
			System.err.println("Error: Could not find assignment file " + file.getAbsolutePath());
			return DEFAULT_ASSIGNMENT_ORDER;
		}

		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			int[] assignments = new int[11];
			assignments[0] = 0;

			int index = 0;
			try {
				while(reader.ready()) {
					String line = reader.readLine();
					if(!line.startsWith("#")) {
						int unum = Integer.parseInt(line);
						assignments[index] = unum;
						index ++;
					}
				}

				return assignments;

			} catch (IOException exc) {
				exc.printStackTrace();
				return DEFAULT_ASSIGNMENT_ORDER;
			}

		} catch (FileNotFoundException exc) {
			exc.printStackTrace();
			return DEFAULT_ASSIGNMENT_ORDER;

		}
	}

	@Override
	public int getOutOfStaminaExchange(int unum) {
		return getNextPlayerType();
	}


}
