/*
 * Estimates how many cycles each player, and each of two sides, needs to reach a ball snapshot,
 * and derives from that which side is faster and where the ball gets intercepted. A reset loads
 * the players and copies the ball, but nothing is computed until the first query. That query runs
 * a cheap per-player pre-pass (distance, angle, lower bound) and then predicts the ball cycle by
 * cycle. It jumps ahead by the smallest lower bound and calls the exact player prediction only
 * once a player is close. Each Team keeps per-shirt-number counts, its minimum and how far it has
 * been evaluated, so later queries extend evaluation only as far as they need. Results stay fixed
 * until the next reset.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class FastestTo {

	/**
	 * Sentinel meaning that a player or team does not reach the ball; it is also the upper bound
	 * of every cycle search here.
	 */
	public static final int MAX_CYCLES = 300;

	private LowlevelCalc								lowlevel_calc_;
	private ServerParameters							parameters_;

	private FastestTo.Team								left_team_;
	private FastestTo.Team								right_team_;

	private int											cycles_;

	/**
	 * First cycle the main evaluation loop tests; a nonzero value also turns off the pre-pass
	 * check for a player already at the ball.
	 */
	private int											min_cycles_;
	/**
	 * Smallest cycle at which any unresolved player could first reach the ball; reset to
	 * MAX_CYCLES for each tested cycle and lowered by checkTeamInCycle, it sets how far evaluate
	 * jumps.
	 */
	private int											lower_limit_;
	/**
	 * First tested cycle at which the predicted ball is outside field area 14; stays
	 * Integer.MAX_VALUE while no tested cycle left it, and bounds every per-team evaluation loop.
	 */
	private int											ball_outside_field_;

	/**
	 * Distance the ball has moved from its snapshot after cycles_ cycles, and the farthest a
	 * player at default top speed runs in that time.
	 */
	private double										cumulated_ball_dist_;
	private double										cumulated_player_dist_;

	private double										act_ball_vel_;

	/**
	 * ball_ is re-predicted from orig_ball_ for each tested cycle, orig_ball_ holds the reset
	 * snapshot, and dummy_ball_ is predicted to the intercept cycle for position queries.
	 */
	private Ball										ball_											= new Ball();
	private Ball										orig_ball_										= new Ball();

	private Ball										dummy_ball_										= new Ball();

	/**
	 * Scratch vector for the pre-pass; it and the ball copies are shared by all queries, which are
	 * synchronized on this object.
	 */
	private Vector2D									dummy_vector_									= new Vector2D();

	private int											iterations_;
	private int											exact_calculations_;

	public FastestTo(LowlevelCalc lowlevel_calc, ServerParameters parameters) {
		this.lowlevel_calc_ = lowlevel_calc;
		this.parameters_ = parameters;
		init();
	}

	private void init() {
		this.left_team_ = new Team(true);
		this.right_team_ = new Team(false);
	}

	/**
	 * Own players become the left team and enemies the right; min_cycles_ is 0, so evaluation
	 * starts at cycle 1 and first checks whether a player already has the ball.
	 */
	public void reset(WorldState ws) {
		resetValues();
		resetObjects(ws.getOwnPlayers(), ws.getEnemyPlayers(), ws.getBall());
	}

	/**
	 * As reset(ws), but evaluation starts at min_cycles, and a nonzero value disables the
	 * already-at-ball check.
	 */
	public void reset(WorldState ws, int min_cycles) {
		resetValues();
		resetObjects(ws.getOwnPlayers(), ws.getEnemyPlayers(), ws.getBall());
		this.min_cycles_ = min_cycles;
	}

	private void resetValues() {
		iterations_ = 0;
		exact_calculations_ = 0;

		left_team_.resetValues();
		right_team_.resetValues();

		this.lower_limit_ = Integer.MAX_VALUE;
		this.ball_outside_field_ = Integer.MAX_VALUE;

		this.cumulated_ball_dist_ = 0.0;

		this.act_ball_vel_ = 0.0;
		this.cycles_ = 0;
		this.min_cycles_ = 0;

	}

	/**
	 * Keeps only players that are both valid and existing; either array may be null.
	 */
	private void resetObjects(Player[] left_players, Player[] right_players, Ball ball) {
		this.left_team_.players_.clear();
		this.right_team_.players_.clear();

		// A never observed player is valid at its default position (0,0) but does not exist.
		if (left_players != null) {
			for (Player player : left_players) {
				if (player.valid() && player.exists()) {
					this.left_team_.players_.add(player);
				}
			}
		}

		if (right_players != null) {
			for (Player player : right_players) {
				if (player.valid() && player.exists()) {
					this.right_team_.players_.add(player);
				}
			}
		}

		// The ball is copied twice so orig_ball_ stays fixed while ball_ is overwritten per tested
		// cycle.
		ball.writeInto(ball_);
		ball.writeInto(orig_ball_);
	}

	/**
	 * Loads one own player against enemies that need only be non-null and valid, with no exists
	 * check. min_cycles goes to lower_limit_, not min_cycles_, so evaluate still starts at cycle 1
	 * with the at-ball check on.
	 */
	public void reset(Ball ball, int min_cycles, Player own_player, ArrayList<Player> enemies) {
		resetValues();

		this.left_team_.players_.clear();
		this.right_team_.players_.clear();

		for (Player player : enemies) {
			if (player != null && player.valid()) {
				this.right_team_.players_.add(player);
			}
		}

		if (own_player.valid()) {
			this.left_team_.players_.add(own_player);
		}

		ball.writeInto(ball_);
		ball.writeInto(orig_ball_);

		this.lower_limit_ = min_cycles;
	}

	public void reset(Ball ball, int min_cycles, Player own_player, Player[] enemies) {
		resetValues();

		this.left_team_.players_.clear();
		this.right_team_.players_.clear();

		for (Player player : enemies) {
			if (player != null && player.valid()) {
				this.right_team_.players_.add(player);
			}
		}

		if (own_player.valid()) {
			this.left_team_.players_.add(own_player);
		}

		ball.writeInto(ball_);
		ball.writeInto(orig_ball_);

		this.lower_limit_ = min_cycles;
	}

	public void reset(Ball ball, int min_cycles, Player[] left_players, Player[] right_players) {
		resetValues();
		resetObjects(left_players, right_players, ball);
		this.min_cycles_ = min_cycles;
	}

	/**
	 * False when no team reaches the ball before MAX_CYCLES; otherwise tests the intercept
	 * position against FieldAreas area 1.
	 */
	public synchronized boolean interceptedBallWithInOwnPenalty() {
		if (predictDummyBallToInterceptPoint(false)) {
			return FieldAreas.isWithin(dummy_ball_.getPosition(), 1);
		}

		return false;
	}

	/**
	 * With use_kickin_pos_if_not_interceptable set, the target is always written, using the ball
	 * position at ball_outside_field_ when nobody intercepts; without it, an unreachable ball
	 * yields (+inf, +inf).
	 */
	public synchronized void getInterceptPosition(Vector2D target, boolean use_kickin_pos_if_not_interceptable) {
		if (predictDummyBallToInterceptPoint(use_kickin_pos_if_not_interceptable)
				|| use_kickin_pos_if_not_interceptable) {
			dummy_ball_.getPosition().writeInto(target);
		} else {
			target.setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		}

	}

	public synchronized void getInterceptPosition(Vector2D target_pos, Vector2D target_vel,
			boolean use_kickin_pos_if_not_interceptable) {
		if (predictDummyBallToInterceptPoint(use_kickin_pos_if_not_interceptable)
				|| use_kickin_pos_if_not_interceptable) {
			dummy_ball_.getPosition().writeInto(target_pos);
			dummy_ball_.getVelocity().writeInto(target_vel);
		} else {
			target_pos.setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
			target_vel.setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		}

	}

	/**
	 * Restores dummy_ball_ from the snapshot and predicts it min cycles ahead.
	 * getMinInterceptCycles(false) keeps MAX_CYCLES as the no-intercept marker instead of
	 * replacing it with ball_outside_field_.
	 */
	private boolean predictDummyBallToInterceptPoint(boolean use_kickin_pos_if_not_interceptable) {
		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}

		orig_ball_.writeInto(dummy_ball_);

		int min = getMinInterceptCycles(false);

		if (min == MAX_CYCLES) {

			if (use_kickin_pos_if_not_interceptable)
				dummy_ball_.predict(parameters_, ball_outside_field_);

			return false;
		}

		dummy_ball_.predict(parameters_, min);
		return true;
	}

	/**
	 * Checks one team without touching the other: the pre-pass with the at-ball check, then full
	 * evaluation up to MAX_CYCLES or until the ball leaves the field, unless the pre-pass already
	 * found a player at the ball.
	 */
	public synchronized boolean teamCanNotInterceptWithinField(boolean left_team) {
		FastestTo.Team team;
		if (left_team) {
			team = left_team_;
		} else {
			team = right_team_;
		}

		if (!team.isEvaluated()) {
			if (!team.isPreEvaluated()) {
				preEvaluate(true, team);
			}
			if (!team.isEvaluated()) {
				evaluateTeam(team);
			}
		}

		return team.getMin() >= MAX_CYCLES;
	}

	/**
	 * The right team is run to its own minimum because evaluate may stop once the left team finds
	 * one. Example: left 5, cycles 3, right 9 gives 8 < 9, true.
	 */
	public synchronized boolean noEnemyInterceptAfterAdditionalCycles(int cycles) {
		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}
		if (!right_team_.isEvaluated()) {
			evaluateTeam(right_team_);
		}

		return left_team_.getMin() + cycles < right_team_.getMin();
	}

	/**
	 * Uses the minimums from the joint evaluation; a tie counts as fastest for either side, and
	 * both unreachable gives false.
	 */
	public synchronized boolean fastestTeam(boolean left) {

		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}

		int left_min = left_team_.getMin();
		int right_min = right_team_.getMin();

		if (left_min == MAX_CYCLES && right_min == MAX_CYCLES)
			return false;

		if (left) {
			return (left_min <= right_min);
		} else {
			return (right_min <= left_min);
		}
	}

	/**
	 * this method can be called for left and right team without any perfomance
	 * loss
	 */
	public synchronized int getMinInterceptCycles(boolean use_ball_outside_field) {

		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}

		int min = Math.min(left_team_.getMin(), right_team_.getMin());

		if (min == MAX_CYCLES && use_ball_outside_field) {
			min = ball_outside_field_;
		}

		return min;

	}

	/**
	 * After the joint evaluation, continues the left team alone, since evaluate may have stopped
	 * before it found an interceptor.
	 */
	public synchronized int getLeftTeamMinInterceptCycles() {
		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}
		if (!left_team_.isEvaluated()) {
			evaluateTeam(left_team_);
		}
		return left_team_.getMin();
	}

	public synchronized int getRightTeamMinInterceptCycles() {
		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}
		if (!right_team_.isEvaluated()) {
			evaluateTeam(right_team_);
		}
		return right_team_.getMin();
	}

	public synchronized int getCalculationIterations() {
		return iterations_;
	}

	public synchronized int getExactCalculationsCount() {
		return exact_calculations_;
	}

	/**
	 * Positive abstraction is an own shirt number and negative an enemy one; it must be nonzero
	 * because its absolute value minus one indexes the 11-slot arrays. The player must be no
	 * slower than each included team's minimum after its summand is added, and the enemy summand
	 * applies only when an enemy player is compared with the own team.
	 */
	public boolean fastestTo(int abstraction, boolean include_left, boolean include_right, int own_aggressive_summand,
			int enemy_aggressive_summand) {

		if (!left_team_.isEvaluated() && !right_team_.isEvaluated()) {
			evaluate();
		}

		if (left_team_.getMin() == MAX_CYCLES && right_team_.getMin() == MAX_CYCLES)
			return false;

		if (!include_left && !include_right) {
			return false;
		}

		boolean left_player = abstraction > 0;
		boolean right_player = !left_player;

		boolean result = true;

		// The first pair compares the player with its own team, the second with the opposing team;
		// each pair runs at most one branch.
		if (include_left && left_player) {
			result = result && checkFastest(left_team_, left_team_, abstraction, own_aggressive_summand);
		} else if (include_right && right_player) {
			result = result && checkFastest(right_team_, right_team_, abstraction, own_aggressive_summand);
		}

		if (include_left && right_player) {
			result = result && checkFastest(left_team_, right_team_, abstraction, enemy_aggressive_summand);
		} else if (include_right && left_player) {
			result = result && checkFastest(right_team_, left_team_, abstraction, own_aggressive_summand);
		}

		return result;
	}

	/**
	 * A player never reached keeps MAX_CYCLES, so it passes only if the other team is also at
	 * MAX_CYCLES and the summand is not positive.
	 */
	private boolean checkFastest(FastestTo.Team other_team, FastestTo.Team player_team, int abstraction,
			int player_summand) {
		checkEvaluation(other_team, player_team, abstraction, player_summand);

		int player_min = getCurrentPlayerMin(abstraction) + player_summand;

		return player_min <= other_team.getMin();
	}

	/**
	 * Once the player's count is final, the other team is evaluated only up to that count plus the
	 * summand, since later intercepts cannot change the comparison. The player's team is then run
	 * up to the other team's minimum without stopping at its first interceptor, so this player's
	 * count gets filled in.
	 */
	private void checkEvaluation(FastestTo.Team other_team, FastestTo.Team player_team, int abstraction,
			int player_summand) {
		boolean player_evaluated = isPlayerEvaluated(abstraction);

		if (!other_team.isEvaluated() && player_evaluated) {
			int player_min = getCurrentPlayerMin(abstraction);

			evaluateTeam(other_team, player_min + player_summand, true);
		} else if (!other_team.isEvaluated()) {
			evaluateTeam(other_team);
		}

		if (!player_evaluated) {
			evaluateTeam(player_team, other_team.getMin(), false);
		}
	}

	public int getCurrentPlayerMin(int abstraction) {
		int index = Math.abs(abstraction) - 1;

		if (right_team_.isPlayerOfTeam(abstraction)) {
			return right_team_.counts_[index];
		}

		return left_team_.counts_[index];
	}

	private boolean isPlayerEvaluated(int abstraction) {
		if (right_team_.isPlayerOfTeam(abstraction)) {
			return right_team_.isPlayerEvaluated(abstraction);
		}

		return left_team_.isPlayerEvaluated(abstraction);
	}

	private boolean preEvaluate(boolean check_has_ball) {
		preEvaluate(check_has_ball, left_team_);
		preEvaluate(check_has_ball, right_team_);

		return left_team_.isEvaluated() || right_team_.isEvaluated();
	}

	/**
	 * Per player, it computes the distance to the ball, the cosine between the ball velocity and
	 * the ball-to-player vector (0 when either length is zero), and a lower bound floor(dist /
	 * (speed max + positive projection)). Example: distance 10, speed max 1.0, ball closing at 1.5
	 * gives floor(10/2.5) = 4.
	 */
	private void preEvaluate(boolean check_has_ball, FastestTo.Team team) {
		SafeVector2D ball_pos = ball_.getPosition();
		SafeVector2D ball_vel = ball_.getVelocity();
		double act_ball_vel = ball_.getVelocity().getDistance();

		for (Player player : team.players_) {

			// Shirt numbers 1 to 11 map to indexes 0 to 10.
			int number = player.getUniformNumber() - 1;

			player.getPosition().writeInto(dummy_vector_);
			dummy_vector_.subtract(ball_pos);
			double dist = dummy_vector_.getDistance();
			team.orig_dists_[number] = dist;

			double dividor = act_ball_vel * dist;

			if (dividor == 0.0) {
				team.cos_phis_[number] = 0.0;
			} else {
				team.cos_phis_[number] = ball_vel.scalarProduct(dummy_vector_) / dividor;
			}

			double projection = team.cos_phis_[number] * act_ball_vel;

			// don't allow projection against player run direction
			if (projection < 0.0) {
				projection = 0.0;
			}

			int cycles = (int) Math.floor(dist / (parameters_.getDefaultPlayerSpeedMax() + projection));
			team.min_threshold_[number] = cycles;
			lower_limit_ = Math.min(cycles, lower_limit_);

			// Goalies reach the ball within catch distance, all others within kick distance.
			if (player.isGoalie()) {
				team.action_dists_[number] = parameters_.getMaxCatchDistance(player.getPlayerType());
			} else {
				team.action_dists_[number] = parameters_.getMaxKickDistance(player.getPlayerType());
			}

			// A player already inside that distance gives the team minimum 0 and closes it; the
			// loop still fills in every other player's data.
			if (check_has_ball) {
				if (dist <= team.action_dists_[number]) {
					team.setMin(0);
					team.counts_[number] = 0;
					team.setEvaluated(true);
				}
			}
		}
		team.setPreEvaluated(true);

	}

	/**
	 * If the pre-pass found a player at the ball, both teams are only run to cycle 2. Otherwise
	 * cycles are tested from max(min_cycles_, 1) until either team has an interceptor, the ball
	 * leaves the field, or MAX_CYCLES is reached.
	 */
	private void evaluate() {
		int additional_cycles = 2;

		if (preEvaluate(min_cycles_ == 0)) {

			evaluateTeamTillCycle(left_team_, additional_cycles);
			evaluateTeamTillCycle(right_team_, additional_cycles);
			return;
		}

		int current_step = 1;

		int cycles = Math.max(min_cycles_, 1);

		do {
			iterations_++;
			if (setIterationRelevantValues(cycles)) {

				checkTeamInCycle(left_team_, cycles, cycles + 1);
				checkTeamInCycle(right_team_, cycles, cycles + 1);

				// Example: at cycle 3 with lower_limit_ 10, the next tested cycle is 10; a bound
				// at or below the current cycle still advances by one.
				current_step = Math.max(1, lower_limit_ - cycles);
			}

			else {
				// The ball has left the field, so both teams are closed with their minimums
				// unchanged.
				left_team_.setEvaluated(true);
				right_team_.setEvaluated(true);
			}
			cycles += current_step;
		} while (!left_team_.isEvaluated() && !right_team_.isEvaluated() && cycles_ < MAX_CYCLES);

		// Both teams are then filled in up to two cycles past the earliest intercept, so players
		// nearly as fast on either side also get counts.
		int min = additional_cycles + Math.min(left_team_.getMin(), right_team_.getMin());

		evaluateTeamTillCycle(left_team_, min);
		evaluateTeamTillCycle(right_team_, min);
	}

	/**
	 * Tests each cycle after the team's evaluated cycles up to cycle, stopping before the cycle
	 * the ball leaves the field; it does not stop when the team gets an interceptor.
	 */
	private void evaluateTeamTillCycle(FastestTo.Team team, int cycle) {
		int team_cycles = team.getEvaluatedCycles();
		while ((team_cycles + 1) < Math.min(ball_outside_field_, cycle + 1)) {
			if (setIterationRelevantValues(team_cycles + 1)) {
				checkTeamInCycle(team, team_cycles + 1, team_cycles + 2);
			} else {
				team.setEvaluated(true);
			}
			team_cycles = team.getEvaluatedCycles();
		}
	}

	private void evaluateTeam(FastestTo.Team team) {
		evaluateTeam(team, MAX_CYCLES, true);
	}

	/**
	 * Bounded by max_cycles and optionally stopped at the first interceptor; a failed field check
	 * sets ball_outside_field_ and so ends the loop.
	 */
	private void evaluateTeam(FastestTo.Team team, int max_cycles, boolean stop_if_evaluated) {
		int team_cycles = team.getEvaluatedCycles();

		while ((team_cycles + 1) < Math.min(ball_outside_field_, max_cycles + 1)) {
			if (team.isEvaluated() && stop_if_evaluated)
				break;

			if (setIterationRelevantValues(team_cycles + 1)) {

				checkTeamInCycle(team, team_cycles + 1, team_cycles + 2);
			} else {
				team.setEvaluated(true);
			}
			team_cycles = team.getEvaluatedCycles();
		}
	}

	/**
	 * Each tested cycle re-predicts from the snapshot instead of stepping ball_, so cycles can be
	 * tested out of order. lower_limit_ is reset so that the following checkTeamInCycle calls
	 * compute it afresh.
	 */
	private boolean setIterationRelevantValues(int cycle) {
		cycles_ = cycle;
		orig_ball_.writeInto(ball_);
		ball_.predict(parameters_, cycle);
		cumulated_ball_dist_ = ball_.getPosition().distance(orig_ball_.getPosition());
		cumulated_player_dist_ = parameters_.getDefaultPlayerSpeedMax() * (cycles_);
		act_ball_vel_ = ball_.getVelocity().getDistance();
		lower_limit_ = MAX_CYCLES;
		boolean within_field = FieldAreas.isWithin(ball_.getPosition(), 14);

		if (!within_field) {
			ball_outside_field_ = cycle;
		}

		return within_field;
	}

	/**
	 * Players whose count is already below MAX_CYCLES are skipped. The exact prediction runs only
	 * for a player whose pre-pass bound is within max_cycles and whose remaining distance is
	 * within action distance; a success sets the count to ball_cycles.
	 */
	private void checkTeamInCycle(FastestTo.Team team, int ball_cycles, int max_cycles) {
		int min = Integer.MAX_VALUE;

		int i = 0;

		int list_size = team.players_.size();

		// An empty team is closed at once with minimum MAX_CYCLES.
		if (list_size == 0) {
			team.setEvaluated(true);
		}

		while (i < list_size) {

			Player player = team.players_.get(i++);
			int number = player.getUniformNumber() - 1;

			// number of cycles was already set
			if (team.counts_[number] < MAX_CYCLES) {
				continue;
			}

			int current_cycles = MAX_CYCLES;
			int lower_limit;

			if (team.min_threshold_[number] <= max_cycles) {

				// Example: start distance 20, ball moved 8 with cosine 0.5, player run 6 leaves
				// rest_dist 20 - 4 - 6 = 10.
				double ball_dist = cumulated_ball_dist_ * team.cos_phis_[number];
				double rest_dist = team.orig_dists_[number] - ball_dist - cumulated_player_dist_;

				double act_projection = Math.max(0.0, act_ball_vel_ * team.cos_phis_[number]);
				// Earliest cycle this player could reach the ball: remaining distance over catch
				// distance plus the positive projection of the current ball speed, offset by the
				// current cycle.
				lower_limit = (int) Math.floor(rest_dist
						/ (parameters_.getMaxCatchDistance(player.getPlayerType()) + act_projection)) + cycles_;

				if (rest_dist <= team.action_dists_[number]) {
					exact_calculations_++;
					// The search is capped at max_cycles; a result below it counts as reaching the
					// ball at exactly ball_cycles.
					current_cycles = lowlevel_calc_.predictExactCyclesToPoint(player, ball_.getPosition(), max_cycles,
							18.0, 3.0, team.action_dists_[number]);
					if (current_cycles < max_cycles) {
						current_cycles = ball_cycles;
					} else {
						current_cycles = MAX_CYCLES;
					}
				}
			}

			else {
				// Not yet in range, so the pre-pass bound itself feeds lower_limit_.
				lower_limit = team.min_threshold_[number];
			}

			// Unreached players store MAX_CYCLES again and are retried on later cycles.
			team.counts_[number] = current_cycles;
			min = Math.min(current_cycles, min);
			lower_limit_ = Math.min(lower_limit, lower_limit_);
		}

		// Recorded even when earlier cycles were jumped over, so later per-team loops resume after
		// ball_cycles.
		team.setEvaluatedCycles(ball_cycles);

		if (min < MAX_CYCLES) {
			team.setEvaluated(true);

			team.setMinIfSmaller(min);
		}
	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder("\n-------------------------------\n");

		int min = Math.min(left_team_.getMin(), right_team_.getMin());
		builder.append("Min ").append(min);

		builder.append("\nevaluted till ").append(left_team_.getEvaluatedCycles());
		for (int i = 0; i < 11; i++) {
			builder.append("\nown ").append(i + 1).append(" ").append(left_team_.counts_[i]);
		}

		builder.append("\nevaluted till ").append(right_team_.getEvaluatedCycles());
		for (int i = 0; i < 11; i++) {
			builder.append("\nene ").append(i + 1).append(" ").append(right_team_.counts_[i]);
		}

		return builder.toString();
	}

	/**
	 * Per-side state with arrays indexed by shirt number minus one; own_ decides whether positive
	 * or negative abstractions belong to it.
	 */
	private class Team {
		private boolean					own_;
		private boolean					team_evaluated_;
		private boolean					team_pre_evaluated_;
		private int						min_;
		private int						evaluated_cycles_;

		public ArrayList<Player>		players_;

		/**
		 * counts_ holds the cycle each player reaches the ball, MAX_CYCLES while unknown or
		 * unreachable; action_dists_ holds the catch or kick reach.
		 */
		public int[]					counts_;
		public double[]					action_dists_;

		public double[]					orig_dists_;
		public double[]					cos_phis_;
		public int[]					min_threshold_;

		public Team(boolean own) {
			this.own_ = own;

			this.players_ = new ArrayList<Player>();

			this.counts_ = new int[11];
			this.action_dists_ = new double[11];

			this.cos_phis_ = new double[11];
			this.orig_dists_ = new double[11];
			this.min_threshold_ = new int[11];

			resetValues();
		}

		public void resetValues() {

			min_ = MAX_CYCLES;

			// counter in arrays doesn't start at 0
			for (int i = 0; i < 11; i++) {

				// reset int values
				counts_[i] = MAX_CYCLES;

				// reset dist values
				action_dists_[i] = Double.MIN_VALUE;
				cos_phis_[i] = Double.MAX_VALUE;
				orig_dists_[i] = Double.MAX_VALUE;
				min_threshold_[i] = 0;
			}

			this.team_pre_evaluated_ = false;
			this.team_evaluated_ = false;
			this.evaluated_cycles_ = 0;
		}

		/**
		 * Overwrites the minimum, unlike setMinIfSmaller; both close the team once the value is
		 * below MAX_CYCLES.
		 */
		public void setMin(int min) {
			min_ = min;
			if (min < MAX_CYCLES) {
				team_evaluated_ = true;
			}
		}

		public void setMinIfSmaller(int min) {
			min_ = Math.min(min_, min);
			if (min < MAX_CYCLES) {
				team_evaluated_ = true;
			}
		}

		public int getMin() {
			return min_;
		}

		public boolean isEvaluated() {
			return team_evaluated_;
		}

		public boolean isPreEvaluated() {
			return team_pre_evaluated_;
		}

		public void setEvaluated(boolean evaluated) {
			team_evaluated_ = evaluated;
		}

		public void setPreEvaluated(boolean pre_evaluated) {
			team_pre_evaluated_ = pre_evaluated;
		}

		public void setEvaluatedCycles(int evaluated_cycles) {
			evaluated_cycles_ = evaluated_cycles;
		}

		public int getEvaluatedCycles() {
			return evaluated_cycles_;
		}

		/**
		 * A player is unresolved only while its count is MAX_CYCLES, the team has not been run to
		 * MAX_CYCLES, and the ball is still in the field after the evaluated cycles.
		 */
		public boolean isPlayerEvaluated(int abstraction) {

			int index = Math.abs(abstraction) - 1;

			if (counts_[index] == MAX_CYCLES && evaluated_cycles_ != MAX_CYCLES
					&& ball_outside_field_ > evaluated_cycles_) {
				return false;
			}

			return true;
		}

		// own if > 0
		// enemy if < 0
		public boolean isPlayerOfTeam(int abstraction) {
			if (this.own_) {
				return abstraction > 0;
			} else {
				return abstraction < 0;
			}

		}
	}
}
