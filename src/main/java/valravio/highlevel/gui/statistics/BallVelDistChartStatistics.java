/*
 * Charts the size of the ball velocity over time, one series for the player's belief and one for
 * the server's, both taken from the player log's cycle keys. generate builds the series and
 * createDataset puts them together, player first and then server. createDataset therefore needs
 * generate to have run, or the series fields are still null.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class BallVelDistChartStatistics extends ChartStatistic implements PlayerStatistic
{
    /**
     * Both series are rebuilt on every generateForAbstraction call, which replaces the earlier
     * series objects.
     */
    private XYSeries player_series_;
    private XYSeries server_series_;

    public BallVelDistChartStatistics(int player, String id, String title,
            String x_axis_label, String y_axis_label, String path)
    {
        super(player, id, title, x_axis_label, y_axis_label, path);
    }

    @Override
    protected XYSeriesCollection createDataset()
    {
        XYSeriesCollection collection = new XYSeriesCollection(player_series_);
        collection.addSeries(server_series_);

        return collection;
    }

    @Override
    public void generate(Map<Integer, WorldState> server_world_states, InternalFilenameHandler player_files, ServerParameters parameters)
    {

        Map<Integer, WorldState> player_world_states = player_files.getWorldStates();
        if (player_world_states == null)
            return;

        // The calls run for 1 to 11 and -1 to -11, one positive and one negative call per number.
        for (int unum = 1; unum <= 11; unum++)
        {
            generateForAbstraction(server_world_states, player_world_states, unum);
            generateForAbstraction(server_world_states, player_world_states, -unum);
        }
    }

    private void generateForAbstraction(Map<Integer, WorldState> server_world_states, Map<Integer, WorldState> player_world_states, int unum)
    {
        // autoSort is on, so points are ordered by cycle whatever order the map keys come in, and
        // duplicate x values are allowed.
        player_series_ = new XYSeries("Player " + unum, true, true);
        server_series_ = new XYSeries("Server " + unum, true, true);

        // Each cycle is taken from the player log's keys, and the server state under the same key
        // is looked up for the server series.
        for(Integer key : player_world_states.keySet())
        {
            addEntry(server_world_states.get(key), key, server_series_);
            addEntry(player_world_states.get(key), key, player_series_);
        }
    }

    /**
     * Adds the ball velocity magnitude at the given cycle. A missing state or ball adds no point,
     * so the two series can differ in length.
     */
    private void addEntry(WorldState ws, int time, XYSeries series)
    {
        if (ws == null || ws.getBall() == null)
            return;

        Ball ball = ws.getBall();
        series.add(time, ball.getVelocity().getDistance());
    }

    @Override
    public void addResults()
    {

    }

    @Override
    public void addSummedResults()
    {

    }
}
