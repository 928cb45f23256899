package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 *  This class measures some playing counts (total cycles, missing cycles...)
 *
 */
public class PlayerMatchStatistics extends TableStatistic<String,Integer> implements PlayerStatistic
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// ATTRIBUTES

    private int player_world_states_count_ = 0;
    /**
     * Both counts are set for each player; a player with no world states counts zero player
     * cycles.
     */
    private int server_world_states_count_ = 0;

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// CONSTRUCTORS

    /**
     *  Creates a new <code>PlayerMatchStatistics()</code> instance.
     */
    public PlayerMatchStatistics ()
    {
        // Table id and title shown in the output.
        super ("player_match",
               "Player Match Statistics");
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
        // A null map means this player has no data; the early return keeps zero player cycles.
        Map<Integer, WorldState> player_world_states = player_files.getWorldStates ();
        server_world_states_count_ = server_world_states.size ();
        player_world_states_count_ = 0;
        if (player_world_states == null)
            return;
        player_world_states_count_ = player_world_states.size ();
    }

    /**
     *  Adds the local table to the global table
     */
    public void addResults ()
    {
        // Called once per player right after generate, so each player's entries come after its own
        // header.
        addEntry ("Total Player Cycles", player_world_states_count_);
        // Server cycles that the player did not log, e.g. 6000 server states and 5980 player
        // states give 20.
        addEntry ("Missing Cycles", server_world_states_count_ - player_world_states_count_);
    }

    /**
     *  Nothing to sum up for this statistic.
     */
    public void addSummedResults ()
    {
    }
}
