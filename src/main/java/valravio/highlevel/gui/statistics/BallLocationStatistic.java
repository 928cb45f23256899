/*
 * Counts, from server world states fed one cycle at a time, how often the ball is in each half of
 * the field. Play-on and other play modes are counted separately. generate sorts each cycle by the
 * sign of the ball's x coordinate, and during play on it also sums that x. addResults turns the
 * counters into a two-column table, so it should run after all cycles have been passed to
 * generate.
 */
package valravio.highlevel.gui.statistics;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;

public class BallLocationStatistic extends TableStatistic<String, String> implements ServerStatistic
{
	/**
	 * Negative x counts as the left side and positive x as the right. A ball at exactly x = 0 goes
	 * to the centered counters.
	 */
	private int left_side_play_on_cycles_;
	private int right_side_play_on_cycles_;
	private int left_side_non_play_on_cycles_;
	private int right_side_non_play_on_cycles_;
	private int centered_play_on_cycles_;
	private int centered_non_play_on_cycles_;
	/**
	 * Sum of ball x over play-on cycles only, which is the numerator of the average position.
	 */
	private double ball_pos_sum_;
	
	public BallLocationStatistic()
	{
		super("ball_location", "Ball Location Statistic");
		left_side_play_on_cycles_ = 0;
		right_side_play_on_cycles_ = 0;
		left_side_non_play_on_cycles_ = 0;
		right_side_non_play_on_cycles_ = 0;
		centered_play_on_cycles_ = 0;
		centered_non_play_on_cycles_ = 0;
		ball_pos_sum_ = 0;
	}

	@Override
	public void generate(WorldState world_state, ServerParameters parameters)
	{
		Ball ball = world_state.getBall();
		// Only play-on cycles feed the position sum. Other play modes only bump the non-play-on
		// side counters.
		if(world_state.getPlayMode().isPlayOn())
		{
			if(ball.getPosition().getX() < 0)
				left_side_play_on_cycles_++;
			else if(ball.getPosition().getX() > 0)
				right_side_play_on_cycles_++;
			else
				centered_play_on_cycles_++;
			
			ball_pos_sum_ += world_state.getBall().getPosition().getX();
		}
		else if(ball.getPosition().getX() < 0)
			left_side_non_play_on_cycles_++;
		else if(ball.getPosition().getX() > 0)
			right_side_non_play_on_cycles_++;
		else
			centered_non_play_on_cycles_++;
	}

	@Override
	public void addResults()
	{
		// Centered cycles are left out of both percentages, so the two sides always add up to 100
		// %. With 30 left, 10 right and 5 centered cycles, left is 30 / 40 = 75 % and right is 25
		// %.
		double left_side_percentage = (double)left_side_play_on_cycles_ / (left_side_play_on_cycles_ + right_side_play_on_cycles_);
		double right_side_percentage = (double)right_side_play_on_cycles_ / (left_side_play_on_cycles_ + right_side_play_on_cycles_);
		// Unlike the percentages, this divisor includes centered cycles. With the counts above, it
		// is the x sum divided by 45.
		double ball_pos = ball_pos_sum_ / (left_side_play_on_cycles_ + right_side_play_on_cycles_ + centered_play_on_cycles_);

		addHeader("Left Side");
		addHeader("Right Side");
		
		// Each row label is added twice, first with the left value and then with the right, in the
		// same order as the two headers.
		addEntry("Play On Percentage", String.format("%.2f %%", left_side_percentage * 100));
		addEntry("Play On Percentage", String.format("%.2f %%", right_side_percentage * 100));
		
		addEntry("Play On Cycles", String.format("%d", left_side_play_on_cycles_));
		addEntry("Play On Cycles", String.format("%d", right_side_play_on_cycles_));
		addEntry("Non Play On Cycles", String.format("%d", left_side_non_play_on_cycles_));
		addEntry("Non Play On Cycles", String.format("%d", right_side_non_play_on_cycles_));
		
		// Only one value is added for this row.
		addEntry("Avg Ball Position ", String.format("%.2f", ball_pos));
	}
}
