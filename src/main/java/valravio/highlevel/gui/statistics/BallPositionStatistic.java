/*
 * Draws the ball's path on the field as a scatter of server ball positions in cycle order. The
 * axes are fixed to the field extents of ±52.5 in x and ±34 in y. It reads the server states keyed
 * 1 to size-1, skipping any missing state.
 */
package valravio.highlevel.gui.statistics;

import java.util.HashMap;

import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class BallPositionStatistic extends ChartStatistic
{
    private HashMap<Integer, WorldState> serverstates_;

    public BallPositionStatistic(HashMap<Integer, WorldState> serverstates, String path)
    {
        // Player 0 is passed because the chart shows server data rather than one player's view.
        super(0, "ball_pos", "Ball Position Statistic", "Ball X", "Ball Y", path);

        serverstates_ = serverstates;
    }

    @Override
    protected XYSeriesCollection createDataset()
    {
        XYSeriesCollection dataset = new XYSeriesCollection();

        setXAxisRange(-52.5,52.5);
        setYAxisRange(34, -34);

        // autoSort is off, so points stay in cycle order, and duplicates are allowed, so a ball
        // resting on one spot adds repeated points.
        XYSeries series = new XYSeries("Ball Position", false, true);

        int cycles = serverstates_.size();
        // Starts at key 1, so a state stored under key 0 is never plotted.
        for (int i = 1; i < cycles; i++)
        {
            WorldState act = serverstates_.get(i);
            if(act == null)
                continue;
            SafeVector2D vec = act.getBall().getPosition();
            series.add(vec.getX(), vec.getY());
        }

        dataset.addSeries(series);

        return dataset;
    }

    @Override
    public void addResults()
    {

    }

}
