/*
 * Measures, for each player log, how far the player's believed ball position is from the server's,
 * and adds the mean, deviation and maximum of that error as table entries. A second set covers
 * only the cycles where the player can kick the ball, and its maximum also records the server
 * cycle it came from. Each call to generate also adds its per-player mean and deviation to running
 * sums and raises the running maxima. addSummedResults then writes a "mean" column from those
 * totals, so it belongs after all players have been processed.
 */
package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.StatisticsCalculationObject;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class BallPosErrorStatistics extends TableStatistic<String, String> implements PlayerStatistic
{
    /**
     * The four fields below are running totals across generate calls: the sum of per-player means,
     * the sum of per-player deviations, the number of calls and the largest single error seen.
     */
    private double mean_sum_;
    private double dev_sum_;
    private int count_;
    private double max_value_;

    /**
     * The same four running totals, restricted to kick cycles.
     */
    private double kick_mean_sum_;
    private double kick_dev_sum_;
    private int kick_count_;
    private double kick_max_value_;

    private static final String ERROR_MEAN = "Ball pos error Mean";
    private static final String ERROR_DEV = "Ball pos error Dev";
    private static final String ERROR_MAX = "Ball pos error Max";

    private static final String ERROR_KICK_MEAN = "Kick pos error Mean";
    private static final String ERROR_KICK_DEV = "Kick pos error Dev";
    private static final String ERROR_KICK_MAX = "Kick pos error Max";
    private static final String ERROR_KICK_MAX_CYCLE = "Kick pos error Max Cycle";

    public BallPosErrorStatistics()
    {
        super("ball_pos_error", "Ball Position Error");
    }

    @Override
    public void generate(Map<Integer, WorldState> server_world_states, InternalFilenameHandler player_files, ServerParameters parameters)
    {
        // The abstraction appears to hold a player number. Values up to 11 are used to look up the
        // player's own entry for the kick check, and larger values skip the kick statistics
        // entirely.
        int abstraction = player_files.getAbstraction();
        Map<Integer, WorldState> player_world_states = player_files.getWorldStates();
        if (player_world_states == null)
            return;

        StatisticsCalculationObject calc_object = new StatisticsCalculationObject("BallPosError", 6000);
        StatisticsCalculationObject kick_calc_object = new StatisticsCalculationObject("BallKickError", 1000);

        // Iterates the player's cycles and looks up the server state under the same key. Cycles
        // missing on either side, without a ball, or with time stopped in the server play mode are
        // skipped.
        for(Integer key : player_world_states.keySet())
        {
            WorldState server_ws = server_world_states.get(key);
            WorldState player_ws = player_world_states.get(key);

            if (server_ws == null || player_ws == null || server_ws.getBall() == null ||
                    player_ws.getBall() == null || server_ws.getPlayMode().isTimeStopped())
                continue;

            Ball server_ball = server_ws.getBall();
            Ball player_ball = player_ws.getBall();
            double distance = server_ball.getPosition().distance(player_ball.getPosition());

            if (abstraction <= 11) {
                Player self = player_ws.getPlayer(abstraction);
                if (self != null)
                {
                    if (self.canKick(player_ball, parameters)) {
                        // The kick sample is stored with the server cycle, which is what
                        // getMaxTime reports later.
                        kick_calc_object.update(distance, server_ws.getCycle());
                    }
                }
            }
            // large errors are left out of the general statistic
            if (distance > 40)
                continue;
            calc_object.update(distance);
        }


        double max_value = calc_object.getMax();
        // The running maximum starts at the field default of 0 and only rises, so the summed
        // column shows the largest per-player maximum.
        max_value_ = Math.max(max_value_, max_value);
        addEntry(ERROR_MEAN, String.format("%.2f", calc_object.getMean()));
        addEntry(ERROR_DEV, String.format("%.2f", calc_object.getDeviation()));
        addEntry(ERROR_MAX, String.format("%.2f", max_value));
        mean_sum_ += calc_object.getMean();
        dev_sum_ += calc_object.getDeviation();
        // count_ rises once per generate call that gets this far, even if no cycle passed the
        // filters.
        count_++;

        // kick statistics

        double kick_max_value = kick_calc_object.getMax();
        kick_max_value_ = Math.max(kick_max_value_, kick_max_value);
        addEntry(ERROR_KICK_MEAN, String.format("%.2f", kick_calc_object.getMean()));
        addEntry(ERROR_KICK_DEV, String.format("%.2f", kick_calc_object.getDeviation()));
        addEntry(ERROR_KICK_MAX, String.format("%.2f", kick_max_value));
        addEntry(ERROR_KICK_MAX_CYCLE, String.format("%d", kick_calc_object.getMaxTime()));
        kick_mean_sum_ += kick_calc_object.getMean();
        kick_dev_sum_ += kick_calc_object.getDeviation();
        kick_count_++;
    }

    @Override
    public void addResults()
    {
    }

    @Override
    public void addSummedResults()
    {
        addHeader("mean");

        // general errors
        double mean_value = count_ > 0 ? mean_sum_ / count_ : -1;
        double dev_value = count_ > 0 ? dev_sum_ / count_ : -1;
        addEntry(ERROR_MEAN, String.format("%.2f", mean_value));
        addEntry(ERROR_DEV, String.format("%.2f", dev_value));
        addEntry(ERROR_MAX, String.format("%.2f", max_value_));

        // kick errors
        mean_value = kick_count_ > 0 ? kick_mean_sum_ / kick_count_ : -1;
        dev_value = kick_count_ > 0 ? kick_dev_sum_ / kick_count_ : -1;
        addEntry(ERROR_KICK_MEAN, String.format("%.2f", mean_value));
        addEntry(ERROR_KICK_DEV, String.format("%.2f", dev_value));
        addEntry(ERROR_KICK_MAX, String.format("%.2f", kick_max_value_));
        // The maxima are merged without keeping their cycle, so no cycle can be given for the
        // summed row.
        addEntry(ERROR_KICK_MAX_CYCLE, "undef");
    }
}
