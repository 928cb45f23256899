package valravio.system.lowlevel;

import java.util.ArrayList;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * The class that collects the parameters of a direct pass situation
 */
public class DirectPassSituation {

	/**
	 * The default interception time used when no interception is known.
	 */
	private static final int MAX_INTERCEPT_CYCLES = 300;
	
	/**
	 * The cycle when the values are valid.
	 */
	private int cycle_ = -1;
	
	/**
	 * The number of the player to which the pass is calculated
	 */
	private int target_abstraction_ = 100;
	
	// the simulated player and enemies
	
	/**
	 * The world state that contains the information on when and where certain
	 * players can intercept the ball.
	 */
	private WorldState simulated_world_state_ = new WorldState();
	
	/**
	 * The enemies that are able to intercept the pass
	 */
	private ArrayList<Player> intercepting_enemies_ = new ArrayList<Player> (11);
	
	// pass variables
	
	/**
	 * The number of the fastest interceptor that belongs to the enemy.
	 */
	private int fastest_enemy_abstraction_;
	
	/**
	 * The number of the fastest interceptor that belongs to both sides.
	 */
	private int fastest_both_abstraction_;
	
	/**
	 * The validity value of the corresponding player.
	 */
	private boolean fastest_enemy_abstraction_valid_;
	
	/**
	 * The validity value of the corresponding player.
	 */
	private boolean fastest_both_abstraction_valid_;
	
	/**
	 * The minimum time to intercept for the own team.
	 */
	private double intercept_time_own_;
	
	/**
	 * The minimum interception time for the enemy team.
	 */
	private double intercept_time_enemy_;
	
	/**
	 * The interception time of a delayed enemy.
	 */
	private double intercept_time_delayed_enemy_;
	
	/**
	 * The number of cycles where the interception occurs
	 */
	private int intercept_cycles_;
	
	/**
	 * The vector the ball should take in the passing scenario
	 */
	private Vector2D pass_vector_ = new Vector2D();
	
	/**
	 * The free-to-ball point when the pass is considered to be ready.
	 */
	private Vector2D ftb_point_ = new Vector2D();
	
	/**
	 * The expected position of the target player when the pass interception
	 * happens.
	 */
	private Vector2D target_position_ = new Vector2D();
	
	// player variables
	
	/**
	 * Is the pass possible safely?
	 */
	private boolean possible_safe_;
	
	/**
	 * Is the pass possible?
	 */
	private boolean possible_;
	
	/**
	 * Is the pass possible within a reduced surplus?
	 */
	private boolean possible_tight_;
	
	/**
	 * Is the passable player covered by any enemy?
	 */
	private boolean target_covered_;
	
	/**
	 * Is the pass trajectory covered by any enemy?
	 */
	private boolean pass_trajectory_covered_;
	
	/**
	 * Can the ball reach the end speed?
	 */
	private boolean can_reach_endspeed_; 
	
	/**
	 * The calculation time of this situation.
	 */
	private long calculation_time_;
	
	/**
	 * Create a directpass situation for the given target
	 * @param target_abstraction the target to pass to
	 */
	public DirectPassSituation(int target_abstraction) {
		// The target is fixed for the life of this record; reset() and writeInto() keep it bound
		// to the same target unless copied over from another record.
		target_abstraction_ = target_abstraction;
	}
	
	/**
	 * @return true if this set is the current one
	 */
	public boolean isUpToDate(final int current_cycle) {
		// cycle_ starts at -1, so a new record only counts as current after reset() has stamped it
		// with a world state's cycle.
		return cycle_ == current_cycle;
	}
	
	/**
	 * Returns the internal instance, so changes made by the caller show up in this record.
	 */
	public WorldState getSimulatedWorldState() {
		return simulated_world_state_;
	}
	
	/**
	 * Returns the live list; reset() clears it and writeInto() rebuilds the copy's list, so
	 * callers should not keep it across those calls.
	 */
	public ArrayList<Player> getInterceptingEnemies() {
		return intercepting_enemies_;
	}
	
	public double getInterceptTimeOwn() {
		return intercept_time_own_;
	}
	
	public double getInterceptTimeEnemy() {
		return intercept_time_enemy_;
	}
	
	public double getInterceptTimeDelayedEnemy() {
		return intercept_time_delayed_enemy_;
	}
	
	public int getFastestEnemyAbstraction() {
		return fastest_enemy_abstraction_;
	}
	
	public int getFastestBothAbstraction() {
		return fastest_both_abstraction_;
	}
	
	public boolean getFastestEnemyAbstractionValid() {
		return fastest_enemy_abstraction_valid_;
	}
	
	public boolean getFastestBothAbstractionValid() {
		return fastest_both_abstraction_valid_;
	}
	
	public int getInterceptCycles() {
		return intercept_cycles_;
	}
	
	public long getCalculationTime() {
		return calculation_time_;
	}
	
	public int getTargetAbstraction() {
		return target_abstraction_;
	}
	
	public void setInterceptTimeOwn(double time) {
		intercept_time_own_ = time;
	}
	
	public void setInterceptTimeEnemy(double time) {
		intercept_time_enemy_ = time;
	}
	
	public void setInterceptTimeDelayedEnemy(double time) {
		intercept_time_delayed_enemy_ = time;
	}
	
	public void setFastestEnemyAbstraction(int fastest_enemy_abstraction) {
		fastest_enemy_abstraction_ = fastest_enemy_abstraction;
	}
	
	public void setFastestBothAbstraction(int fastest_both_abstraction) {
		fastest_both_abstraction_ = fastest_both_abstraction;
	}
	
	public void setFastestEnemyAbstractionValid(boolean fastest_enemy_abstraction_valid) {
		fastest_enemy_abstraction_valid_ = fastest_enemy_abstraction_valid;
	}
	
	public void setFastestBothAbstractionValid(boolean fastest_both_abstraction_valid) {
		fastest_both_abstraction_valid_ = fastest_both_abstraction_valid;
	}
	
	public void setInterceptCycles(int cycles) {
		intercept_cycles_ = cycles;
	}
	
	/**
	 * The vector getters hand out the internal objects, which writeInto() and reset() overwrite in
	 * place.
	 */
	public Vector2D getPassVector() {
		return pass_vector_;
	}
	
	public Vector2D getFTBPoint() {
		return ftb_point_;
	}
	
	public Vector2D getExpectedTargetPosition() {
		return target_position_;
	}
	
	public void setPossibleSafe(boolean possible_safe) {
		possible_safe_ = possible_safe;
	}
	
	public void setPossible(boolean possible) {
		possible_ = possible;
	}
	
	public void setPossibleTight(boolean possible_tight) {
		possible_tight_ = possible_tight;
	}
	
	public void setTargetCovered(boolean target_covered) {
		target_covered_ = target_covered;
	}
	
	public void setPassTrajectoryCovered(boolean pass_trajectory_covered) {
		pass_trajectory_covered_ = pass_trajectory_covered;
	}
	
	public boolean possibleSafe() {
		return possible_safe_;
	}
	
	public boolean possible() {
		return possible_;
	}
	
	public boolean possibleTight() {
		return possible_tight_;
	}
	
	public boolean targetCovered() {
		return target_covered_;
	}
	
	public boolean passTrajectoryCovered() {
		return pass_trajectory_covered_;
	}
	
	public boolean canReachEndSpeed() {
		return can_reach_endspeed_;
	}
	
	public void setCanReachEndSpeed(boolean can_reach) {
		can_reach_endspeed_ = can_reach;
	}
	
	public void setCalculationTime(long calculation_time) {
		calculation_time_ = calculation_time;
	}
	
	/**
	 * Copies the coordinates into the record's own vector, so later changes to pos do not reach
	 * this record.
	 */
	public void setExpectedTargetPosition(SafeVector2D pos) {
		pos.writeInto(target_position_);
	}
	
	//
	// other methods
	//
	
	/**
	 * Write the contents of this record into other
	 * @param other the record to write into
	 */
	public void writeInto(DirectPassSituation other) {

		// Every field is copied, so the target ends up as an independent duplicate of this record.
		other.cycle_ = cycle_;
		other.target_abstraction_ = target_abstraction_;
		// The world state is written into the target's existing instance, so no new WorldState is
		// created.
		simulated_world_state_.writeInto(other.simulated_world_state_);
		
		// Clearing first stops players from an earlier copy from staying in the list alongside the
		// new ones.
		other.intercepting_enemies_.clear();
		for(Player intercepting_enemy: intercepting_enemies_) {
			// Each enemy is copied into a fresh Player, so later changes to this record's players
			// do not reach the copy.
			Player intercepting_enemy_copy = new Player();
			intercepting_enemy.writeInto(intercepting_enemy_copy);
			other.intercepting_enemies_.add(intercepting_enemy_copy);
		}
		
		other.fastest_enemy_abstraction_ = fastest_enemy_abstraction_;
		other.fastest_both_abstraction_ = fastest_both_abstraction_;
		other.fastest_enemy_abstraction_valid_ = fastest_enemy_abstraction_valid_;
		other.fastest_both_abstraction_valid_ = fastest_both_abstraction_valid_;
		
		other.intercept_time_own_ = intercept_time_own_;
		other.intercept_time_enemy_ = intercept_time_enemy_;
		other.intercept_time_delayed_enemy_ = intercept_time_delayed_enemy_;
		other.intercept_cycles_ = intercept_cycles_;
		
		pass_vector_.writeInto(other.pass_vector_);
		ftb_point_.writeInto(other.ftb_point_);
		target_position_.writeInto(other.target_position_);
		
		other.possible_safe_ = possible_safe_;
		other.possible_ = possible_;
		other.possible_tight_ = possible_tight_;
		other.target_covered_ = target_covered_;
		other.pass_trajectory_covered_ = pass_trajectory_covered_;
		other.can_reach_endspeed_ = can_reach_endspeed_;
		other.calculation_time_ = calculation_time_;
	}
	
	/**
	 * Set the object to its default values, so that further calculations can
	 * be updated.
	 * 
	 * @param ws the world state
	 */
	public void reset(WorldState ws) {
		// The world state has to be copied before cycle_ is stamped, so the simulation and the
		// cycle refer to the same snapshot.
		ws.writeInto(simulated_world_state_);
		intercepting_enemies_.clear();
		
		cycle_ = ws.getCycle();
		// The three times start at MAX_INTERCEPT_CYCLES, so any real interception found afterwards
		// is smaller and can take its place.
		intercept_time_own_ = MAX_INTERCEPT_CYCLES;
		intercept_time_enemy_ = MAX_INTERCEPT_CYCLES;
		intercept_time_delayed_enemy_ = MAX_INTERCEPT_CYCLES;
		// 100 is the same "no player" number the constructor default uses, and the validity flags
		// below mark it as unset.
		fastest_enemy_abstraction_ = 100;
		fastest_both_abstraction_ = 100;
		fastest_enemy_abstraction_valid_ = false;
		fastest_both_abstraction_valid_ = false;
		// Integer.MAX_VALUE makes any computed cycle count smaller than the reset value.
		intercept_cycles_ = Integer.MAX_VALUE;
		pass_vector_.reset();
		ftb_point_.reset();
		possible_safe_ = false;
		possible_ = false;
		possible_tight_ = false;
		target_covered_ = false;
		pass_trajectory_covered_ = false;
		can_reach_endspeed_ = false;
		// Long.MAX_VALUE stands until a calculation time is set.
		calculation_time_ = Long.MAX_VALUE;
	}
}
