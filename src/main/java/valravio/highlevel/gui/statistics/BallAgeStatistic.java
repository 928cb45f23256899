/*
 * Plots how old the ball information in one player's world states is at each cycle, as a single
 * chart series. createDataset walks cycle keys 0 up to the map size, reads the age for each cycle
 * whose state and ball exist, and adds two horizontal markers: the largest age with its cycle, and
 * the mean age.
 */
package valravio.highlevel.gui.statistics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;

import org.jfree.data.xy.XYSeriesCollection;

public class BallAgeStatistic extends ChartStatistic
{
    private static final double MAX_AGE = 25;
    /**
     * World states keyed by cycle number. The loop reads keys 0 to size-1, so cycles stored under
     * other keys are never read.
     */
    private HashMap<Integer, WorldState> worldstates_;


    public BallAgeStatistic(int player, HashMap<Integer, WorldState> worldstates, String path)
    {
        super(player, "ball_age", "Ball Age Statistic for Player " + player,
                "Cycles", "Ball Confidence", path);
        worldstates_ = worldstates;
    }

    @Override
    protected XYSeriesCollection createDataset()
    {
        int cycles = worldstates_.size();

        ArrayList<Double> age = new ArrayList<Double>();
        double max = 0, cycle_max = 0, mean_age = 0;

        for (int i = 0; i < cycles; i ++)
        {
            WorldState world_state = worldstates_.get(i);
            if (world_state == null)
                continue;
            Ball ball = world_state.getBall();
            if (ball == null)
                continue;
            // Skipped cycles add nothing to the list, so the series is only as long as the number
            // of cycles that have a ball.
            double act = ball.age(i);
            mean_age += act;

            age.add(new Double(act));
            if (act > max)
            {
                max = act;
                cycle_max = i;
            }
        }

        XYSeriesCollection dataset = new XYSeriesCollection ();
        dataset.addSeries(createSeries("AGE", age));

        setYAxisRange(0, MAX_AGE);
        setWidth(cycles/2);
        addMarker(new Marker(max, "Maximum Age " + max + " in Cycle " + cycle_max, Color.RED, false));
        // The divisor is the map size, which includes skipped cycles. With three entries aged 2, 4
        // and 6 the mean is 12 / 3 = 4.
        mean_age /= (double)cycles;
        addMarker(new Marker(mean_age, "Mean Age " + mean_age, Color.GREEN, false));

        return dataset;
    }

    @Override
    public void addResults()
    {
    }
}
