package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 *  This class measures the quality of the player side playon
 * prediction.
 *
 */
public class PredictionErrorStatistics extends TableStatistic<String,String> implements PlayerStatistic
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// ATTRIBUTES

    private int total_own_count_ = 0;
    /**
     * Same layout as in PlayerPosErrorStatistics: totals and per-uniform arrays persist across
     * players.
     */
    private int total_enemy_count_ = 0;
    private int total_total_count_ = 0;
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
     *  Creates a new <code>PredictionErrorStatistics()</code> instance.
     */
    public PredictionErrorStatistics ()
    {
        super ("mean_player_playon_prediction",
               "MAE Player PlayOn Prediction");
        // Indexed by uniform number minus one for numbers 1 to 11.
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
        // Per-player counters, reset on every call.
        int own_count = 0;
        int enemy_count = 0;
        int total_count = 0;

        double own_sum = 0.0d;
        double enemy_sum = 0.0d;
        double total_sum = 0.0;

        // Get the player sided world states
        Map<Integer, WorldState> player_world_states = player_files.getWorldStates ();
        // A player with no world states adds no rows.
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
            if (value != PredictionErrorStatistics.NO_VALUE)
            {
                // One count for each player with a value, so summed means weight players equally
                // regardless of cycle count.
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
            if (value != PredictionErrorStatistics.NO_VALUE)
            {
                // Enemy values come from negative abstraction numbers.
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
        double own_value = (own_count > 0) ? (own_sum / (double) own_count) : PredictionErrorStatistics.NO_VALUE;
        // Unlike PlayerPosErrorStatistics, empty groups are written as "-1.00" instead of being
        // omitted.
        double enemy_value = (enemy_count > 0) ? (enemy_sum / (double) enemy_count) : PredictionErrorStatistics.NO_VALUE;
        double total_value = (total_count > 0) ? (total_sum / (double) total_count) : PredictionErrorStatistics.NO_VALUE;
        addEntry (String.format ("Own MAE "), String.format ("%.2f",  + own_value));
        addEntry (String.format ("Enemy MAE "), String.format ("%.2f",  + enemy_value));
        addEntry (String.format ("Total MAE "), String.format ("%.2f",  + total_value));
    }

    /**
     *  Calculates the prediction error between server and player for
     * a certain abstraction.
     *
     * @param server_world_states Server world states.
     * @param player_world_states Player world states.
     * @param abstraction Unified player number
     * @return The mean absolute error, or NO_VALUE if no cycle was compared.
     */
    public double generateForAbstraction (final Map<Integer, WorldState> server_world_states,
                                          final Map<Integer, WorldState> player_world_states,
                                          final int abstraction)
    {
        // Average distance between the server's and the player's movement of this player from one
        // cycle to the next.
        double error_sum = 0.0d;
        int cycle_count = 0;

        // Reused output vectors that calculateMovement overwrites on each cycle.
        Vector2D server_move = new Vector2D ();
        Vector2D player_move = new Vector2D ();

        // Both start null, so the first cycle is never compared.
        WorldState last_player_ws = null;
        WorldState last_server_ws = null;

        // Sorted so that "last" always means the previous cycle number, since map order is not
        // guaranteed.
        ArrayList<Integer> cycles = new ArrayList<Integer> (server_world_states.keySet ());
        Collections.sort (cycles);
        // Iterate through all server states
        for (Integer cycle : cycles)
        {
            // Get the world state from server data.
            WorldState server_ws = server_world_states.get (cycle);
            // Get the world state with same cycle from player data.
            WorldState player_ws = player_world_states.get (cycle);

            // Both this and the previous server cycle must be PlayOn, and the player must have
            // states for both cycles.
            if (acceptState (last_server_ws, server_ws) &&
                player_ws != null && last_player_ws != null)
            {
                // A null player or an age of zero leaves this cycle out.
                Player player = player_ws.getPlayer (abstraction);

                if (player != null && player.age (player_ws.getCycle ()) != 0)
                {
                    // Calculate the movement.
                    calculateMovement (last_server_ws, server_ws, abstraction, server_move);
                    // The previous player state comes from the previous server cycle, which may be
                    // missing in player data and then blocks comparison.
                    calculateMovement (last_player_ws, player_ws, abstraction, player_move);
                    // Calculate the error between the movement.
                    error_sum += server_move.distance (player_move);
                    // Only cycles that pass every check are counted.
                    cycle_count += 1;
                }
            }
            // Updated every cycle, even when it is rejected, so a gap in either log breaks the
            // pair.
            last_server_ws = server_ws;
            last_player_ws = player_ws;
        }
        // NO_VALUE when nothing was compared, written as "-1.00".
        double return_value = (cycle_count > 0) ? (error_sum / (double) cycle_count) : PredictionErrorStatistics.NO_VALUE;
        addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", return_value));
        return return_value;
    }

    /**
     *  This method only accept two states if both are from PlayOn
     * state.
     *
     * @param last_ws The old state.
     * @param ws The state to determine if we accept it.
     * @return True if both states exist and are PlayOn.
     */
    private boolean acceptState (WorldState last_ws, WorldState ws)
    {
        // Both states must exist and both must be PlayOn.
        if (last_ws == null || ws == null
            || ! last_ws.getPlayMode ().isPlayOn ()
            || ! ws.getPlayMode ().isPlayOn ())
        {
            return false;
        }
        return true;
    }

    /**
     *  This method calculates the movement of <em>last_ws</em> to
     * <em>ws</em>
     *
     * @param last_ws World state 1.
     * @param ws World state 2.
     * @param abstraction Unified player number
     * @param movement Saving movement (written into).
     */
    private void calculateMovement (WorldState last_ws, WorldState ws, int abstraction,
                                    Vector2D movement)
    {
        // The player must exist in both states, otherwise getPosition fails.
        Player last_player = last_ws.getPlayer (abstraction);
        Player player = ws.getPlayer (abstraction);
        // Stores the step between the two positions into movement.
        Vector2D.vector (player.getPosition (), last_player.getPosition (), movement);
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
        // Summed column covering all players processed.
        addHeader ("mean");

        for (int index = 0; index < 11; ++index)
        {
            int abstraction = index + 1;
            // Per-uniform mean of per-player means, or NO_VALUE when no player had data.
            double value = (own_counts_[index] > 0)? (own_sums_[index] / (double) own_counts_[index]) : PredictionErrorStatistics.NO_VALUE;
            addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", value));
        }
        for (int index = 0; index < 11; ++index)
        {
            int abstraction = -(index + 1);
            double value = (enemy_counts_[index] > 0)? (enemy_sums_[index] / (double) enemy_counts_[index]) : PredictionErrorStatistics.NO_VALUE;
            addEntry (String.format ("MAE %d", abstraction), String.format ("%.2f", value));
        }
        // Empty totals become NO_VALUE and are still written.
        double total_own_value = (total_own_count_ > 0) ? (total_own_sum_ / (double) total_own_count_) : PredictionErrorStatistics.NO_VALUE;
        double total_enemy_value = (total_enemy_count_ > 0) ? (total_enemy_sum_ / (double) total_enemy_count_) : PredictionErrorStatistics.NO_VALUE;
        double total_total_value = (total_total_count_ > 0) ? (total_total_sum_ / (double) total_total_count_) : PredictionErrorStatistics.NO_VALUE;
        addEntry (String.format ("Own MAE "), String.format ("%.2f",  + total_own_value));
        addEntry (String.format ("Enemy MAE "), String.format ("%.2f", total_enemy_value));
        addEntry (String.format ("Total MAE "), String.format ("%.2f", total_total_value));
    }
}
