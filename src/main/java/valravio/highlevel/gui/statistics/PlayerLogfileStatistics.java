package valravio.highlevel.gui.statistics;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.InternalFilenameHandler;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 *  Generates all Player Statistics.
 *
 */
public class PlayerLogfileStatistics extends LogfileStatistics
{
    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// INNER CLASSES

    /**
     *  This class is used to select all player *.rcg files from the current directory.
     */
    private class PlayerRCGFilenameFilter implements FilenameFilter
    {
        /**
         *  This method accepts/declines the files.
         *
         * @param dir The directory.
         * @param name The filename to check.
         * @return True if the filename matches the player logfile pattern.
         */
        public boolean accept (File dir, String name)
        {
            // The whole name must match, so a file such as "Team_3.rcg.gz" is accepted but
            // "Team_3.rcg.bak" is not; the first group must start with a non-digit.
            return PlayerLogfileStatistics.FILENAME_PATTERN.matcher (name).matches ();
        }
    }

    /**
     *  This class is used to compare the file names by the uniform number
     *  of a player logfile.
     */
    private class PlayerRCGFileComparator implements Comparator<File>
    {
        /**
         *  This method compares the file names.
         *
         * @param o1 File 1.
         * @param o2 File 2.
         * @return Returns a positive number if the uniform number of File 1 is greater than that of File 2, <= zero otherwise.
         */
        public int compare (File o1, File o2)
        {
            // Ordering is numeric, so "Team_10.rcg" sorts after "Team_9.rcg", unlike a plain name
            // sort.
            Integer un_1 = new Integer (getUniformNumber (o1.getName ()));
            return un_1.compareTo (getUniformNumber (o2.getName ()));
        }
    }

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// ATTRIBUTES

    private static Pattern FILENAME_PATTERN = Pattern.compile ("(\\D.*)_(\\d+)\\.rcg(\\.gz)?");

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// CONSTRUCTORS

    /**
     *  Creates a new <code>PlayerLogfileStatistics</code> instance.
     *
     * @param game_system_file The game system file to read.
     */
    public PlayerLogfileStatistics (String game_system_file)
    {
        // Statistics run in the order they are added here, which is also the order of their
        // tables.
        super ();

        addStatistic (new PlayerMatchStatistics ());
        addStatistic (new MeanAgeStatistic ());
        addStatistic (new BallPosErrorStatistics ());
        addStatistic (new BallVelErrorStatistics ());
        addStatistic (new OwnPosErrorStatistics ());
        addStatistic (new OwnBodyDirectionStatistics ());
        addStatistic (new PlayerPosErrorStatistics ());
        addStatistic (new PredictionErrorStatistics ());
        // The game system file is passed only to this statistic.
        addStatistic (new FastestToStatistics (game_system_file));
        addStatistic (new DecisionStatistics ());
        // Three pass statistics are added, one for each of the arguments 0, 1 and 2.
        addStatistic (new PassStatistics (0));
        addStatistic (new PassStatistics (1));
        addStatistic (new PassStatistics (2));
    }

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    //////////////// METHODS

    /**
     *  Generates all Player Statistics.
     *
     * @param rcg_filename RCG-Filename to use
     * @param rcl_filename RCL-Filename to use
     */
    public void generateStatistics
        (final String rcg_filename,
         final String rcl_filename)
        throws IOException
    {
        // Read player logfiles
        final File log_directory = new File (rcg_filename).getAbsoluteFile ().getParentFile ();
        // listFiles returns null when the directory cannot be read, and the sort below would then
        // fail.
        final File[] player_rcg_files = log_directory.listFiles (new PlayerRCGFilenameFilter ());
        // Sort files by uni num
        Arrays.sort (player_rcg_files, new PlayerRCGFileComparator ());

        // Read server files
        ServerReaderHandler server_log_reader = new ServerReaderHandler (rcg_filename, rcl_filename, false);
        // Keyed by cycle number; these states may be replaced by mirrored ones inside the player
        // loop.
        Map<Integer, WorldState> server_world_states = server_log_reader.getWorldStates ();
        // Parameters are read once from the first, unmirrored reader and reused for every player.
        ServerParameters parameters = server_log_reader.getServerParameters ();

        // Create files handlers for our players
        InternalFilenameHandler[] handlers = new InternalFilenameHandler[12];
        // Twelve handlers, one for each uniform number from 1 to 12; handlers[i] serves uniform
        // number i + 1.
        for (int i = 0; i < 12; ++i)
            handlers[i] = new InternalFilenameHandler (i + 1);

        // Read player files
        InternalFilenameHandler.readFiles (log_directory.listFiles (), handlers);

        // Generate statistics for the players
        for (int i = 1; i <= 12; ++i)
        {
            // Mirror or not?
            if (toBeMirrored (server_log_reader, handlers[i - 1].getWorldStateFilename ()))
            {
                // The mirrored reader replaces the current one and is not switched back, so later
                // players in this loop and the command loop below use mirrored data.
                System.out.println ("PlayerLogfileStatistics mirror server " + rcg_filename);
                server_log_reader = new ServerReaderHandler (rcg_filename, rcl_filename, true);
                server_world_states = server_log_reader.getWorldStates ();
            }
            else
            {
                System.out.println ("PlayerLogfileStatistics do not mirror server " + rcg_filename);
            }

            // Only PlayerStatistic instances get a header and data per player; the others are
            // handled after this loop.
            for (Statistic statistic : getStatistics ())
            {
                if (statistic instanceof PlayerStatistic)
                {
                    // Header i labels the uniform number whose results follow.
                    statistic.addHeader (i);
                    ((PlayerStatistic) statistic).generate (server_world_states,
                                                            handlers[i - 1],
                                                            parameters);
                }
            }
            // Call addResults
            for (Statistic statistic : getStatistics ())
                if (statistic instanceof PlayerStatistic)
                    statistic.addResults ();
            // Clear files
            handlers[i - 1].clearObjects ();
        }

        // Iterate over all player commands from server log
        for (PlayerCommandState state : server_log_reader.getPlayerCommandIterator ())
        {
            // The command iterator comes from whichever reader is current after the player loop,
            // mirrored or not.
            for (Statistic statistic : getStatistics ())
            {
                if (statistic instanceof RCLStatistic)
                    ((RCLStatistic) statistic).generate (state);
            }
        }

        // Call addResults
        for (Statistic statistic : getStatistics ())
            if (statistic instanceof RCLStatistic)
                statistic.addResults ();

        // Create final statistics
        for (Statistic statistic : getStatistics ())
            if (statistic instanceof PlayerStatistic)
                ((PlayerStatistic) statistic).addSummedResults ();
        // Summed results are added only after all twelve players have been processed, because they
        // read totals collected across them.
        System.out.println ("Player Statistics: Finished.");
    }

    /**
     * Returns true when the team name in the player file equals the server's right team name, so
     * server data must be mirrored to match that player's view.
     */
    public boolean toBeMirrored
        (final ServerReaderHandler server_reader,
         String player_file)
    {
        System.out.println ("server right team " + server_reader.getRightTeamName () + " player " + player_file);
        // Handles file names that begin with "null" and returns false before any name parsing.
        if (player_file.startsWith ("null"))
            return false;
        // Team name is the part of the file name before the last "_<digits>", e.g. "Foo_Bar_7.rcg"
        // gives "Foo_Bar".
        String player_team = getTeamname (new File (player_file).getName ());
        System.out.println ("player file " + player_file + " player team " + player_team + " "  + server_reader.getRightTeamName () + " mirror " + server_reader.getRightTeamName ().equals (player_team));
        return server_reader.getRightTeamName ().equals (player_team);
    }

    /**
     *  Returns the uniform number related to a certain filename
     *
     * @param filename The RCG filename to consider.
     * @return The uniform number.
     */
    public int getUniformNumber (String filename)
    {
        // find() is called without checking its result, so a name that does not match makes
        // group() throw IllegalStateException.
        Matcher matcher = FILENAME_PATTERN.matcher (filename);
        matcher.find ();
        // Only the digits before ".rcg" are taken, e.g. "Team_07.rcg.gz" gives 7; very long digit
        // runs overflow parseInt and throw.
        return Integer.parseInt (matcher.group (2));
    }

    /**
     *  Returns the team identifier related to a certain filename
     *
     * @param filename The RCG filename to consider.
     * @return The team name.
     */
    public String getTeamname (String filename)
    {
        // The greedy first group takes everything up to the last "_" that is followed by digits
        // and ".rcg".
        Matcher matcher = FILENAME_PATTERN.matcher (filename);
        matcher.find ();
        return matcher.group (1);
    }
}
