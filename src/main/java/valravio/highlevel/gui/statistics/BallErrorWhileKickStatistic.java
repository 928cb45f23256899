/*
 * Charts, for one player, how far the believed ball position and velocity are from the server's
 * values in the cycles where that player's main command is a kick. For each cycle below the
 * server-state count it looks up the player's command container. Kick cycles with both states get
 * their real errors. Kick cycles that lack a state get a black marker instead of a point. Non-kick
 * cycles plot zero. The mean errors over the counted kick cycles become red value markers.
 */
package valravio.highlevel.gui.statistics;

import java.awt.Color;
import java.util.HashMap;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.WorldState;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class BallErrorWhileKickStatistic extends ChartStatistic
{
    /**
     * Per cycle, a map from player number to that player's command container. Only the entry for
     * player_ is read.
     */
    private HashMap<Integer, HashMap<Integer, PlayerCommandContainer>> command_container_;
    private HashMap<Integer, WorldState> worldstates_;
    /**
     * Server world states, used as the reference values. Their size sets how many cycles are
     * scanned, starting at 0.
     */
    private HashMap<Integer, WorldState> server_states_;

    public BallErrorWhileKickStatistic(int player,
            HashMap<Integer, HashMap<Integer, PlayerCommandContainer>> command_container,
            HashMap<Integer, WorldState> worldstates, HashMap<Integer, WorldState> server_states, String path)
    {
        super(player, "ball_kick", "Ball Error when a kick occurs",
                "Cycles", "Ball Error", path);
        command_container_ = command_container;
        worldstates_ = worldstates;
        server_states_ = server_states;
    }


    @Override
    protected XYSeriesCollection createDataset()
    {
        XYSeriesCollection collection = new XYSeriesCollection();
        // Created with autoSort off and duplicate x values allowed, so points keep their cycle
        // order.
        XYSeries pos_error_series = new XYSeries("Position Error While Kick", false, true);
        XYSeries vel_error_series = new XYSeries("Velocity Error While Kick", false, true);

        double error = 0;
        double mean_pos_error = 0;
        double mean_vel_error = 0;
        int error_count = 0;
        int cycles = server_states_.size();
        for (int i = 0; i < cycles; i++)
        {
            HashMap<Integer, PlayerCommandContainer> container = command_container_.get(i);
            // Cycles with no container, or no entry for this player, plot nothing in either
            // series, unlike non-kick cycles, which plot zero.
            if (container == null || container.get(player_) == null) {
                continue;
            }
            Command main_command = command_container_.get(i).get(player_).getMainCommand();

            // command type 6 is the kick command
            if (main_command != null && main_command.getType() == 6) {
                // This is counted before the states are checked, so kick cycles that only get a
                // "NO WS" or "NO SS" marker still add to the divisor of both means.
                error_count++;

                if (worldstates_.get(i) == null) {
                    // These markers pass the cycle number as their value, while the mean markers
                    // below pass an error value.
                    addMarker(new Marker(i, "NO WS @ " + i, Color.BLACK, true));
                }
                else if (server_states_.get(i) == null) {
                    addMarker(new Marker(i, "NO SS @ " + i, Color.BLACK, true));
                }
                else {
                    Ball ball = worldstates_.get(i).getBall();
                    Ball server_ball = server_states_.get(i).getBall();
                    // Position and velocity errors are both Euclidean distances between the server
                    // and player vectors. A server ball at (10, 0) and a believed ball at (7, 4)
                    // give a position error of 5.
                    error = server_ball.getPosition().distance(ball.getPosition());
                    pos_error_series.add(i, error);
                    mean_pos_error += error;
                    error = server_ball.getVelocity().distance(ball.getVelocity());
                    vel_error_series.add(i, error);
                    mean_vel_error += error;
                }
            } else {
                // Non-kick cycles are plotted as zero so the series still covers the whole time
                // line, but they add nothing to the sums or the count.
                pos_error_series.add(i, 0);
                vel_error_series.add(i, 0);
            }

        }
        addMarker(new Marker(mean_pos_error / error_count, "Mean Position Error", Color.RED, false));
        addMarker(new Marker(mean_vel_error / error_count, "Mean Velocity Error", Color.RED, false));

        collection.addSeries(pos_error_series);
        collection.addSeries(vel_error_series);
        return collection;
    }

    @Override
    public void addResults()
    {
    }
}
