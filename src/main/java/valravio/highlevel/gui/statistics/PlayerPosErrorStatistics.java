package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 *  This class collects position error data from the player sided
 * world states.
 *
 */
public class PlayerPosErrorStatistics extends TableStatistic<String,String> implements PlayerStatistic
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// ATTRIBUTES

    private static final double NO_VALUE = -1d;

    /**
     * Counts and sums for all players; only addSummedResults reads them.
     */
    private int total_own_count_ = 0;
    private int total_enemy_count_ = 0;
    private int total_total_count_ = 0;
    /**
     * Indexed by uniform number minus one, for uniform numbers 1 to 11.
     */
    private int[] own_counts_;
    private int[] enemy_counts_;

    private double total_own_sum_ = 0.0d;
    private double total_enemy_sum_ = 0.0d;
    private double total_total_sum_ = 0.0d;
    private double[] own_sums_;
    private double[] enemy_sums_;

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// CONSTRUCTORS

    /**
     *  Creates a new <code>PlayerPosErrorStatistics()</code> instance.
     */
    public PlayerPosErrorStatistics ()
    {
        super ("mean_player_pos",
               "MAE Player Positions");
        own_counts_ = new int[11];
        enemy_counts_ = new int[11];

        own_sums_ = new double[11];
        enemy_sums_ = new double[11];
    }

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// METHODS

    /**
     *  Generates the required data.
     *
     * @param server_world_states The server world states (Map of WorldStates).
     * @param player_files The player file handler.
     * @param parameters Server Parameters
     */
    public void generate (final Map<Integer, WorldState> server_world_states,
                          final InternalFilenameHandler player_files,
                          final ServerParameters parameters)
    {
        // Per-player counters, reset on every call, used for this player's own, enemy and total
        // rows.
        int own_count = 0;
        int enemy_count = 0;
        int total_count = 0;

        double own_sum = 0.0d;
        double enemy_sum = 0.0d;
        double total_sum = 0.0;

        // Get the player sided world states
        Map<Integer, WorldState> player_world_states = player_files.getWorldStates ();
        // A player with no world states adds nothing, not even per-uniform rows.
        if (player_world_states == null)
            return;

        //////////////////////////////////////////////////////
        // Collect own data.
        for (int unum = 1; unum <= 11; ++unum)
        {
            // Calculates the error
            double value = generateForAbstraction (server_world_states,
                                                   player_world_states,
                                                   unum);
            // Check for NO_VALUE or something else.
            if (value != PlayerPosErrorStatistics.NO_VALUE)
            {
                // Counts players, not cycles, so the later mean is a mean of per-player means.
                own_counts_[unum - 1] += 1;
                total_own_count_ += 1;
                total_total_count_ += 1;

                own_count += 1;
                total_count += 1;

                // Sum up
                own_sums_[unum - 1] += value;
                total_own_sum_ += value;
                total_total_sum_ += value;

                own_sum += value;
                total_sum += value;
            }
        }
        // Collect enemy data.
        for (int unum = 1; unum <= 11; ++unum)
        {
            // Calculates the error
            double value = generateForAbstraction (server_world_states,
                                                   player_world_states,
                                                   -unum);
            // Check for NO_VALUE or something else.
            if (value != PlayerPosErrorStatistics.NO_VALUE)
            {
                enemy_counts_[unum - 1] += 1;
                total_enemy_count_ += 1;
                total_total_count_ += 1;

                enemy_count += 1;
                total_count += 1;

                // Sum up
                enemy_sums_[unum - 1] += value;
                total_enemy_sum_ += value;
                total_total_sum_ += value;

                enemy_sum += value;
                total_sum += value;
            }
        }
        // Add collected data to local table.
        if (own_count != 0)
            addEntry (String.format ("Own MAE "), String.format ("%.2f", own_sum / (double) own_count));
        // Enemy players use negative abstraction values, e.g. -3 for the enemy with uniform number
        // 3.
        if (enemy_count != 0)
            addEntry (String.format ("Enemy MAE "), String.format ("%.2f", enemy_sum / (double) enemy_count));
        if (total_count != 0)
            addEntry (String.format ("Total MAE "), String.format ("%.2f", total_sum / (double) total_count));
    }

    /**
     *  Calculate the error between the player and the server side for
     * the player/abstraction.
     *
     * @param server_world_states The server world states (Map of WorldStates).
     * @param player_world_states The player world states (Map of WorldStates).
     * @param abstraction The player / uniform number the algorithm should have a look at.
     * @return The mean absolute error, or NO_VALUE if no cycle was compared.
     */
    public double generateForAbstraction (final Map<Integer, WorldState> server_world_states,
                                          final Map<Integer, WorldState> player_world_states,
                                          final int abstraction)
    {
        // Mean of position distances over cycles where both sides have a state and time is
        // running.
        double error_sum = 0.0d;
        int cycle_count = 0;
        // Iterate through all server states
        for (WorldState server_ws : server_world_states.values ())
        {
            // Get the player with unum from server data.
            Player server_object = server_ws.getPlayer (abstraction);
            // Get the world state with the same cycle from player data.
            WorldState player_ws = player_world_states.get (server_ws.getCycle ());

            // Skip cycles in which the time is stopped.
            if (player_ws != null && ! server_ws.getPlayMode ().isTimeStopped ())
            {
                // Get the player with unum from player data.
                Player player_object = player_ws.getPlayer (abstraction);
                // Calculate the error between the positions
                error_sum += Math.abs (server_object.getPosition ().distance (player_object.getPosition ()));
                // Cycles missing on the player side or with time stopped are neither added to the
                // sum nor counted.
                cycle_count += 1;
            }
        }
        // With no compared cycle the result is NO_VALUE, which is still written as "-1.00".
        double return_value = (cycle_count > 0) ? (error_sum / (double) cycle_count) : PlayerPosErrorStatistics.NO_VALUE;
        addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", return_value));
        return return_value;
    }

    /**
     *  Results are added in generate, so nothing is done here.
     */
    public void addResults ()
    {
    }

    /**
     *  Adds the mean values over all iterations.
     */
    public void addSummedResults ()
    {
        // Added as its own column after all per-player columns.
        addHeader ("mean");

        for (int index = 0; index < 11; ++index)
        {
            int abstraction = index + 1;
            // Mean over the players that had a value, e.g. sums 1.2 and 0.8 from 2 players give
            // 1.00.
            double value = (own_counts_[index] > 0)? (own_sums_[index] / (double) own_counts_[index]) : PlayerPosErrorStatistics.NO_VALUE;
            addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", value));
        }
        for (int index = 0; index < 11; ++index)
        {
            int abstraction = -(index + 1);
            double value = (enemy_counts_[index] > 0)? (enemy_sums_[index] / (double) enemy_counts_[index]) : PlayerPosErrorStatistics.NO_VALUE;
            addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", value));
        }
        // Totals are skipped when empty instead of being written as NO_VALUE.
        if (total_own_count_ != 0)
            addEntry (String.format ("Own MAE "), String.format ("%.2f", total_own_sum_ / (double) total_own_count_));
        if (total_enemy_count_ != 0)
            addEntry (String.format ("Enemy MAE "), String.format ("%.2f", total_enemy_sum_ / (double) total_enemy_count_));
        if (total_total_count_ != 0)
            addEntry (String.format ("Total MAE "), String.format ("%.2f", total_total_sum_ / (double) total_total_count_));
    }
}
