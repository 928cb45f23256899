package valravio.system.worldmodel;

import java.io.Serializable;

/**
 * The server can launch various PlayModes.<br>
 * Some of them are only used internally in the simulator, and
 * in the log files.<br>
 * This holds the current PlayMode, the previous PlayMode, the cycle of the
 * last change and the own side, and offers tests that are important for
 * tactical decisions, like which team can kick or if there is an imminent
 * freekick that needs special tactical considerations.
 *
 */

public  class PlayMode implements Serializable {

	/**
	 * unique identifier required by interface Serializable
	 */
	private static final long	serialVersionUID		= -7090770065875348504L;

	// some defines used by this class

	public static final int		LEFT					= 0;

	/**
	 * LEFT and RIGHT double as offsets: every per-side test adds the side to the _LEFT constant,
	 * so each _RIGHT constant must stay exactly one above its _LEFT partner.
	 */
	public static final int		RIGHT					= 1;

	/**
	 * Not returned by getPlayModeFromString; unparsed strings map to UNKNOWN instead.
	 */
	public static final int		INCORRECT_PLAY_MODE		= -1;
	
	/**
	 * The values are chained by +1, so inserting a constant shifts every later value; anything
	 * that stores or exchanges these numbers then disagrees.
	 */
	public static final int		PLAY_ON					= 0;

	public static final int		TIME_OVER				= PLAY_ON + 1;

	public static final int		BEFORE_KICK_OFF			= TIME_OVER + 1;

	public static final int		TIME_EXTENDED			= BEFORE_KICK_OFF + 1;

	/**
	 * KICK_OFF_LEFT is 4, so KICK_OFF_LEFT + RIGHT gives 5, which is KICK_OFF_RIGHT.
	 */
	public static final int		KICK_OFF_LEFT			= TIME_EXTENDED + 1;

	public static final int		KICK_OFF_RIGHT			= KICK_OFF_LEFT + 1;

	public static final int		KICK_IN_LEFT			= KICK_OFF_RIGHT + 1;

	public static final int		KICK_IN_RIGHT			= KICK_IN_LEFT + 1;

	public static final int		FREE_KICK_LEFT			= KICK_IN_RIGHT + 1;

	public static final int		FREE_KICK_RIGHT			= FREE_KICK_LEFT + 1;

	public static final int		FOUL_LEFT				= FREE_KICK_RIGHT + 1;

	public static final int		FOUL_RIGHT				= FOUL_LEFT + 1;

	public static final int		CORNER_KICK_LEFT		= FOUL_RIGHT + 1;

	public static final int		CORNER_KICK_RIGHT		= CORNER_KICK_LEFT + 1;

	/**
	 * Has no side; the sided variants are GOALIE_CATCH_BALL_LEFT and GOALIE_CATCH_BALL_RIGHT
	 * further down.
	 */
	public static final int		GOALIE_CATCH_BALL		= CORNER_KICK_RIGHT + 1;

	public static final int		GOAL_KICK_LEFT			= GOALIE_CATCH_BALL + 1;

	public static final int		GOAL_KICK_RIGHT			= GOAL_KICK_LEFT + 1;

	public static final int		GOAL_LEFT				= GOAL_KICK_RIGHT + 1;

	public static final int		GOAL_RIGHT				= GOAL_LEFT + 1;

	public static final int		DROP_BALL				= GOAL_RIGHT + 1;

	public static final int		OFFSIDE_LEFT			= DROP_BALL + 1;

	public static final int		OFFSIDE_RIGHT			= OFFSIDE_LEFT + 1;

	public static final int		CATCH_FAULT_LEFT		= OFFSIDE_RIGHT + 1;

	public static final int		CATCH_FAULT_RIGHT		= CATCH_FAULT_LEFT + 1;

	public static final int		BACK_PASS_LEFT			= CATCH_FAULT_RIGHT + 1;

	public static final int		BACK_PASS_RIGHT			= BACK_PASS_LEFT + 1;

	public static final int		INDIRECT_FREE_KICK_LEFT	= BACK_PASS_RIGHT + 1;

	public static final int		INDIRECT_FREE_KICK_RIGHT= INDIRECT_FREE_KICK_LEFT + 1;

	/**
	 * A single value between the sided pairs; the pairs after it still start on a _LEFT value, so
	 * LEFT + side keeps working.
	 */
	public static final int		CORNER_KICK_OTHER		= INDIRECT_FREE_KICK_RIGHT + 1;
	
	public static final int		PENALTY_SETUP_LEFT		= CORNER_KICK_OTHER + 1;

	public static final int		PENALTY_SETUP_RIGHT		= PENALTY_SETUP_LEFT + 1;

	public static final int		PENALTY_READY_LEFT		= PENALTY_SETUP_RIGHT + 1;

	public static final int		PENALTY_READY_RIGHT		= PENALTY_READY_LEFT + 1;

	public static final int		PENALTY_MISS_LEFT		= PENALTY_READY_RIGHT + 1;

	public static final int		PENALTY_MISS_RIGHT		= PENALTY_MISS_LEFT + 1;

	public static final int		PENALTY_SCORE_LEFT		= PENALTY_MISS_RIGHT + 1;

	public static final int		PENALTY_SCORE_RIGHT		= PENALTY_SCORE_LEFT + 1;
	
	public static final int		PENALTY_WINNER_LEFT		= PENALTY_SCORE_RIGHT + 1;

	/**
	 * Equal to PENALTY_WINNER_LEFT, not one above it, so the two cannot be told apart and
	 * PENALTY_TAKEN_LEFT follows directly after.
	 */
	public static final int		PENALTY_WINNER_RIGHT	= PENALTY_WINNER_LEFT;
	
	public static final int		PENALTY_TAKEN_LEFT		= PENALTY_WINNER_RIGHT + 1;

	public static final int		PENALTY_TAKEN_RIGHT		= PENALTY_TAKEN_LEFT + 1;
	
	/**
	 * Only read as the previous mode in the goalie-catch free kick tests; getPlayModeFromString
	 * never produces it.
	 */
	public static final int 	GOALIE_CATCH_BALL_LEFT = PENALTY_TAKEN_RIGHT + 1;
	
	public static final int 	GOALIE_CATCH_BALL_RIGHT = GOALIE_CATCH_BALL_LEFT + 1;

	// used ONLY internal in the simulator, NO rcg or rcl entry
	public static final int		HALF_TIME				= GOALIE_CATCH_BALL_RIGHT + 1;

	/**
	 * Like HALF_TIME, not produced by getPlayModeFromString.
	 */
	public static final int		TIME_UP					= HALF_TIME + 1;
	
	public static final int		TIME_UP_WITHOUT_A_TEAM = TIME_UP + 1;

	public static final int		PENALTY_FAULT_LEFT		= TIME_UP_WITHOUT_A_TEAM + 1;

	public static final int		PENALTY_FAULT_RIGHT		= PENALTY_FAULT_LEFT + 1;
	
	public static final int	FREE_KICK_FAULT_LEFT = PENALTY_FAULT_RIGHT + 1;

	public static final int	FREE_KICK_FAULT_RIGHT = FREE_KICK_FAULT_LEFT + 1;
	
	public static final int PENALTY_ONFIELD_LEFT =	FREE_KICK_FAULT_RIGHT + 1;
	
	public static final int PENALTY_ONFIELD_RIGHT =	PENALTY_ONFIELD_LEFT + 1;
	
	public static final int PENALTY_FOUL_LEFT = PENALTY_ONFIELD_RIGHT + 1;
	
	public static final int PENALTY_FOUL_RIGHT = PENALTY_FOUL_LEFT  + 1;
	
	public static final int FOUL_CHARGE_LEFT = PENALTY_FOUL_RIGHT + 1;
	
	public static final int FOUL_CHARGE_RIGHT = FOUL_CHARGE_LEFT + 1;
	
	public static final int YELLOW_CARD = FOUL_CHARGE_RIGHT + 1;
	
	public static final int RED_CARD = YELLOW_CARD + 1;
	
	/**
	 * Returned by getPlayModeFromString for any string it does not recognise; toString prints it
	 * as "unknown".
	 */
	public static final int UNKNOWN = RED_CARD + 1;
	

	// Strings to represent PlayModes as usually sent by the server
	private static final String	PLAY_ON_STRING					= "play_on";

	private static final String	TIME_OVER_STRING				= "time_over";

	private static final String	BEFORE_KICK_OFF_STRING			= "before_kick_off";

	private static final String	TIME_EXTENDED_STRING			= "time_extended";

	private static final String	KICK_OFF_LEFT_STRING			= "kick_off_l";

	private static final String	KICK_OFF_RIGHT_STRING			= "kick_off_r";

	private static final String	KICK_IN_LEFT_STRING				= "kick_in_l";

	private static final String	KICK_IN_RIGHT_STRING			= "kick_in_r";

	private static final String	FREE_KICK_LEFT_STRING			= "free_kick_l";

	private static final String	FREE_KICK_RIGHT_STRING			= "free_kick_r";

	private static final String	FOUL_LEFT_STRING				= "foul_l";

	private static final String	FOUL_RIGHT_STRING				= "foul_r";

	private static final String	CORNER_KICK_LEFT_STRING			= "corner_kick_l";

	private static final String	CORNER_KICK_RIGHT_STRING		= "corner_kick_r";

	private static final String	GOALIE_CATCH_BALL_STRING		= "goalie_catch_ball";

	private static final String	GOAL_KICK_LEFT_STRING			= "goal_kick_l";

	private static final String	GOAL_KICK_RIGHT_STRING			= "goal_kick_r";

	private static final String	GOAL_LEFT_STRING				= "goal_l";

	private static final String	GOAL_RIGHT_STRING				= "goal_r";

	private static final String	DROP_BALL_STRING				= "drop_ball";

	private static final String	OFFSIDE_LEFT_STRING				= "offside_l";

	private static final String	OFFSIDE_RIGHT_STRING			= "offside_r";

	private static final String FREE_KICK_FAULT_LEFT_STRING = "free_kick_fault_l";
	
	private static final String FREE_KICK_FAULT_RIGHT_STRING = "free_kick_fault_r";
	
	private static final String CATCH_FAULT_LEFT_STRING		= "catch_fault_l";
	
	private static final String CATCH_FAULT_RIGHT_STRING		= "catch_fault_r";

	private static final String INDIRECT_FREE_KICK_LEFT_STRING = "indirect_free_kick_l";
	
	private static final String INDIRECT_FREE_KICK_RIGHT_STRING = "indirect_free_kick_r";
	
	private static final String	BACK_PASS_LEFT_STRING			= "back_pass_l";

	private static final String	BACK_PASS_RIGHT_STRING			= "back_pass_r";

	private static final String FOUL_CHARGE_LEFT_STRING			= "foul_charge_l";
	
	private static final String FOUL_CHARGE_RIGHT_STRING		= "foul_charge_r";
	
	
	/**
	 * current PlayMode
	 */
	private int					play_mode_;

	/**
	 * last PlayMode
	 */
	private int					last_play_mode_;

	/**
	 * cycle of last PlayMode change
	 */
	private int					cycle_of_play_mode_change_;

	/**
	 * own side (LEFT or RIGHT)
	 */
	private int					side_;

	/**
	 * PlayMode constructor
	 * 
	 * @param play_mode
	 *            play mode as defined by this class
	 * @param side
	 *            own side (LEFT or RIGHT)
	 */
	public PlayMode( int play_mode, int side ) {
		// last_play_mode_ and cycle_of_play_mode_change_ start at 0 until the first setPlayMode; 0
		// is also PLAY_ON, so a freshly built instance reports PLAY_ON as the previous mode.
		this.play_mode_ = play_mode;
		this.side_ = side;
	}

	/**
	 * write known information into another instance of PlayMode
	 * 
	 * @param other
	 *            reference to the passed PlayMode instance to write into
	 */
	public void writeInto( PlayMode other ) {
		// Copies all four fields, including the previous mode, so the goalie-catch free kick tests
		// give the same answer on the copy.
		other.play_mode_ = this.play_mode_;
		other.last_play_mode_ = this.last_play_mode_;
		other.cycle_of_play_mode_change_ = this.cycle_of_play_mode_change_;
		other.side_ = this.side_;
	}

	/**
	 * general getter for PlayMode
	 * 
	 * @return the current play mode
	 */
	public int getPlayMode() {
		return play_mode_;
	}

	/**
	 * simple test for current PlayMode
	 * 
	 * @return true if current PlayMode is PLAY_ON, otherwise false
	 */
	public boolean isPlayOn() {
		return ( play_mode_ == PlayMode.PLAY_ON );
	}

	/**
	 * simple test for current PlayMode
	 * 
	 * @return true if current PlayMode is DROP_BALL, otherwise false
	 * @see isPlayOn()
	 */
	public boolean isDropBall() {
		return ( play_mode_ == PlayMode.DROP_BALL );
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is before kickoff (including after a
	 *         goal), otherwise false
	 */
	public boolean isBeforeKickOff() {
		// The goal modes count as before kickoff because play restarts with a kickoff after a
		// goal.
		return ( play_mode_ == PlayMode.BEFORE_KICK_OFF
				|| play_mode_ == PlayMode.GOAL_LEFT || play_mode_ == PlayMode.GOAL_RIGHT );
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if own team has done a FREE_KICK_FAULT_LEFT or
	 *         FREE_KICK_FAULT_RIGHT, otherwise false
	 */
	public boolean isFreeKickFaultOwn() {
		// With side_ RIGHT (1) this compares against FREE_KICK_FAULT_RIGHT.
		return play_mode_ == PlayMode.FREE_KICK_FAULT_LEFT + side_;
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if enemy team has done a FREE_KICK_FAULT_LEFT or
	 *         FREE_KICK_FAULT_RIGHT, otherwise false
	 */
	public boolean isFreeKickFaultEnemy() {
		return play_mode_ == PlayMode.FREE_KICK_FAULT_LEFT + this.getEnemySide();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if own team has done a FOUL_LEFT or FOUL_RIGHT (or a
	 *         FOUL_CHARGE_LEFT or FOUL_CHARGE_RIGHT), otherwise false
	 */
	public boolean isFoulOwn() {
		// The plain foul and the charge foul are separate constants, so both have to be checked.
		return play_mode_ == PlayMode.FOUL_LEFT + side_
				|| play_mode_ == PlayMode.FOUL_CHARGE_LEFT + side_;
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if enemy team has done a FOUL_LEFT or FOUL_RIGHT (or a
	 *         FOUL_CHARGE_LEFT or FOUL_CHARGE_RIGHT), otherwise false
	 */
	public boolean isFoulEnemy() {
		return play_mode_ == PlayMode.FOUL_LEFT + this.getEnemySide()
				|| play_mode_ == PlayMode.FOUL_CHARGE_LEFT + this.getEnemySide();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if this team has done a CATCH_FAULT_LEFT or
	 *         CATCH_FAULT_RIGHT, otherwise false
	 */
	public boolean isCatchFaultOwn() {
		return play_mode_ == PlayMode.CATCH_FAULT_LEFT + side_;
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if enemy team has done a CATCH_FAULT_LEFT or
	 *         CATCH_FAULT_RIGHT, otherwise false
	 */
	public boolean isCatchFaultEnemy() {
		return play_mode_ == PlayMode.CATCH_FAULT_LEFT + this.getEnemySide();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is GOALIE_CATCH_BALL, otherwise false
	 */
	public boolean isGoalieCatchBall() {
		return play_mode_ == PlayMode.GOALIE_CATCH_BALL;
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is free kick for this team after enemy
	 *         team has done a FREE_KICK_FAULT_LEFT or FREE_KICK_FAULT_RIGHT, 
	 *         FOUL_LEFT or FOUL_RIGHT, CATCH_FAULT_LEFT or CATCH_FAULT_RIGHT,
	 *         BACK_PASS_LEFT or BACK_PASS_RIGHT or
	 *         OFFSIDE_LEFT or OFFSIDE_RIGHT, otherwise false
	 */
	public boolean isBeforeFreeKickOwn() {
		// Each named fault of the enemy gives this team the free kick. Free kick faults, fouls and
		// catch faults only reach here when the server sends their strings; offside and back pass
		// likewise.
		return this.isOffsideEnemy() || this.isFreeKickFaultEnemy() 
				|| this.isFoulEnemy() || this.isBackPassEnemy()
				|| this.isCatchFaultEnemy();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is free kick for enemy team after this team has done a 
	 * FREE_KICK_FAULT_LEFT or FREE_KICK_FAULT_RIGHT, a foul, a CATCH_FAULT_LEFT or CATCH_FAULT_RIGHT,
	 * a breach of BackPassRule or an offside, otherwise false
	 */
	public boolean isBeforeFreeKickEnemy() {
		// The mirror of isBeforeFreeKickOwn: faults by this team hand the free kick to the enemy.
		return this.isOffsideOwn() || this.isFreeKickFaultOwn() || this.isFoulOwn()
				|| this.isBackPassOwn() || this.isCatchFaultOwn();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is free kick for some team after a free kick fault,
	 * a foul, a catch fault, a breach of BackPassRule or an offside, otherwise false
	 */
	public boolean isBeforeFreeKick() {
		return isBeforeFreeKickOwn() || isBeforeFreeKickEnemy();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is standard kick (KickIn, Corner, FreeKick, Kickoff,
	 * GoalKick, IndirectFreeKick) for this team, otherwise
	 *         false
	 * @see isPlayOn()
	 */
	public boolean isStandardKickOwn() {
		return this.isKickInOwn() || this.isCornerKickOwn()
				|| this.isFreeKickOwn() || this.isKickOffOwn()
				|| this.isGoalKickOwn() || this.isIndirectFreeKickOwn();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is standard kick (KickIn, Corner, FreeKick, Kickoff,
	 * GoalKick, IndirectFreeKick) for enemy team, otherwise
	 *         false
	 * @see isPlayOn()
	 */
	public boolean isStandardKickEnemy() {
		return this.isKickInEnemy() || this.isCornerKickEnemy()
				|| this.isFreeKickEnemy() || this.isKickOffEnemy() 
				|| this.isGoalKickEnemy() || this.isIndirectFreeKickEnemy();
	}

	/**
	 * True only for an own free kick whose previous mode was the own sided goalie catch;
	 * setPlayMode must run once per change so last_play_mode_ holds the mode just left.
	 */
	public boolean isFreeKickOwnAfterGoalieCatch() {
		return this.isFreeKickOwn() && this.last_play_mode_ == PlayMode.GOALIE_CATCH_BALL_LEFT + side_ ;
	}
	
	/**
	 * The enemy counterpart: an enemy free kick right after the enemy goalie's sided catch.
	 */
	public boolean isFreeKickEnemyAfterGoalieCatch() {
		return this.isFreeKickEnemy() && this.last_play_mode_ == PlayMode.GOALIE_CATCH_BALL_LEFT + this.getEnemySide();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is one of the standard kicks (Corner,
	 * KickIn, FreeKick, KickOff, GoalKick, IndirectFreeKick), otherwise false
	 * @see isPlayOn()
	 */
	public boolean isStandardKick() {
		return this.isStandardKickOwn() || this.isStandardKickEnemy();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is GoalKick, false otherwise
	 * @see isPlayOn()
	 */
	public boolean isGoalKick() {
		return this.isGoalKickOwn() || this.isGoalKickEnemy();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode a situation when the ball is placed on a dead ball spot
	 * and is not advanced, otherwise false
	 * @see isPlayOn()
	 */
	public boolean isStoppedBallSituation() {
		// Goal kicks are excluded; time-stopped modes before a kickoff or free kick are included.
		return this.isTimeStopped() || (this.isStandardKick() && !this.isGoalKick());
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is kick off for own team
	 * @see isPlayOn()
	 */
	public boolean isKickOffOwn() {
		return play_mode_ == PlayMode.KICK_OFF_LEFT + side_;
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is kick off for enemy team
	 * @see isPlayOn()
	 */
	public boolean isKickOffEnemy() {
		return play_mode_ == PlayMode.KICK_OFF_LEFT + this.getEnemySide();
	}

	public boolean isBackPassOwn() {
		return play_mode_ == PlayMode.BACK_PASS_LEFT + side_;
	}
	
	public boolean isBackPassEnemy() {
		return play_mode_ == PlayMode.BACK_PASS_LEFT + this.getEnemySide();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is kick off for some team,
	 * otherwise false
	 * @see isPlayOn()
	 */
	public boolean isKickOff() {
		return this.isKickOffOwn() || this.isKickOffEnemy();
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is goal kick for this team
	 * @see isPlayOn()
	 */
	public boolean isGoalKickOwn() {
		return play_mode_ == PlayMode.GOAL_KICK_LEFT + side_;
	}
	
	/** test for current PlayMode
	 * 
	 * @return true if current PlayMode is goal kick for enemy team
	 * @see isPlayOn()
	 */
	public boolean isGoalKickEnemy() {
		return play_mode_ == PlayMode.GOAL_KICK_LEFT + this.getEnemySide();
	}
	
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is free kick for this team
	 * @see isPlayOn()
	 */
	public boolean isFreeKickOwn() {
		return play_mode_ == PlayMode.FREE_KICK_LEFT + side_;
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is free kick for enemy team
	 * @see isPlayOn()
	 */
	public boolean isFreeKickEnemy() {
		return play_mode_ == PlayMode.FREE_KICK_LEFT + getEnemySide();
	}

	/** test for current PlayMode
	 * 
	 * @return true if current PlayMode is indirect free kick for this team
	 * @see isPlayOn()
	 */
	public boolean isIndirectFreeKickOwn() {
		return play_mode_ == PlayMode.INDIRECT_FREE_KICK_LEFT + side_;
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is indirect free kick for enemy team
	 * @see isPlayOn()
	 */
	public boolean isIndirectFreeKickEnemy() {
		return play_mode_ == PlayMode.INDIRECT_FREE_KICK_LEFT + this.getEnemySide();
	}
	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is corner kick for this team
	 * @see isPlayOn()
	 */
	public boolean isCornerKickOwn() {
		return play_mode_ == PlayMode.CORNER_KICK_LEFT + side_;
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is corner kick for enemy team
	 * @see isPlayOn()
	 */
	public boolean isCornerKickEnemy() {
		return play_mode_ == PlayMode.CORNER_KICK_LEFT + this.getEnemySide();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is kick in for this team
	 * @see isPlayOn()
	 */
	public boolean isKickInOwn() {
		return play_mode_ == PlayMode.KICK_IN_LEFT + side_;
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is kick in for enemy team
	 * @see isPlayOn()
	 */
	public boolean isKickInEnemy() {
		return play_mode_ == PlayMode.KICK_IN_LEFT + this.getEnemySide();
	}

	/**
	 * test for current PlayMode
	 * 
	 * @return true if current PlayMode is offside for this team
	 * @see isPlayOn()
	 */
	public boolean isOffsideOwn() {
		return play_mode_ == PlayMode.OFFSIDE_LEFT + side_;
	}
	
	/**test for current PlayMode
	 * 
	 * @return true if current PlayMode is offside for enemy team
	 * @see isPlayOn()
	 */
	public boolean isOffsideEnemy() {
		return play_mode_ == PlayMode.OFFSIDE_LEFT + this.getEnemySide();
	}
	
	/**
	 * The onfield modes are tested per fixed side because they are not relative to the own side.
	 */
	public boolean isPenaltyOnfieldLeft() {
		return play_mode_ == PlayMode.PENALTY_ONFIELD_LEFT;
	}

	public boolean isPenaltyOnfieldRight() {
		return play_mode_ == PlayMode.PENALTY_ONFIELD_RIGHT;
	}
	
	
	public boolean isPenaltySetupOwn() {
		return play_mode_ == PlayMode.PENALTY_SETUP_LEFT + side_;
	}

	public boolean isPenaltySetupEnemy() {
		return play_mode_ == PlayMode.PENALTY_SETUP_LEFT + this.getEnemySide();
	}
	
	public boolean isPenaltyReadyOwn() {
		return play_mode_ == PlayMode.PENALTY_READY_LEFT + side_;
	}

	public boolean isPenaltyReadyEnemy() {
		return play_mode_ == PlayMode.PENALTY_READY_LEFT + this.getEnemySide();
	}
	
	public boolean isPenaltyTakenOwn() {
		return play_mode_ == PlayMode.PENALTY_TAKEN_LEFT + side_;
	}

	public boolean isPenaltyTakenEnemy() {
		return play_mode_ == PlayMode.PENALTY_TAKEN_LEFT + this.getEnemySide();
	}
	
	public boolean isPenaltyScoredOwn() {
		return play_mode_ == PlayMode.PENALTY_SCORE_LEFT + side_;
	}

	public boolean isPenaltyScoredEnemy() {
		return play_mode_ == PlayMode.PENALTY_SCORE_LEFT + this.getEnemySide();
	}
	
	public boolean isPenaltyMissedOwn() {
		return play_mode_ == PlayMode.PENALTY_MISS_LEFT + side_;
	}

	public boolean isPenaltyMissedEnemy() {
		return play_mode_ == PlayMode.PENALTY_MISS_LEFT + this.getEnemySide();
	}
	
	public boolean isFoulChargedOwn() {
		return play_mode_ == PlayMode.FOUL_CHARGE_LEFT + side_;
	}

	public boolean isFoulChargedEnemy() {
		return play_mode_ == PlayMode.FOUL_CHARGE_LEFT + this.getEnemySide();
	}
	
	public boolean isGoalOwn() {
		return play_mode_ == PlayMode.GOAL_LEFT + side_;
	}

	public boolean isGoalEnemy() {
		return play_mode_ == PlayMode.GOAL_LEFT + this.getEnemySide();
	}

	/**
	 * Includes both onfield modes on either side; winner, fault and foul penalty modes are not
	 * counted.
	 */
	public boolean isPenalty() {
		return isPenaltySetupOwn() || isPenaltySetupEnemy()
				|| isPenaltyReadyOwn() || isPenaltyReadyEnemy()
				|| isPenaltyTakenOwn() || isPenaltyTakenEnemy()
				|| isPenaltyScoredOwn() || isPenaltyScoredEnemy()
				|| isPenaltyMissedOwn() || isPenaltyMissedEnemy()
				|| isPenaltyOnfieldLeft() || isPenaltyOnfieldRight();
	}
	
	/**
	 * Covers before kickoff, goals and the pending free kick faults, but not standard kicks such
	 * as kick ins or corners.
	 */
	public boolean isTimeStopped() {
		return this.isBeforeKickOff() || this.isBeforeFreeKick();
	}

	public boolean isTimeOver() {
		return play_mode_ == PlayMode.TIME_OVER;
	}
	
	/**
	 * String representation of current PlayMode
	 * 
	 * @return a fixed string representing the current PlayMode
	 */
	public String toString() {
		// Only modes that have a server string are named; internal, penalty and sided goalie catch
		// modes all print "unknown".
		switch (play_mode_) {
		case PlayMode.PLAY_ON:
			return PLAY_ON_STRING;
		case PlayMode.TIME_OVER:
			return TIME_OVER_STRING;
		case PlayMode.BEFORE_KICK_OFF:
			return BEFORE_KICK_OFF_STRING;
		case PlayMode.TIME_EXTENDED:
			return TIME_EXTENDED_STRING;
		case PlayMode.KICK_OFF_LEFT:
			return KICK_OFF_LEFT_STRING;
		case PlayMode.KICK_OFF_RIGHT:
			return KICK_OFF_RIGHT_STRING;
		case PlayMode.KICK_IN_LEFT:
			return KICK_IN_LEFT_STRING;
		case PlayMode.KICK_IN_RIGHT:
			return KICK_IN_RIGHT_STRING;
		case PlayMode.FREE_KICK_LEFT:
			return FREE_KICK_LEFT_STRING;
		case PlayMode.FREE_KICK_RIGHT:
			return FREE_KICK_RIGHT_STRING;
		case PlayMode.FOUL_LEFT:
			return FOUL_LEFT_STRING;
		case PlayMode.FOUL_RIGHT:
			return FOUL_RIGHT_STRING;
		case PlayMode.CORNER_KICK_LEFT:
			return CORNER_KICK_LEFT_STRING;
		case PlayMode.CORNER_KICK_RIGHT:
			return CORNER_KICK_RIGHT_STRING;
		case PlayMode.GOALIE_CATCH_BALL:
			return GOALIE_CATCH_BALL_STRING;
		case PlayMode.GOAL_KICK_LEFT:
			return GOAL_KICK_LEFT_STRING;
		case PlayMode.GOAL_KICK_RIGHT:
			return GOAL_KICK_RIGHT_STRING;
		case PlayMode.GOAL_LEFT:
			return GOAL_LEFT_STRING;
		case PlayMode.GOAL_RIGHT:
			return GOAL_RIGHT_STRING;
		case PlayMode.DROP_BALL:
			return DROP_BALL_STRING;
		case PlayMode.OFFSIDE_LEFT:
			return OFFSIDE_LEFT_STRING;
		case PlayMode.OFFSIDE_RIGHT:
			return OFFSIDE_RIGHT_STRING;
		case PlayMode.CATCH_FAULT_LEFT:
			return CATCH_FAULT_LEFT_STRING;
		case PlayMode.CATCH_FAULT_RIGHT:
			return CATCH_FAULT_RIGHT_STRING;
		case PlayMode.INDIRECT_FREE_KICK_LEFT:
			return INDIRECT_FREE_KICK_LEFT_STRING;
		case PlayMode.INDIRECT_FREE_KICK_RIGHT:
			return INDIRECT_FREE_KICK_RIGHT_STRING;
		case PlayMode.BACK_PASS_LEFT:
			return BACK_PASS_LEFT_STRING;
		case PlayMode.BACK_PASS_RIGHT:
			return BACK_PASS_RIGHT_STRING;
		case PlayMode.FOUL_CHARGE_LEFT:
			return FOUL_CHARGE_LEFT_STRING;
		case PlayMode.FOUL_CHARGE_RIGHT:
			return FOUL_CHARGE_RIGHT_STRING;
		default:
			return "unknown";

		}
	}

	/**
	 * Matching is exact except for goals; a null argument throws NullPointerException.
	 */
	public static int getPlayModeFromString(String play_mode) {
		if (play_mode.equals(PLAY_ON_STRING))
			return PlayMode.PLAY_ON;
		if (play_mode.equals(TIME_OVER_STRING))
			return TIME_OVER;
		if (play_mode.equals(BEFORE_KICK_OFF_STRING))
			return PlayMode.BEFORE_KICK_OFF;
		if (play_mode.equals(TIME_EXTENDED_STRING))
			return PlayMode.TIME_EXTENDED;
		if (play_mode.equals(KICK_OFF_LEFT_STRING))
			return PlayMode.KICK_OFF_LEFT;
		if (play_mode.equals(KICK_OFF_RIGHT_STRING))
			return PlayMode.KICK_OFF_RIGHT;
		if (play_mode.equals(KICK_IN_LEFT_STRING))
			return PlayMode.KICK_IN_LEFT;
		if (play_mode.equals(KICK_IN_RIGHT_STRING))
			return PlayMode.KICK_IN_RIGHT;
		if (play_mode.equals(FREE_KICK_LEFT_STRING))
			return PlayMode.FREE_KICK_LEFT;
		if (play_mode.equals(FREE_KICK_RIGHT_STRING))
			return PlayMode.FREE_KICK_RIGHT;
		if (play_mode.equals(FOUL_LEFT_STRING))
			return PlayMode.FOUL_LEFT;
		if (play_mode.equals(FOUL_RIGHT_STRING))
			return PlayMode.FOUL_RIGHT;
		if (play_mode.equals(CORNER_KICK_LEFT_STRING))
			return PlayMode.CORNER_KICK_LEFT;
		if (play_mode.equals(CORNER_KICK_RIGHT_STRING))
			return PlayMode.CORNER_KICK_RIGHT;
		if (play_mode.equals(GOALIE_CATCH_BALL_STRING))
			return PlayMode.GOALIE_CATCH_BALL;
		if (play_mode.equals(GOAL_KICK_LEFT_STRING))
			return PlayMode.GOAL_KICK_LEFT;
		if (play_mode.equals(GOAL_KICK_RIGHT_STRING))
			return PlayMode.GOAL_KICK_RIGHT;
		// Uses startsWith so goal messages with a suffix after "goal_l" or "goal_r" still match;
		// "goal_kick_l" is tested earlier and does not begin with "goal_l", so the order is safe.
		if (play_mode.startsWith(GOAL_LEFT_STRING))
			return PlayMode.GOAL_LEFT;
		if (play_mode.startsWith(GOAL_RIGHT_STRING))
			return PlayMode.GOAL_RIGHT;
		if (play_mode.equals(DROP_BALL_STRING))
			return PlayMode.DROP_BALL;
		if (play_mode.equals(OFFSIDE_LEFT_STRING))
			return PlayMode.OFFSIDE_LEFT;
		if (play_mode.equals(OFFSIDE_RIGHT_STRING))
			return PlayMode.OFFSIDE_RIGHT;
		if (play_mode.equals(FREE_KICK_FAULT_LEFT_STRING))
			return PlayMode.FREE_KICK_FAULT_LEFT;
		if (play_mode.equals(FREE_KICK_FAULT_RIGHT_STRING))
			return PlayMode.FREE_KICK_FAULT_RIGHT;
		if (play_mode.equals(CATCH_FAULT_LEFT_STRING))
			return PlayMode.CATCH_FAULT_LEFT;
		if (play_mode.equals(CATCH_FAULT_RIGHT_STRING))
			return PlayMode.CATCH_FAULT_RIGHT;
		if (play_mode.equals(INDIRECT_FREE_KICK_LEFT_STRING))
			return PlayMode.INDIRECT_FREE_KICK_LEFT;
		if (play_mode.equals(INDIRECT_FREE_KICK_RIGHT_STRING))
			return PlayMode.INDIRECT_FREE_KICK_RIGHT;
		if (play_mode.equals(BACK_PASS_LEFT_STRING))
			return PlayMode.BACK_PASS_LEFT;
		if (play_mode.equals(BACK_PASS_RIGHT_STRING))
			return PlayMode.BACK_PASS_RIGHT;
		if (play_mode.equals(FOUL_CHARGE_LEFT_STRING))
			return PlayMode.FOUL_CHARGE_LEFT;
		if (play_mode.equals(FOUL_CHARGE_RIGHT_STRING))
			return PlayMode.FOUL_CHARGE_RIGHT;
		else
			return PlayMode.UNKNOWN;
	}

	/**
	 * sets the current PlayMode and remembers the previous one
	 * 
	 * @param play_mode
	 *            the PlayMode type to set
	 * @param cycle
	 *            the cycle of play_mode change
	 * @param side
	 *            own side (LEFT or RIGHT)
	 */
	public void setPlayMode(int play_mode, int cycle, int side) {
		// The previous mode is overwritten even when the new mode equals the current one, so
		// resending a mode loses the earlier transition.
		this.last_play_mode_ = this.play_mode_;
		this.play_mode_ = play_mode;
		cycle_of_play_mode_change_ = cycle;
		// The side is replaced on every change, so all own and enemy tests follow the side last
		// passed in.
		side_ = side;
	}

	/**
	 * sets the current PlayMode from its server string
	 * 
	 * @param play_mode
	 *            the string representing PlayMode, as it is used by the server
	 * @param cycle
	 *            the cycle of play_mode change
	 * @param side
	 *            own side (LEFT or RIGHT)
	 */
	public void setPlayMode(String play_mode, int cycle, int side) {
		// Unrecognised strings are stored as UNKNOWN, which matches none of the tests.
		setPlayMode(getPlayModeFromString(play_mode), cycle, side);
	}

	/**
	 * simple getter for cycle of last PlayMode change
	 * 
	 * @return cycle of last PlayMode change
	 */
	public int getCycleOfLastPlayModeChange() {
		return this.cycle_of_play_mode_change_;
	}

	/**
	 * method to get an abstraction of the own side, e.g. when calculating
	 * positions of players, ball etc. independent of playing LEFT or RIGHT
	 * 
	 * @return 1 if the assigned side is left, -1 otherwise
	 */
	public int getSideAbstraction() {
		// Example: on the LEFT side, x * getSideAbstraction() leaves coordinates unchanged; on the
		// RIGHT side it mirrors them.
		return (this.side_ == LEFT) ? 1 : -1;
	}

	public int getEnemySide() {
		// Any side_ other than LEFT is treated as RIGHT here, so the enemy is LEFT.
		return (this.side_ == LEFT) ? RIGHT : LEFT;
	}

	
	public int getOwnSide() {
		return this.side_;
	}
	
} // end class PlayMode
