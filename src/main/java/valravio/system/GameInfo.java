package valravio.system;

import java.io.Serializable;

import valravio.system.tactics.coach.EnemyTeamNameFilter;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldModel;

/**
 * GameInfo containing side (left / right) and more important play mode
 */
public final class GameInfo
    implements SingleInstance,
               Serializable
{
    private static final long serialVersionUID = 7905305713565264940L;


    /*
     * Constants
     */

    /**
     * Side Left.
     */
    public static final int LEFT  = 0;

    /**
     * Side Right.
     */
    public static final int RIGHT = 1;

    /**
     * Incorrect play mode.
     */
    public static final int INCORRECT_PLAY_MODE = -1;

    /**
     * Generally, the game is running.
     */
    public static final int PLAY_ON = 0;

    /**
     * Time is over.
     */
    public static final int TIME_OVER = 1;

    /**
     * The match is not started yet.
     */
    public static final int BEFORE_KICK_OFF = 2;

    /**
     * Time is extended.
     */
    public static final int TIME_EXTENDED = 3;

    /**
     * KickOff for left side.
     */
    public static final int KICK_OFF_LEFT = 4;

    /**
     * KickOff for right side.
     */
    public static final int KICK_OFF_RIGHT = 5;

    /**
     * KickIn for left side.
     */
    public static final int KICK_IN_LEFT = 6;

    /**
     * KickIn for right side.
     */
    public static final int KICK_IN_RIGHT = 7;

    /**
     * FreeKick for left side.
     */
    public static final int FREE_KICK_LEFT = 8;

    /**
     * FreeKick for right side.
     */
    public static final int FREE_KICK_RIGHT = 9;

    /**
     * Foul on left side.
     */
    public static final int FOUL_LEFT = 10;

    /**
     * Foul on right side.
     */
    public static final int FOUL_RIGHT = 11;

    /**
     * CornerKick for left player on right side.
     */
    public static final int CORNER_KICK_LEFT = 12;

    /**
     * CornerKick for right player on left side.
     */
    public static final int CORNER_KICK_RIGHT = 13;

    /**
     * Goalie catches ball.
     */
    public static final int GOALIE_CATCH_BALL = 14;

    /**
     * GoalKick for left side.
     */
    public static final int GOAL_KICK_LEFT = 15;

    /**
     * GoalKick for right side.
     */
    public static final int GOAL_KICK_RIGHT = 16;

    /**
     * A goal in the left goal.
     */
    public static final int GOAL_LEFT = 17;

    /**
     * A goal in the right goal.
     */
    public static final int GOAL_RIGHT = 18;

    /**
     * The ball is drop.
     */
    public static final int DROP_BALL = 19;

    /**
     * Offside for left side.
     */
    public static final int OFFSIDE_LEFT = 20;

    /**
     * Offside for right side.
     */
    public static final int OFFSIDE_RIGHT = 21;

    /**
     * Catch fault of left team.
     */
    public static final int CATCH_FAULT_LEFT = 22;

    /**
     * Catch fault of right team.
     */
    public static final int CATCH_FAULT_RIGHT = 23;

    /**
     * Back pass of left team.
     */
    public static final int BACK_PASS_LEFT = 24;

    /**
     * Back pass of right team.
     */
    public static final int BACK_PASS_RIGHT = 25;

    /**
     * Indirect free kick for left team.
     */
    public static final int INDIRECT_FREE_KICK_LEFT = 26;

    /**
     * Indirect free kick for right team.
     */
    public static final int INDIRECT_FREE_KICK_RIGHT = 27;

    /**
     * Corner kick for other team?
     */
    public static final int CORNER_KICK_OTHER = 28;

    /**
     * Penalty setup for left team.
     */
    public static final int PENALTY_SETUP_LEFT = 29;

    /**
     * Penalty setup for right team.
     */
    public static final int PENALTY_SETUP_RIGHT = 30;

    /**
     * Left: Penalty ready.
     */
    public static final int PENALTY_READY_LEFT = 31;

    /**
     * Right: Penalty ready.
     */
    public static final int PENALTY_READY_RIGHT = 32;

    /**
     * Left: Penalty missed.
     */
    public static final int PENALTY_MISS_LEFT = 33;

    /**
     * Right: Penalty missed.
     */
    public static final int PENALTY_MISS_RIGHT = 34;

    /**
     * Left: Penalty scored.
     */
    public static final int PENALTY_SCORE_LEFT = 35;

    /**
     * Right: Penalty scored.
     */
    public static final int PENALTY_SCORE_RIGHT = 36;

    /**
     * Left: Penalty winner (Penalty is over)
     */
    public static final int PENALTY_WINNER_LEFT = 37;
    /**
     * Shares the value 37 with the left constant, so the two winner modes cannot be told apart by
     * number; a switch over play modes cannot list both as cases.
     */
    public static final int PENALTY_WINNER_RIGHT = PENALTY_WINNER_LEFT;

    /**
     * Left: Penalty taken.
     */
    public static final int PENALTY_TAKEN_LEFT = 38;

    /**
     * Right: Penalty taken.
     */
    public static final int PENALTY_TAKEN_RIGHT = 39;

    /**
     * Left: Goalie catch ball
     */
    public static final int GOALIE_CATCH_BALL_LEFT = 40;

    /**
     * Right: Goalie catch ball
     */
    public static final int GOALIE_CATCH_BALL_RIGHT = 41;

    /**
     * Half time for the first or second half
     */
    public static final int HALF_TIME = 42;

    /**
     * If time is up
     */
    public static final int TIME_UP = 43;

    /**
     * If time is up but it is not clear if left or right side
     */
    public static final int TIME_UP_WITHOUT_A_TEAM = 44;

    /**
     * Penalty fault of left side.
     */
    public static final int PENALTY_FAULT_LEFT = 45;

    /**
     * Penalty fault of right side.
     */
    public static final int PENALTY_FAULT_RIGHT = 46;

    /**
     * Free kick fault of left side.
     */
    public static final int FREE_KICK_FAULT_LEFT = 47;

    /**
     * Free kick fault of right side.
     */
    public static final int FREE_KICK_FAULT_RIGHT = 48;

    /**
     * Penalty on field of left side.
     */
    public static final int PENALTY_ONFIELD_LEFT = 49;

    /**
     * Penalty on field of right side.
     */
    public static final int PENALTY_ONFIELD_RIGHT = 50;

    /**
     * Defense player of left side makes foul.
     */
    public static final int PENALTY_FOUL_LEFT = 51;

    /**
     * Defense player of right side makes foul.
     */
    public static final int PENALTY_FOUL_RIGHT = 52;

    /**
     * Attack player of left side makes foul.
     */
    public static final int FOUL_CHARGE_LEFT = 53;

    /**
     * Attack player of right side makes foul.
     */
    public static final int FOUL_CHARGE_RIGHT = 54;

    /**
     * Yellow card.
     */
    public static final int YELLOW_CARD = 55;

    /**
     * Red card.
     */
    public static final int RED_CARD = 56;

    /**
     * Unknown play mode
     */
    public static final int UNKNOWN = 57;

    /**
     * Agent runs, but the player side, number and type are not set.
     */
    public static final int INVALID_PLAYER_ABSTRACTION = 0;

    /** Actual team name */
    private String team_name_;

    /** Actual enemy team name */
    private String enemy_team_name_ = "null";

    /** filtered encemy team name */
    private String enemy_team_name_filtered_ = "null";

    /**
     * Agent role number: 1 to 11 counts as a player, 1 is treated as the goalie, 12 as the coach.
     */
    private int abstraction_;

    /** Actual side */
    private int side_;

    /** Actual see side */
    private int see_side_;

    /** Counts the penalty setups of the own team. */
    private int penalty_counter_ = 0;

    /**
     * Off by default; only changed through setUseAbsoluteMonitorData.
     */
    private boolean use_absolute_monitor_data_ = false;

    /**
     * Null until init runs, so the play mode methods must not be called before that.
     */
    private WorldModel world_model_;

    public GameInfo()
    {
        // Starts outside both known ranges (1 to 11 for players, 12 for the coach), so isPlayer()
        // is false and no coach message is printed until setAbstraction is called.
        abstraction_ = 101;
    }

    @Override
    public void init(SingleInstanceStorage single_instance_storage)
    {
        // Must run before any play mode access, since getPlayMode and setPlayMode dereference the
        // world model fetched here.
        world_model_ = single_instance_storage.getWorldModel();
    }


    @Deprecated
    public PlayMode getPlayMode()
    {

        return world_model_.getWorldState().getPlayMode();
    }

    /**
     * Set current play mode.
     *
     * @param play_mode Play mode as Integer.
     * @param cycle Cycle.
     */
    @Deprecated
    public void setPlayMode(int play_mode, int cycle)
    {
        // abstraction 12 is the coach
        if (abstraction_ == 12) {
            System.out.println(String.format("Coach: Setting play mode to %d " +
                    "at cycle %d.", play_mode, cycle));
        }
        // The own side is passed along so the world state can resolve the mode relative to this
        // team; setSide should therefore run first.
        world_model_.getWorldState()
                .setPlayMode(play_mode, side_);

        // Reads the mode back from the world state rather than the raw number, so the penalty side
        // follows whatever the world state stored.
        setPenaltySide(world_model_.getWorldState().getPlayMode());
    }

    /**
     * Set if absolute monitor data should be converted to
     * relative data.
     *
     * @param use_absolute_monitor_data Indicator if absolute or relative data.
     */
    public void setUseAbsoluteMonitorData(boolean use_absolute_monitor_data)
    {
        use_absolute_monitor_data_ = use_absolute_monitor_data;
    }

    /**
     *
     * @return True you can use the data deliver by the monitor,
     * e.g. the player body direction, else false.
     */
    public boolean getUseAbsoluteMonitorData()
    {
        return use_absolute_monitor_data_;
    }

    /**
     * Set current side.
     *
     * @param side Best case: "left" or "right". Only the first character is
     * examined.
     */
    public void setSide(String side)
    {
        // An empty string throws here; any first character other than 'l' or 'r' leaves both sides
        // unchanged. Both sides are reset, which undoes an earlier penalty see side.
        if (side.charAt(0) == 'l')
        {
            side_     = LEFT;
            see_side_ = LEFT;
        }
        else if (side.charAt(0) == 'r')
        {
            side_     = RIGHT;
            see_side_ = RIGHT;
        }
    }

    /**
     * Set the see_side which is different than the own side in a penalty situation.
     *
     * @param play_mode Current Playmode.
     */
    public void setPenaltySide(PlayMode play_mode)
    {
        // abstraction 1 is the goalie
        if (play_mode.isPenaltyOnfieldLeft())
        {
            // The goalie sees the onfield penalty from the left and everyone else from the right;
            // for a right onfield penalty the roles swap.
            see_side_ = (abstraction_ == 1)
                ? LEFT
                    : RIGHT;
        }
        else if (play_mode.isPenaltyOnfieldRight())
        {
            see_side_ = (abstraction_ == 1)
                ? RIGHT
                    : LEFT;
        }
        else if (play_mode.isPenaltySetupOwn())
        {
            // Counts every call that sees an own penalty setup, so setting the same mode twice
            // counts twice.
            incrementPenaltyCounter();
        }
    }

    public void incrementPenaltyCounter()
    {
        penalty_counter_++;
    }

    /**
     * Get the count of own penalty setups
     *
     * @return own penalty setup count
     */
    public int getPenaltyCounter()
    {
        return penalty_counter_;
    }

    /**
     * Get the actual side.
     *
     * @return Actual side.
     */
    public int getSide()
    {
        return side_;
    }

    /**
     * Get the actual see side.
     *
     * @return Actual see side.
     */
    public int getSeeSide()
    {
        return see_side_;
    }

    /**
     * Is the player on left side together with a left evolving play mode.
     *
     * @return True, if see side is on left side, else false.
     */
    public boolean isLeftSeeSide()
    {
        return see_side_ == LEFT;
    }

    /**
     * Set own teamname
     *
     * @param name own team name
     */
    public void setTeamName(String name)
    {
        team_name_ = name;
    }

    /**
     * Get own teamname
     *
     * @return own team name
     */
    public String getTeamName()
    {
        return team_name_;
    }

    /**
     * Set enemy team name.
     *
     * @param name enemy team name.
     */
    public void setEnemyTeamName(String name)
    {
        System.out.println("setEnemyTeamName: " + name);
        // A null name throws here before anything changes; trim means names that differ only by
        // surrounding spaces are stored alike.
        enemy_team_name_ = name.trim();
        // The filtered name is recomputed on every set, so it always matches the trimmed raw name.
        enemy_team_name_filtered_ = new EnemyTeamNameFilter().filterTeamName(enemy_team_name_);
    }

    /**
     * Get enemy team name
     *
     * @return enemy team name
     */
    public String getEnemyTeamName()
    {
        return enemy_team_name_;
    }

    /**
     * Get the filtered enemy team name.
     *
     * @return enemy team name
     */
    public String getEnemyTeamNameFiltered()
    {
        return enemy_team_name_filtered_;
    }

    public void setTeamNames(String left, String right)
    {
        // Compares ignoring case; if the own team name is still null the left name is never
        // matched and becomes the enemy.
        if (left.equalsIgnoreCase(getTeamName()))
        {
            setEnemyTeamName(right);
        }
        else
        {
            setEnemyTeamName(left);
        }
    }

    public void setAbstraction(int abstraction)
    {
        abstraction_ = abstraction;
    }

    public int getAbstraction()
    {
        return abstraction_;
    }

    public boolean isPlayer(){

        // Range 1 to 11 inclusive, the goalie included and the coach (12) excluded.
        return abstraction_ >= 1 &&
               abstraction_ <= 11;
    }

}
