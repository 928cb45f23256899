/*
 * Chooses where to turn the neck by splitting the full circle around the player into 32 slices and
 * scoring them. Each slice is weighted by the objects it holds and by its age, and the method
 * picks the run of adjacent slices the next view would cover that scores highest.
 * calculateNextHeadDirection first marks slices seen by the current view and tunes settings_ for
 * goalie or field player. updateToCurrentCycle then simulates queued commands on copies of the
 * player and ball, re-centres and clears every slice, and flags which slices the neck could reach.
 * The code either returns a ball-search angle early or adds ball, player, goal and kickable
 * weights and asks getOptimum for the best window. The slices, ball copies, ball_kickable_ and
 * settings_ persist between calls and are refreshed in updateToCurrentCycle, so the weighting
 * steps depend on it running first.
 */
package valravio.system.tactics.turnneck.tnmslice;

import java.util.ArrayList;

import valravio.system.Command;
import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.Score;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.execution.Execute;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.turnneck.TurnNeckModel;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;

/**
 * Holds per-cycle slice state, so one instance serves one player, identified by the abstraction
 * passed to each call.
 */
public class TNMSlice implements TurnNeckModel {

	/**
	 * Used only to log the special enemy-corner turn.
	 */
	private static ValraVioLogger logger = ValraVioLogger.getLogger(
			TNMSlice.class);
	
	// number of slices
	private static final int NUM_SLICES = 32;
	// maximum turn angle of the turn neck
	private static final double MAX_TURN_NECK = 180;
	// maximum angle relative to the body for which the find ball direction
	// is returned directly
	private static final double MAX_FIND_BALL_ANGLE = 115;
	
	// minimum coverage for a slice to count as visible
	private static final double VISIBLE_COVERAGE_THRESHOLD = 0;
	
	//last cycle with a position in goal
	private int last_goal_cycle_ = -1;
	
	// TNM data members
	private Slice[] slices_ = new Slice[NUM_SLICES];
	
	//private View data members
	private Player dummy_player_ = new Player();
	/**
	 * Overwritten from the world model every cycle, even when invalid, then advanced through
	 * queued commands and predicted up to the current cycle.
	 */
	private Ball ball_ = new Ball();
	/**
	 * Rewritten only when the world model's ball is valid, so it keeps the last known ball for the
	 * search around an old position.
	 */
	private Ball last_valid_ball_ = new Ball();
	/**
	 * Reset whenever the world ball is invalid, so getFindBallDirection can use it only in a cycle
	 * with a valid ball.
	 */
	private Ball next_ball_ = new Ball();
	
	// components
	private WorldModel wm_;
	private GameInfo game_info_;
	private ServerParameters sp_;
	// singleton of lowlevel debug class
	private LowlevelDebug lowlevel_debug_;
	private Execute execute_;
	private FastestToManagement ftm_;
	private Score score_;
	private Conditions conditions_;
	/**
	 * Tuned on every call; its maximum slice weight is set back to 0.1 in updateToCurrentCycle
	 * before any weights are added.
	 */
	private TNMSliceSettings settings_;
	/**
	 * Starts with every preference at zero, so getImportance yields 1.0 for every object until
	 * setImportance is called.
	 */
	private TNMSlicePreferences preferences_;
	
	// other data members
	
	// Flag determines whether the ball is kickable in the next cycle
	private boolean ball_kickable_ = false;
	// current view angle
	private CircularSector visible_sector_ = new CircularSector(
			SafeVector2D.ZERO, 0, 1.0, 45);
	// hold iterated commands for simulation
	private ArrayList<Command> command_list_ = new ArrayList<Command>();

	// constructor
	public TNMSlice() {
		// getSliceContainingPoint and both window searches treat index i as a sector of 360 / 32 =
		// 11.25 degrees.
		for (int i = 0; i < NUM_SLICES; ++i) {
			slices_[i] = new Slice(i, NUM_SLICES);
		}
		preferences_ = new TNMSlicePreferences();
		settings_ = new TNMSliceSettings();
	}
	
	/**
	 * Must run before any head direction is requested, since every component field stays null
	 * until here.
	 */
	@Override
	public void init (SingleInstanceStorage single_instance_storage) {
		
		// look for instances of the components in the container
		execute_ = single_instance_storage.getExecute();
		score_ = single_instance_storage.getScore();
		ftm_ = single_instance_storage.getFastestToManagement();
		sp_ = single_instance_storage.getServerParameters();
		wm_ = single_instance_storage.getWorldModel();
		game_info_ = single_instance_storage.getGameInfo();
		lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
		conditions_ = single_instance_storage.getConditions();
	}
	
	/**
	 * find_ball true sends the call to the ball-search path, unless the enemy-corner turn during
	 * an own kick-in returns first.
	 */
	@Override
	public synchronized double getGlobalHeadDirection(Impression im,
			int abstraction, PlayMode play_mode) {
		// returns the global direction angle, always searching for the ball
		return calculateNextHeadDirection(im, abstraction, play_mode, true,
				true);
	}
	
	/**
	 * With global false, both window searches ignore slices not flagged visible, and the
	 * ball-weight path can run.
	 */
	@Override
	public double getHeadDirection(Impression im, int abstraction,
			PlayMode play_mode) {
		return calculateNextHeadDirection(im, abstraction, play_mode, false,
				false);
	}
	
	/**
	 * Stores each slice's coverage of the sector with the cycle, which the age-based scoring
	 * presumably reads.
	 */
	@Override
	public void setSeen(CircularSector view_sector, int cycle) {
		// set slice coverage as seen
		for (int i = 0; i < NUM_SLICES; ++i) {
			slices_[i].setSeen(slices_[i].coverage(view_sector), cycle);
		}
	}
	
	// -------------- low-level methods --------------

	private double getEnemyCornerDirection(Impression im, int abstraction,
			boolean global) {
		double result;
		SafeVector2D enemy_corner;

		Player self = im.getWorldState().getPlayer(abstraction);
		enemy_corner = FieldLocations.getNearestEnemyCorner(self.getPosition());

		// global gives the direction from the player's position; otherwise the angle is taken
		// relative to the body.
		if (global) {
			result = self.getPosition().angleToDestination(enemy_corner);
		} else {
			result = self.getBodyAngleToPoint(enemy_corner);
		}
		return result;
	}

	private double getFindBallDirection(Impression im, int abstraction,
			boolean global) {
		Player self = im.getWorldState().getPlayer(abstraction);

		// These two branches return the angle from the simulated position via angleToDestination,
		// whatever the value of global.
		if (next_ball_.valid()) {
			return slices_[0].getOrigin().angleToDestination(
					next_ball_.getPosition());
		} else if (ball_.valid()) {
			return slices_[0].getOrigin().angleToDestination(
					ball_.getPosition());
		} else if (last_valid_ball_.valid()
				&& (last_valid_ball_.age(im.getCycle()) < settings_
						.getFindBallOldPositionReliable(im.getIntention()))) {
				// search around the last known ball location, weighting
				// slices less the farther they are from it
				
			int ball_slice = getSliceContainingPoint(
						last_valid_ball_.getPosition());
				
			
			// Weights fall off with circular slice distance from the last ball slice. Example:
			// ball slice 3, i = 30 gives diff 27, wrapped to 5, so weight 10 / 2^2.5 ≈ 1.77. At
			// diff 0 the weight is 10; at diff 16 it is 10 / 256.
			for (int i = 0; i < NUM_SLICES; ++i) {
				double diff = Math.abs(i - ball_slice);
				if (diff > 16) {
					diff = 32 - diff;
				}
				slices_[i].setObjectWeight(10.0 / Math.pow(2.0, diff / 2.0),
						settings_);
			}
			// setObjectWeight replaces rather than adds, so this search ignores other objects.
			return getOptimum(self.getViewingAngle(sp_), im.getCycle(), global);
		} else {
			// use oldest slice to get new information
			return getOldest(self.getViewingAngle(sp_), im.getCycle(), global);
		}
	}
	
	/**
	 * Checks the world state's ball, not the simulated ball_.
	 */
	private boolean enemyCloseToBall(Impression im) {
		for (Player player : im.getWorldState().getEnemyPlayers()) {
			if (player.valid() && player.ballClose(im.getWorldState().getBall())) {
				return true;
			}
		}
		return false;
	}

	private double calculateNextHeadDirection(Impression im, int abstraction,
			PlayMode play_mode, boolean global, boolean find_ball) {
		double next_head_direction;
		boolean is_goalie;
		// self is the world-state player; later steps use the simulated dummy_player_ position
		// through the slice origins.
		Player self = im.getWorldState().getPlayer(abstraction);

		// update view
		visible_sector_.reconfigure(self.getPosition(),
				self.getHeadFacingDirection(), 200,
				self.getViewingAngle(sp_));
		// inform slices about viewsector and set them as seen if slice is
		// inside the visible area
		setSeen(visible_sector_, im.getCycle());

		// get if current player is goalie
		is_goalie = self.isGoalie();
		// tune the settings for goalie or field player
		if (is_goalie) {
			// Tuning runs before updateToCurrentCycle, which then overrides the maximum slice
			// weight with 0.1.
			settings_.tuneAutoGoalie(im.getIntention(), play_mode, preferences_);
		} else {
			settings_.tuneAutoPlayer(im.getIntention(), play_mode,
					preferences_);
		}

		// update the view to the next cycle
		updateToCurrentCycle(im, abstraction);

		// get distance to the believed ball position
		double distance = 0.0;
		// With no valid ball the distance stays 0, and the reliability limits below are looked up
		// at that distance.
		if (ball_.valid()) {
			distance = slices_[0].getOrigin().distance(ball_.getPosition());
		}

		// special turn neck towards the enemy corner during own kick in
		if (ball_.valid() && self.canKick(ball_, sp_)
				&& play_mode.isKickInOwn()
				&& im.getWorldState().getCycle()
						- play_mode.getCycleOfLastPlayModeChange() < conditions_
							.getStandardSituationWaitingTime(
											im.getWorldState().getCycle() - 2)
				&& im.getWorldState().getCycle() % 3 == 0) {

			// Used only every third cycle (e.g. 300, 303) within the waiting time after the play
			// mode changed to an own kick-in, and only while the player can kick the ball.
			double dir = getEnemyCornerDirection(im, abstraction, global);
			logger.info("use special turn neck with %f in %d", dir,
						im.getWorldState().getCycle());
			return dir;
		}

		// execute main methods
		if (find_ball || play_mode.isPenaltyTakenEnemy()) {
			// forced turn to find ball
			return getFindBallDirection(im, abstraction, global);
		} else if ((ball_.valid()
					&& ball_.age(im.getCycle()) < settings_.getBallPositionReliable(distance)
					&& ball_.velocityAge(im.getCycle()) < settings_
							.getBallVelocityReliable(distance) && !enemyCloseToBall(im))
					|| findGoal(im.getWorldState(), abstraction)) {
			// Chosen when the ball's position and velocity are both fresh enough and no enemy is
			// close to it, or when findGoal holds.
			addBallWeights(im);
		} else {
			// Stale or contested ball: the search angle is returned only within 115 degrees of the
			// body. For example, body 0 and search 150 falls through to plain weighting without
			// ball weights.
			lowlevel_debug_.addDebugInfo("tnm-find-ball", 1);
			double find_dir = getFindBallDirection(im, abstraction, global);
			double rel_find_dir = Calculation.normalizeAngle(find_dir
					- self.getBodyFacingDirection());
			
			if (Math.abs(rel_find_dir) < MAX_FIND_BALL_ANGLE) {
				return find_dir;
			}
		}

		// add all other weights to the slices
		addEnemyPlayerWeights(im);
		addOwnPlayerWeights(im, abstraction);
		addEnemyGoalWeights(im.getWorldState(), abstraction);
		// Must follow the player passes, since they set ball_kickable_ that this step reads.
		addBallKickableWeights();

		// get optimum slice to look at
		next_head_direction = getOptimum(self.getViewingAngle(sp_),
				im.getCycle(), global);

		return next_head_direction;
	}
	
	/**
	 * Returns true for an own penalty, or if more than two cycles passed since last_goal_cycle_
	 * and the player reaches the ball in at most two cycles from a scoring position. With
	 * last_goal_cycle_ at 100, cycle 102 fails and 103 passes; the initial -1 passes from cycle 2.
	 */
	private boolean findGoal(WorldState ws, int abstraction) {
		Player self = ws.getPlayer(abstraction);
		
		if (((ws.getCycle() - last_goal_cycle_) > 2) && 
				((ftm_.getFastestTo(0, ws, ws.getCycle())
				.getCurrentPlayerMin(abstraction) <= 2) 
					&& score_.inScorePosition(self, ws.getEnemyPlayers(),
						true, ws.getCycle())) || ws.getPlayMode().isPenaltyTakenOwn()) {
			// Printed on every true result, and the method may run twice per cycle.
			System.out.println(abstraction + " find goal in " + ws.getCycle());
			return true;
		}
		
		return false;
	}

	/**
	 * Increment is ball age times ball weight times importance. Example: age 3, weight 2,
	 * importance 1 gives 6 for the ball slice, scaled by the distance factor for each neighbour; a
	 * ball seen this cycle adds nothing.
	 */
	private void addBallWeights(Impression im) {
		
		final double ball_importance_factor = preferences_.getImportance(
			ball_.getAbstraction());
		
		double ball_weight_inc = (im.getCycle() - ball_.getTimestamp())
				* settings_.getBallWeight() * (ball_importance_factor);
		double distance_to_ball = slices_[0].getOrigin().distance(
					ball_.getPosition());
		int ball_slice = getSliceContainingPoint(ball_.getPosition());
			int l_ball_slice = getLeftNeighbor(ball_slice);
			int r_ball_slice = getRightNeighbor(ball_slice);
			slices_[ball_slice].incObjectWeight(ball_weight_inc, settings_);
			slices_[l_ball_slice].incObjectWeight(
					ball_weight_inc
							* settings_.getNeighborSliceImportanceFactor(distance_to_ball),
					settings_);
			slices_[r_ball_slice].incObjectWeight(
					ball_weight_inc
							* settings_.getNeighborSliceImportanceFactor(distance_to_ball),
					settings_);
	}
	
	/**
	 * Enemies count only while ball_ is valid. Each adds age × importance × role weight × distance
	 * weight to its slice and its scaled neighbours.
	 */
	private void addEnemyPlayerWeights(Impression im) {
		Player[] enemy_players = im.getWorldState().getEnemyPlayers();
		for (Player player : enemy_players) {
			if (player.valid() && ball_.valid()) {
				double distance = player.getPosition().distance(
						slices_[0].getOrigin());
				double distance_to_ball = player.getPosition().distance(
						ball_.getPosition());

				double dist_weight = settings_.getDistanceWeight(distance);
				double role_weight = settings_.getDefaultRoleWeight();

				int player_slice = getSliceContainingPoint(player.getPosition());
				int l_player_slice = getLeftNeighbor(player_slice);
				int r_player_slice = getRightNeighbor(player_slice);

				// An enemy within its type's kickable margin of the ball sets ball_kickable_, if
				// settings allow it.
				if ((sp_.getKickableMargin(player.getPlayerType()) > distance_to_ball)
						&& settings_.kickableEnemy()) {
					ball_kickable_ = true;
				}
				role_weight = (player.isGoalie() ? settings_
						.getEnemyGoalieWeight() : settings_.getEnemyTeamWeight());

				final double player_importance_factor = preferences_.getImportance(
						player.getAbstraction());
				
				double player_weight_inc = (im.getCycle() - player
						.getTimestamp()) *  player_importance_factor
						* role_weight* dist_weight;
							
					
				double distance_to_player = slices_[0].getOrigin().distance(
						player.getPosition());
				slices_[player_slice].incObjectWeight(player_weight_inc,
						settings_);
				slices_[l_player_slice].incObjectWeight(player_weight_inc
						* settings_.getNeighborSliceImportanceFactor(distance_to_player),
						settings_);
				slices_[r_player_slice].incObjectWeight(player_weight_inc
						* settings_.getNeighborSliceImportanceFactor(distance_to_player),
						settings_);
					// A goalie's full increment also goes to the slices of both enemy posts and
					// the goal centre.
					if (player.isGoalie()) {
						final int l_goal_slice = getSliceContainingPoint(FieldLocations
								.getLeftEnemyGoalpost());
						final int r_goal_slice = getSliceContainingPoint(FieldLocations
								.getRightEnemyGoalpost());
						final int m_goal_slice = getSliceContainingPoint(FieldLocations
								.getEnemyGoal());

						slices_[l_goal_slice].incObjectWeight(player_weight_inc,
								settings_);
						slices_[r_goal_slice].incObjectWeight(player_weight_inc,
								settings_);
						slices_[m_goal_slice].incObjectWeight(player_weight_inc,
								settings_);
					}

				
			} // ball and player valid
		} // for all enemy players
	}

	/**
	 * Skips the player itself by abstraction and, unlike the enemy pass, does not require a valid
	 * ball.
	 */
	private void addOwnPlayerWeights(Impression im, int abstraction) {
		Player[] own_players = im.getWorldState().getOwnPlayers();
		for (Player player : own_players) {
			if (player.valid() && (player.getAbstraction() != abstraction)) {
				double distance = player.getPosition().distance(
						slices_[0].getOrigin());
				double distance_to_ball = player.getPosition().distance(
						ball_.getPosition());
				double distance_to_player = slices_[0].getOrigin().distance(
						player.getPosition());

				
				double dist_weight = settings_.getDistanceWeight(distance);
				double role_weight = settings_.getDefaultRoleWeight();

				int player_slice = getSliceContainingPoint(player.getPosition());
				int l_player_slice = getLeftNeighbor(player_slice);
				int r_player_slice = getRightNeighbor(player_slice);

				if ((sp_.getKickableMargin(player.getPlayerType()) > distance_to_ball)
						&& settings_.kickableOwn()) {
					ball_kickable_ = true;

				}
				role_weight = settings_.getOwnTeamWeight();
				// Extra factor from the own player's position relative to self, multiplied into
				// the increment below.
				double own_player_pos_factor = settings_
						.getOwnPlayerPositionFactor(im.getWorldState()
								.getPlayer(abstraction), player);

				final double player_importance_factor = preferences_
						.getImportance(player.getAbstraction());
				
				double player_weight_inc = (im.getCycle() - player.getTimestamp())
						* 	player_importance_factor
						* own_player_pos_factor * role_weight * dist_weight;

				slices_[player_slice].incObjectWeight(player_weight_inc,
						settings_);
				slices_[l_player_slice].incObjectWeight(player_weight_inc
						* settings_.getNeighborSliceImportanceFactor(distance_to_player),
						settings_);
				slices_[r_player_slice].incObjectWeight(player_weight_inc
						* settings_.getNeighborSliceImportanceFactor(distance_to_player),
						settings_);
				
			} // valid player
		} // for all own player
	}

	/**
	 * When findGoal holds, it records the cycle and raises every slice. Otherwise goal slices get
	 * fixed weights only within the importance threshold distance.
	 */
	private void addEnemyGoalWeights(WorldState ws, int abstraction) {
		if (findGoal(ws, abstraction)) {
			last_goal_cycle_ = ws.getCycle();
			double count = 0;

			SafeVector2D enemy_goal = FieldLocations.getEnemyGoal();
			SafeVector2D enemy_left_post = FieldLocations.getLeftEnemyGoalpost();
			SafeVector2D enemy_right_post = FieldLocations.getRightEnemyGoalpost();

			// count is reset for each slice, so only a slice holding the goal centre and both
			// posts reaches count 2, where diff is 0 and that slice gets 10.
			for (int i = 0; i < NUM_SLICES; ++i) {
				count = 0;
				if (slices_[i].contains(enemy_goal)) {
					count += 1.0;
				}

				if (slices_[i].contains(enemy_left_post)) {
					count += 0.5;
				}

				if (slices_[i].contains(enemy_right_post)) {
					count += 0.5;
				}

				// Worked values: count 1.5 gives 10 / 2^0.25 ≈ 8.41, count 1 gives ≈ 7.07, count 0
				// gives 5, so every slice gains at least 5.
				double diff = 2.0 - count;
				slices_[i].incObjectWeight(10.0 / Math.pow(2.0, diff / 2.0),
						settings_);
			}
		} else {
			double goal_dist = FieldLocations.getEnemyGoal().distance(
					slices_[0].getOrigin());

			if (goal_dist < settings_.getEnemyGoalImportanceThreshold()) {
				final int l_goal_slice = getSliceContainingPoint(FieldLocations
						.getLeftEnemyGoalpost());
				final int r_goal_slice = getSliceContainingPoint(FieldLocations
						.getRightEnemyGoalpost());
				final int m_goal_slice = getSliceContainingPoint(FieldLocations
						.getEnemyGoal());

				slices_[l_goal_slice].incObjectWeight(
						settings_.getEnemyGoalImportanceNeighborWeight(),
						settings_);
				slices_[r_goal_slice].incObjectWeight(
						settings_.getEnemyGoalImportanceNeighborWeight(),
						settings_);
				slices_[m_goal_slice].incObjectWeight(
						settings_.getEnemyGoalImportanceCenterWeight(),
						settings_);
			}
		}
	}


	/**
	 * Needs ball_kickable_ from the player passes of this cycle; importance for abstraction 0 is 1
	 * with default preferences.
	 */
	private void addBallKickableWeights() {
		if (ball_kickable_ && preferences_.getImportance(0) > 0.0) {
			int ball_slice = getSliceContainingPoint(
						ball_.getPosition());
				
			int l_ball_slice = getLeftNeighbor(ball_slice);
			int r_ball_slice = getRightNeighbor(ball_slice);

			// Read before setObjectWeight is called with settings_, so the neighbours get the
			// maximum as it stood before that call.
			double current_max_weight_backup = settings_.getMaxSliceWeight();

			// The ball slice is set rather than incremented, to the kickable factor times the
			// current maximum slice weight.
			slices_[ball_slice].setObjectWeight(settings_
					.getBallKickableImportanceFactor()
					* settings_.getMaxSliceWeight(), settings_);
			slices_[l_ball_slice].incObjectWeight(current_max_weight_backup,
					settings_);
			slices_[r_ball_slice].incObjectWeight(current_max_weight_backup,
					settings_);
		}
	}

	private void updateToCurrentCycle(Impression im, int abstraction) {
		
		PlayerCommandContainer container = im.getPlayerCommandContainer();
		// these are the next cycle objects
		Ball wmball = im.getWorldState().getBall();
		
		// Copied before the validity check, so ball_ mirrors the world ball even when invalid.
		wmball.writeInto(ball_);
		if (wmball.valid()) {
			wmball.writeInto(last_valid_ball_);
			wmball.writeInto(next_ball_);
			next_ball_.actualize(sp_);
		} else {
			next_ball_.reset(im.getCycle());
		}

		// Simulation works on a copy, leaving the world state's player unchanged.
		im.getWorldState().getPlayer(abstraction).writeInto(dummy_player_);
		
		// use commands for all objects out of current impression
		container.getAllCommands(command_list_);

		// simulate player
		for (Command command : command_list_) {
			// The player is simulated first so the ball simulation uses the moved player.
			dummy_player_.simulate(command, sp_);
		}
		dummy_player_.actualize(sp_);
		// simulate ball
		for (Command command : command_list_) {
			ball_.simulate(command, dummy_player_, sp_);
			last_valid_ball_.simulate(command, dummy_player_, sp_);
		}
		// Advances each ball copy by the cycles since its timestamp.
		ball_.predict(sp_, im.getCycle() - ball_.getTimestamp());
		last_valid_ball_.predict(sp_, im.getCycle()
				- last_valid_ball_.getTimestamp());

		// Update view data members
		visible_sector_.reconfigure(dummy_player_.getPosition(), dummy_player_
				.getBodyFacingDirection(), 200, (MAX_TURN_NECK + dummy_player_
				.getViewingAngle(sp_)));
		for (int i = 0; i < NUM_SLICES; ++i) {
			// Every slice shares this origin; slices_[0].getOrigin() elsewhere stands for the
			// simulated position.
			slices_[i].setOrigin(dummy_player_.getPosition());
			slices_[i].resetObjectWeight();
			// Any overlap above zero counts as visible.
			if (slices_[i].coverage(visible_sector_) > VISIBLE_COVERAGE_THRESHOLD) {
				slices_[i].setVisible(true);
			} else {
				slices_[i].setVisible(false);
			}
		}
		// Cleared each cycle so only this cycle's player passes can set it.
		ball_kickable_ = false;

		settings_.setMaxSliceWeight(0.1);
	}

	/**
	 * Sums normalised ages over each window of visible_slices slices starting at i. Viewing angle
	 * 90 gives floor(90 / 11.25) = 8 slices, and the result is the start slice's CCW edge plus 8 ×
	 * 11.25 / 2 = 45 degrees.
	 */
	private double getOldest(double next_viewing_angle, int cycle, boolean global) {
		// Double.MIN_VALUE is the smallest positive double, so a window with total age zero never
		// replaces index 0.
		double max_age = Double.MIN_VALUE;
		double temp_age = 0;
		double current_age = 0;
		int optimum_index = 0;
		int current_index = 0;
		double slice_width = 360.0 / NUM_SLICES;
		int visible_slices = (int) Math.floor(next_viewing_angle / (slice_width ));

		// Viewing angles below 11.25 degrees still give a window of one slice.
		visible_slices = visible_slices <= 0 ? 1 : visible_slices;
		// Windows wrap past the last slice, so start indices run from 0 to NUM_SLICES - 1.
		for (int i = 0; i < NUM_SLICES; ++i) {
			current_age = 0;
			for (int j = 0; j < visible_slices; ++j) {
				current_index = (i + j) % NUM_SLICES;
				temp_age = slices_[current_index].getNormalizedAge(cycle);
				// When not global, slices not flagged visible add nothing to a window.
				current_age += ((!slices_[current_index].visible()) && !global ? 0.0 : temp_age);
			}

			if (current_age > max_age) {
				optimum_index = i;
				max_age = current_age;
			}
		}

		double return_dir = Calculation.
			normalizeAngle(slices_[optimum_index].getCCWEdge()
				+ visible_slices * slice_width * 0.5 	);
		return return_dir;
	}
	
	/**
	 * Same window scan as getOldest, scoring calculateWeight per slice; since the best score
	 * starts at 0, slice 0 wins if no window exceeds zero.
	 */
	private double getOptimum(double next_viewing_angle, int cycle, boolean global) {
		double optimum_value = 0;
		double temp_weight = 0;
		double current_value = 0;
		int optimum_index = 0;
		int current_index = 0;
		double slice_width = 360.0 / NUM_SLICES;
		int visible_slices = (int) Math.floor(next_viewing_angle / (slice_width ));
		
		visible_slices = (visible_slices <= 0 ? 1 : visible_slices);
		for (int i = 0; i < NUM_SLICES; ++i) {
			current_value = 0;
			for (int j = 0; j < visible_slices; ++j) {
				current_index = (i + j) % NUM_SLICES;
				temp_weight = slices_[current_index].calculateWeight(settings_, cycle);
				current_value += ((!slices_[current_index].visible()) && !global ? 0.0 : temp_weight);
			}
			
			if (current_value > optimum_value) {
				optimum_index = i;
				optimum_value = current_value;
			}
		}
		
		return Calculation.normalizeAngle(slices_[optimum_index].getCCWEdge() + visible_slices * slice_width * 0.5);
	}

	/**
	 * Maps the angle from the shared origin to a slice index. Example: 20 gives floor(1.78) = 1;
	 * -20 gives -2 + 32 = 30; -5 gives -1 + 32 = 31, then 0 because its magnitude is within half a
	 * slice; -6 stays 31.
	 */
	protected int getSliceContainingPoint(SafeVector2D point) {
		double slice_width = 360.0 / NUM_SLICES;
		double point_direction = (slices_[0].getOrigin().angleToDestination(point));
		int result = (int) Math.floor(point_direction / (slice_width));
		if (point_direction < 0) {
			result += NUM_SLICES;
			if (Math.abs(point_direction) <= (slice_width / 2)) {
				result = 0;
			}
		}
		assert (result < slices_.length);

		return result;
	}

	// get direct left neighbor of given "slice"
	private int getLeftNeighbor(int slice) {
		// Wraps slice 0 to 31.
		int neighbor = slice - 1;
		if (neighbor < 0) {
			neighbor += NUM_SLICES;
		}
		return neighbor;
	}

	// get direct right neighbor of given "slice"
	private int getRightNeighbor(int slice) {
		// Wraps slice 31 to 0.
		int neighbor = slice + 1;
		if (neighbor >= NUM_SLICES) {
			neighbor -= NUM_SLICES;
		}
		return neighbor;
	}

	/**
	 * Runs the relative head-direction calculation and turns the neck only when the current
	 * command container holds no command at index 1.
	 */
	@Override
	public void notifyObserver(int message_type) {
		Command turn_neck = wm_.getImpression().getPlayerCommandContainer().getCommand(
			1);
		 if (turn_neck == null) {
			double dir = getHeadDirection(wm_.getImpression(), game_info_
				.getAbstraction(), wm_.getWorldState().getPlayMode());
			execute_.turnNeck(dir);
		 }
	}

	/**
	 * Concatenates every slice's text, each followed by a space.
	 */
	@Override
	public String toString() {
		String result = "";
		for (int i = 0; i < NUM_SLICES; ++i) {
			result += slices_[i].toString() + " ";
		}
		return result;
	}
}
