/*
 * Counts changes of play mode in the server world states, split into own-side counts (left column)
 * and enemy-side counts (right column) for each kind of situation. generate must be called once
 * per cycle, in order, because it compares each state's play mode code with the code from the
 * previous call. addResults then writes the counters as a two-column table.
 */
package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldState;

/**
 * This class determines the number of play mode appearances (goals, free
 * kicks, ...)
 */
public class GameModeStatistic extends TableStatistic<String, Integer> implements ServerStatistic {
	private int goal_left_count_;
	private int goal_right_count_;
	private int goal_kick_left_count_;
	private int goal_kick_right_count_;
	private int kick_in_left_count_;
	private int kick_in_right_count_;
	private int free_kick_left_count_;
	private int free_kick_right_count_;
	private int indirect_free_kick_left_count_;
	private int indirect_free_kick_right_count_;
	private int corner_kick_left_count_;
	private int corner_kick_right_count_;
	private int offside_left_count_;
	private int offside_right_count_;
	private int foul_charge_left_count_;
	private int foul_charge_right_count_;
	/**
	 * Holds the play mode code from the previous call. It starts at 57, so the first state is
	 * counted only if its code differs from that.
	 */
	private int last_play_mode_;

	/**
	 * Standard constructor
	 */
	public GameModeStatistic() {
		super("play_mode", "Play Mode Statistic");
		goal_left_count_ = 0;
		goal_right_count_ = 0;
		goal_kick_left_count_ = 0;
		goal_kick_right_count_ = 0;
		kick_in_left_count_ = 0;
		kick_in_right_count_ = 0;
		free_kick_left_count_ = 0;
		free_kick_right_count_ = 0;
		indirect_free_kick_left_count_ = 0;
		indirect_free_kick_right_count_ = 0;
		corner_kick_left_count_ = 0;
		corner_kick_right_count_ = 0;
		offside_left_count_ = 0;
		offside_right_count_ = 0;
		foul_charge_left_count_ = 0;
		foul_charge_right_count_ = 0;
		last_play_mode_ = 57;
	}

	/**
	 * @see ServerStatistic#generate(WorldState,ServerParameters)
	 */
	public void generate(WorldState world_state, ServerParameters parameters) {
		// Only a change is counted, so a play mode lasting several cycles counts once; the codes
		// X, X, Y, X count X twice and Y once.
		if (world_state.getPlayMode().getPlayMode() != last_play_mode_) {
			PlayMode play_mode = world_state.getPlayMode();
			// The chain checks own before enemy and stops at the first match, so a change raises
			// at most one counter. A play mode that matches no branch raises none.
			if (play_mode.isGoalOwn()) {
				goal_left_count_++;
			} else if (play_mode.isGoalEnemy()) {
				goal_right_count_++;
			} else if (play_mode.isGoalKickOwn()) {
				goal_kick_left_count_++;
			} else if (play_mode.isGoalKickEnemy()) {
				goal_kick_right_count_++;
			} else if (play_mode.isKickInOwn()) {
				kick_in_left_count_++;
			} else if (play_mode.isKickInEnemy()) {
				kick_in_right_count_++;
			} else if (play_mode.isFreeKickOwn()) {
				free_kick_left_count_++;
			} else if (play_mode.isFreeKickEnemy()) {
				free_kick_right_count_++;
			} else if (play_mode.isIndirectFreeKickOwn()) {
				indirect_free_kick_left_count_++;
			} else if (play_mode.isIndirectFreeKickEnemy()) {
				indirect_free_kick_right_count_++;
			} else if (play_mode.isCornerKickOwn()) {
				// Own corner kicks count for the left team, enemy corner kicks for the right team.
				corner_kick_left_count_++;
			} else if (play_mode.isCornerKickEnemy()) {
				corner_kick_right_count_++;
			} else if (play_mode.isOffsideOwn()) {
				offside_left_count_++;
			} else if (play_mode.isOffsideEnemy()) {
				offside_right_count_++;
			} else if (play_mode.isFoulChargedOwn()) {
				foul_charge_left_count_++;
			} else if (play_mode.isFoulChargedEnemy()) {
				foul_charge_right_count_++;
			}
		}

		// This is updated on every call, even when nothing was counted, so the next comparison is
		// always against the immediately preceding state.
		last_play_mode_ = world_state.getPlayMode().getPlayMode();
	}

	/**
	 * @see valravio.highlevel.gui.statistics.Statistic#addResults()
	 */
	public void addResults() {
		// Two headers are added, then each label twice, with the left count first and the right
		// count second to match the header order.
		addHeader("Left Team");
		addHeader("Right Team");
		addEntry("Goals", goal_left_count_);
		addEntry("Goals", goal_right_count_);
		addEntry("Goal Kicks", goal_kick_left_count_);
		addEntry("Goal Kicks", goal_kick_right_count_);
		addEntry("Kick Ins", kick_in_left_count_);
		addEntry("Kick Ins", kick_in_right_count_);
		addEntry("Free Kicks", free_kick_left_count_);
		addEntry("Free Kicks", free_kick_right_count_);
		addEntry("Indirect Free Kicks", indirect_free_kick_left_count_);
		addEntry("Indirect Free Kicks", indirect_free_kick_right_count_);
		addEntry("Corner Kicks", corner_kick_left_count_);
		addEntry("Corner Kicks", corner_kick_right_count_);
		addEntry("Offside", offside_left_count_);
		addEntry("Offside", offside_right_count_);
		addEntry("Fouls", foul_charge_left_count_);
		addEntry("Fouls", foul_charge_right_count_);
	}
}
