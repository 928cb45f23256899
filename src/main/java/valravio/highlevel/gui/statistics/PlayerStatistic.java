package valravio.highlevel.gui.statistics;

import java.util.Map;

import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 *  This interface defines the methods an player statistics class must
 * implement.
 *
 */
public interface PlayerStatistic
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// ATTRIBUTES

    public static final double NO_VALUE = -1d;

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// METHODS

    /**
     *  Generates the statistic.
     *
     * @param server_world_states The server states.
     * @param player_files The class handling player logfiles.
     * @param parameters Server Parameters
     */
    void generate (final Map<Integer, WorldState> server_world_states,
                   final InternalFilenameHandler player_files,
                   final ServerParameters parameters);

    /**
     *  Sums up all iterations (only for multiple iteration!)
     */
    void addSummedResults ();
}
