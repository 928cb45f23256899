package valravio.highlevel.gui.statistics;

import valravio.highlevel.gui.PlayerCommandState;

/**
 *  This interface defines the methods an RCL statistics class must
 * implement.
 *
 */
public interface RCLStatistic
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// METHODS

    /**
     * Generates the statistics based on PlayerCommandState.
     *
     * @param pcs PlayerCommandState object
     */
    void generate (final PlayerCommandState pcs);
}
