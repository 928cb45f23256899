/*
 * Estimates each team's share of ball possession from server world states fed one cycle at a time.
 * In play on, generate records the latest cycle in which each team has the ball. The team with the
 * more recent cycle is credited, and a tie counts as shared. addResults converts the counts into
 * percentages, splitting shared cycles evenly, so it should be called after all cycles.
 */
package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;

public class BallPossessionStatistic extends TableStatistic<String, String> implements ServerStatistic
{
	private int left_ball_possession_cycles_;
	private int right_ball_possession_cycles_;
	private int both_teams_ball_possession_cycles_;
	private int non_play_on_cycles_;
	/**
	 * The last cycle each side had the ball. -1 means never. These values are kept through
	 * non-play-on cycles, so the earlier holder still counts when play resumes.
	 */
	private int left_last_ball_possession_cycle_;
	private int right_last_ball_possession_cycle_;
	
	public BallPossessionStatistic()
	{
		super("ball_possession", "Ball Possession Statistic");
		left_ball_possession_cycles_ = 0;
		right_ball_possession_cycles_ = 0;
		both_teams_ball_possession_cycles_ = 0;
		non_play_on_cycles_ = 0;
		left_last_ball_possession_cycle_ = -1;
		right_last_ball_possession_cycle_ = -1;
	}

	@Override
	public void generate(WorldState world_state, ServerParameters parameters)
	{
		Ball ball = world_state.getBall();
		if(world_state.getPlayMode().isPlayOn())
		{
			// Own players map to the left column and enemy players to the right.
			if(teamHasBall(ball, world_state.getOwnPlayers(), parameters))
				left_last_ball_possession_cycle_ = world_state.getCycle();
			if(teamHasBall(ball, world_state.getEnemyPlayers(), parameters))
				right_last_ball_possession_cycle_ = world_state.getCycle();
			
			// Credit goes to whichever team had the ball most recently. If the left team last had
			// it at cycle 100 and the right at 120, cycle 130 counts for the right. Equal values
			// count as both teams: both touched in the same cycle, or neither has ever had the
			// ball.
			if(left_last_ball_possession_cycle_ > right_last_ball_possession_cycle_)
				left_ball_possession_cycles_++;
			else if(right_last_ball_possession_cycle_ > left_last_ball_possession_cycle_)
				right_ball_possession_cycles_++;
			else
				both_teams_ball_possession_cycles_++;
		}
		else
		{
			non_play_on_cycles_++;
		}
	}

	@Override
	public void addResults()
	{
		int sum_of_possessions = left_ball_possession_cycles_ + right_ball_possession_cycles_ + both_teams_ball_possession_cycles_;
		// Shared cycles are split in half between the teams. With 60 left, 30 right and 10 shared
		// cycles, left gets (60 + 5) / 100 = 65 % and right 35 %.
		double left_ball_possession = (left_ball_possession_cycles_ + both_teams_ball_possession_cycles_ / 2.0) / sum_of_possessions;
		double right_ball_possession = (right_ball_possession_cycles_ + both_teams_ball_possession_cycles_ / 2.0) / sum_of_possessions;
		
		addHeader("Left Team");
		addHeader("Right Team");
		addEntry("Ball Possession", String.format("%.2f %%", left_ball_possession * 100));
		addEntry("Ball Possession", String.format("%.2f %%", right_ball_possession * 100));
		
		addEntry("Ball Possession Cycles", String.format("%d", left_ball_possession_cycles_));
		addEntry("Ball Possession Cycles", String.format("%d", right_ball_possession_cycles_));
	}
}
