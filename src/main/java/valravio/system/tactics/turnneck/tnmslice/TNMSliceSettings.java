package valravio.system.tactics.turnneck.tnmslice;

import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * Tuning parameters for the TNM Slice Algorithm.
 */
public class TNMSliceSettings {
	
	/** Default maximal effect of a slice. */
	public static final double DEFAULT_MAX_WEIGHT = 0.1;
	
	/** Maximal (positive and negative) distance to objects. */
	public static final double MAX_OBJECT_DISTANCE = 50.0;

	/** Distance threshold separating close and far ball handling. */
	private final static double BALL_CLOSE_FAR_THRESHOLD = 3.0;
	
	/** History weight. */
	private double history_weight_ = 0.5;
	
	/** State weight. */
	private double state_weight_ = 3.0;

	/** Area weight. */
	private double area_weight_ = 0.5;
	
	/** Ball Weight. */
	private double ball_weight_ = 4.0;
	
	/** Default Role Weight. */
	private double default_role_weight_ = 1.0;
	
	/** Far distance weight, 0-3 meters. */
	private double weight_3m_ = 0.1;
	
	/** Far distance weight, 3-10 meters. */
	private double weight_10m_ = 1.0;
	
	/** Far distance weight, 10-25 meters. */
	private double weight_25m_ = 0.5; 
	
	/** Far distance weight, 25-40 meters. */
	private double weight_40m_ = 0.0;
	
	/** Far distance weight, more than 40 meters. */
	private double weight_far_ = 0.0;
	
	/** Consider kickable enemy players. */
	private boolean kickable_enemy_ = true;

	/** Consider kickable own players. */
	private boolean kickable_own_ = false;
	
	/** Own team weight for position of teammates (far). */
	private double own_team_weight_ = 2.0;
	
	/** Enemy team weight for position of normal players (far). */
	private double enemy_team_weight_ = 1.0;
	
	/** Enemy team weight for position of their goalkeeper (far). */
	private double enemy_goalie_weight_ = 1.0;
	
	/** Distance to enemy goal that counts as very important. */
	private double enemy_goal_importance_threshold_ = 25.0;
	
	/** Center importance factor of enemy goal. */
	private double enemy_goal_importance_center_weight_ = 10.0;
	
	/** Importance factor at top-left and bottom-left of enemy goal. */
	private double enemy_goal_importance_neighbor_weight_ = 6.0;
	
	private double ball_kickable_importance_factor_ = 10.0;
	
	/** X distance behind the own player until which teammates are not considered as too far behind. */
	private double own_player_not_far_behind_threshold_ = 10.0;
	
	/** Importance factor for teammates forward of the own player. */
	private double own_player_forward_position_factor_ = 4.0;
	
	/** Importance factor for teammates not far behind the own player. */
	private double own_player_not_far_behind_factor_ = 2.0;
	
	/** Importance factor for teammates far behind the own player. */
	private double own_player_too_far_behind_factor_ = 1.0;
	
	/** Ball position/velocity settings. */
	private int find_ball_old_position_reliable_ = 1;
	private int ball_position_reliable_ = 2;
	/**
	 * Field initializers run in declaration order, so this copies the value 2 only because
	 * ball_position_reliable_ is declared above it. Later changes to ball_position_reliable_ do
	 * not carry over.
	 */
	private int ball_velocity_reliable_far_ = this.ball_position_reliable_;
	private int ball_velocity_reliable_close_ = 2;
	
	/** Maximum weight for slice influence. */
	private double max_slice_weight_ = DEFAULT_MAX_WEIGHT;
	
	/** Getter for history weight.
	 * @return History weight. */
	public double getHistoryWeight() {
		return this.history_weight_;
	}
	
	/** Getter for state weight.
	 * @return State weight. */
	public double getStateWeight() {
		return this.state_weight_;
	}
	
	/** Getter for area weight.
	 * @return Area weight. */
	public double getAreaWeight() {
		return this.area_weight_;
	}
	
	/** Getter for ball weight.
	 * @return Ball weight. */
	public double getBallWeight() {
		return this.ball_weight_;
	}
	
	/**
	 * Maps a distance to one of five bands: below 3 (the shared close/far threshold), 3–10, 10–25,
	 * 25–40, and 40 or more. For example, 12 m gives weight_25m_ (0.5 by default). Negative
	 * distances fall into the first band, and NaN fails every test and gets weight_far_.
	 */
	public double getDistanceWeight(final double distance) {
		if (distance < BALL_CLOSE_FAR_THRESHOLD) {
			return this.weight_3m_;
		}
		if (distance < 10.0) {
			return this.weight_10m_;
		}
		if (distance < 25.0) {
			return this.weight_25m_;
		}
		if (distance < 40.0) {
			return this.weight_40m_;
		}
		return this.weight_far_;
	}
	
	public double getOwnTeamWeight() {
		return this.own_team_weight_;
	}
	
	public double getEnemyTeamWeight() {
		return this.enemy_team_weight_;
	}
	
	public double getEnemyGoalieWeight() {
		return this.enemy_goalie_weight_;
	}
	
	public double getDefaultRoleWeight() {
		return this.default_role_weight_;
	}
	
	public boolean kickableEnemy() {
		return this.kickable_enemy_;
	}
	
	public boolean kickableOwn() {
		return this.kickable_own_;
	}

	public double getEnemyGoalImportanceThreshold() {
		return this.enemy_goal_importance_threshold_;
	}
	
	public double getEnemyGoalImportanceCenterWeight() {
		return this.enemy_goal_importance_center_weight_;
	}
	
	public double getEnemyGoalImportanceNeighborWeight() {
		return this.enemy_goal_importance_neighbor_weight_;
	}
	
	/**
	 * The value is stored as given, with no range check.
	 */
	public void setMaxSliceWeight(final double w) {
		this.max_slice_weight_ = w;
	}
	
	public double getMaxSliceWeight() {
		return this.max_slice_weight_;
	}
	
	public double getBallKickableImportanceFactor() {
		return this.ball_kickable_importance_factor_;
	}

	public int getFindBallOldPositionReliable(final int intention) {
		return this.find_ball_old_position_reliable_;
	}

	public int getBallPositionReliable(final double distance) {
		return this.ball_position_reliable_;
	}

	/**
	 * Uses the same 3.0 threshold as the first distance band; a distance of exactly 3 counts as
	 * far.
	 */
	public int getBallVelocityReliable(final double distance) {
		if (distance < BALL_CLOSE_FAR_THRESHOLD) {
			return this.ball_velocity_reliable_close_;
		} else {
			return this.ball_velocity_reliable_far_;
		}
	}
	
	/** Returns weight for a neighbouring slice depending on the object distance. Objects at
	 * MAX_OBJECT_DISTANCE or farther get weight 0.
	 * @param distance Object distance.
	 * @return weight from 1 down to 0, linear in the distance. */
	public double getNeighborSliceImportanceFactor(final double distance) {
		// Example: 20 / 50 = 0.4, giving a weight of 0.6. Negative distances clamp to 1.0, and
		// distances beyond 50 clamp to 0.
		double factor = distance / MAX_OBJECT_DISTANCE;
		if (factor > 1) {
			factor = 1;
		}
		if (factor < 0) {
			factor = 0;
		}
		return 1.0 - factor;
	}
	
	/** Returns importance factor for the description of a teammate player.
	 * @param self Own player.
	 * @param own Other player perceived as own.
	 * @return Factor depending on player relative position. */
	public double getOwnPlayerPositionFactor(final Player self, final Player own) {
		// Only the x coordinates are compared. With self at x = 0, a teammate at -5 gets the
		// not-far-behind factor, and one at -10 or below gets the too-far-behind factor because
		// the test is strict. Equal x counts as not far behind.
		if (own.getPosition().getX() > self.getPosition().getX()) {
			return this.own_player_forward_position_factor_;
		} else if (own.getPosition().getX() > self.getPosition().getX() - this.own_player_not_far_behind_threshold_) {
			return this.own_player_not_far_behind_factor_;
		} else {
			return this.own_player_too_far_behind_factor_;
		}
	}
	
	//////////////////////////////////////////////////////////
	// tune methods
		
	public void tuneGoalie() {
		/** Ball Weight. */
		this.ball_weight_ = 5.0;
		
		/** Far distance weight, 0-3 meters. */
		this.weight_3m_ = 1.0;
		
		/** Far distance weight, 3-10 meters. */
		this.weight_10m_ = 1.0;
		
		/** Far distance weight, 10-25 meters. */
		this.weight_25m_ = 1.0; 
		
		/** Far distance weight, 25-40 meters. */
		this.weight_40m_ = 1.0;
		
		/** Far distance weight, more than 40 meters. */
		this.weight_far_ = 1.0;
		
		/** Consider kickable own and enemy players. */
		this.kickable_own_ = true;
		this.kickable_enemy_ = true;
		
		/** Own team weight for position of teammates (far). */
		this.own_team_weight_ = 1.0;
		
		/** Enemy team weight for position of normal players (far). */
		this.enemy_team_weight_ = 1.0;
		
		/** Enemy team weight for position of their goalkeeper (far). */
		this.enemy_goalie_weight_ = 0.0;
	}

	/**
	 * Sets ball weight to zero and ignores kickable players. Most weight goes to objects 3–25 m
	 * away and to teammates.
	 */
	public void tuneGoalieKickIn() {
		this.ball_weight_ = 0.0;
		
		this.weight_3m_ = 0.1;
		this.weight_10m_ = 5.0;
		this.weight_25m_ = 5.0; 
		this.weight_40m_ = 1.0;
		this.weight_far_ = 0.0;
		
		this.kickable_own_ = false;
		this.kickable_enemy_ = false;
		
		this.own_team_weight_ = 4.0;
		this.enemy_team_weight_ = 1.0;
		this.enemy_goalie_weight_ = 0.0;
	}
	
	/**
	 * Sets every field it touches back to its declared initial value.
	 */
	public void tunePass() {
		this.ball_weight_ = 4.0;
		this.weight_3m_ = 0.1;
		this.weight_10m_ = 1.0;
		this.weight_25m_ = 0.5; 
		this.weight_40m_ = 0.0;
		this.weight_far_ = 0.0;
		this.kickable_own_ = false;
		this.kickable_enemy_ = true;
		this.own_team_weight_ = 2.0;
		this.enemy_team_weight_ = 1.0;
		this.enemy_goalie_weight_ = 1.0;
	}
	
	public void tuneDribble() {
		this.ball_weight_ = 6.0;
		this.weight_3m_ = 5.0;
		this.weight_10m_ = 5.0;
		this.weight_25m_ = 2.0; 
		this.weight_40m_ = 0.0;
		this.weight_far_ = 0.0;
		this.kickable_own_ = false;
		this.kickable_enemy_ = false;
		this.own_team_weight_ = 4.0;
		this.enemy_team_weight_ = 1.0;
		this.enemy_goalie_weight_ = 1.0;
	}
	
	/**
	 * The same as tuneDribble except for a fourfold weight on the enemy goalkeeper.
	 */
	public void tuneDribbleEnemyGoal() {
		this.ball_weight_ = 6.0;
		this.weight_3m_ = 5.0;
		this.weight_10m_ = 5.0;
		this.weight_25m_ = 2.0; 
		this.weight_40m_ = 0.0;
		this.weight_far_ = 0.0;
		this.kickable_own_ = false;
		this.kickable_enemy_ = false;
		this.own_team_weight_ = 4.0;
		this.enemy_team_weight_ = 1.0;
		this.enemy_goalie_weight_ = 4.0;
	}
	
	public void tuneIntercept() {
		// This ball weight is far above any other setting, so the ball dominates the slice choice.
		this.ball_weight_ = 100.0;
		this.weight_3m_ = 0.1;
		this.weight_10m_ = 3.0;
		this.weight_25m_ = 1.0; 
		this.weight_40m_ = 0.0;
		this.weight_far_ = 0.0;
		this.kickable_own_ = false;
		this.kickable_enemy_ = true;
		this.own_team_weight_ = 1.0;
		this.enemy_team_weight_ = 2.0;
		this.enemy_goalie_weight_ = 1.0;
	}
	
	/**
	 * The same as tuneDefault except that the enemy goalkeeper weight is halved.
	 */
	public void tuneStandardSituation() {
		this.ball_weight_ = 4.0;
		
		/** Far distance weight, 0-3 meters. */
		this.weight_3m_ = 0.1;
		
		/** Far distance weight, 3-10 meters. */
		this.weight_10m_ = 2.0;
		
		/** Far distance weight, 10-25 meters. */
		this.weight_25m_ = 0.75; 
		
		/** Far distance weight, 25-40 meters. */
		this.weight_40m_ = 0.25;
		
		/** Far distance weight, more than 40 meters. */
		this.weight_far_ = 0.1;
		
		/** Consider kickable enemy players. */
		this.kickable_enemy_ = true;
		this.kickable_own_ = false;
		
		/** Own team weight for position of teammates (far). */
		this.own_team_weight_ = 1.0;
		
		/** Enemy team weight for position of normal players (far). */
		this.enemy_team_weight_ = 1.0;
		
		/** Enemy team weight for position of their goalkeeper (far). */
		this.enemy_goalie_weight_ = 0.5;
	}

	public void tuneDefault() {
		/** Ball Weight. */
		this.ball_weight_ = 4.0;
		
		/** Far distance weight, 0-3 meters. */
		this.weight_3m_ = 0.1;
		
		/** Far distance weight, 3-10 meters. */
		this.weight_10m_ = 2.0;
		
		/** Far distance weight, 10-25 meters. */
		this.weight_25m_ = 0.75; 
		
		/** Far distance weight, 25-40 meters. */
		this.weight_40m_ = 0.25;
		
		/** Far distance weight, more than 40 meters. */
		this.weight_far_ = 0.1;
		
		/** Consider kickable enemy players. */
		this.kickable_enemy_ = true;
		this.kickable_own_ = false;
		
		/** Own team weight for position of teammates (far). */
		this.own_team_weight_ = 1.0;
		
		/** Enemy team weight for position of normal players (far). */
		this.enemy_team_weight_ = 1.0;
		
		/** Enemy team weight for position of their goalkeeper (far). */
		this.enemy_goalie_weight_ = 1.0;

	}
	
	/**
	 * Zeroes only the fields the tune methods control. History, state, area, default role, max
	 * slice and ball reliability values keep their current values.
	 */
	public void tuneZero() {
		/** Ball Weight. */
		this.ball_weight_ = 0.0;
		
		/** Far distance weight, 0-3 meters. */
		this.weight_3m_ = 0.0;
		
		/** Far distance weight, 3-10 meters. */
		this.weight_10m_ = 0.0;
		
		/** Far distance weight, 10-25 meters. */
		this.weight_25m_ = 0.0; 
		
		/** Far distance weight, 25-40 meters. */
		this.weight_40m_ = 0.0;
		
		/** Far distance weight, more than 40 meters. */
		this.weight_far_ = 0.0;
		
		/** Consider kickable enemy players. */
		this.kickable_enemy_ = false;
		this.kickable_own_ = false;
		
		/** Own team weight for position of teammates (far). */
		this.own_team_weight_ = 0.0;
		
		/** Enemy team weight for position of normal players (far). */
		this.enemy_team_weight_ = 0.0;
		
		/** Enemy team weight for position of their goalkeeper (far). */
		this.enemy_goalie_weight_ = 0.0;

	}
	
	public void tuneAutoGoalie(final int intention, final PlayMode playmode, final TNMSlicePreferences pref) {
		// Preferences are cleared before tuning, so importances set on an earlier call do not
		// persist. Kick-ins and goal kicks for either side use the kick-in tuning; every other
		// play mode uses tuneGoalie.
		pref.reset(0.0);
		if (playmode.isKickInOwn() || playmode.isKickInEnemy() || playmode.isGoalKickOwn() || playmode.isGoalKickEnemy()) {
			this.tuneGoalieKickIn();
		} else {
			this.tuneGoalie();
		}
	}
	
	public void tuneAutoPlayer(final int intention, final PlayMode playmode, final TNMSlicePreferences pref) {
		// Non-play-on modes are tested first, so the intention only selects a tuning during play-on.
		pref.reset(0.0);
		if (!playmode.isPlayOn()) {
			this.tuneStandardSituation();
		} else if (intention == 1 || intention == 2 || intention == 54) {
			pref.setImportance(0, 5.0);	// abs_id = 0 means own
			this.tuneIntercept();
		} else if (intention > 14 && intention <= 25) {
			// Intentions 15..25 map to abstractions -1..-11. For example, 17 gives -3. The pass
			// ranges below use the same offset scheme.
			int abstraction = -(intention - 14);
			pref.setImportance(abstraction, 5.0);
			this.tuneDefault();
		} else if (intention > 26 && intention <= 37) {
			int abstraction = -(intention - 26);
			pref.setImportance(abstraction, 5.0);
			this.tunePass();
		} else if (intention > 50 && intention <= 61) {
			int abstraction = -(intention - 50);
			pref.setImportance(abstraction, 5.0);
			this.tunePass();
		} else if (intention > 38 && intention <= 49) {
			int abstraction = -(intention - 38);
			pref.setImportance(abstraction, 5.0);
			this.tunePass();
		} else if (intention == 54) {
			this.tuneIntercept();
		} else {
			this.tuneDefault();
		}
	}

}
