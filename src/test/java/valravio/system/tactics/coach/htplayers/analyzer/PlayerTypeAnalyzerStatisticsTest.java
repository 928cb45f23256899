/*
 * Writes rcg logs into a temporary folder, runs PlayerTypeAnalyzerStatistics.main on that folder
 * and checks the text it prints. writeLog builds each log from a header holding two player types
 * and one show line per cycle, and player formats one player's entry in such a line. Output is
 * captured by swapping System.out or System.err for a buffer and restoring the original in a
 * finally block. The analyzer's results sit in static collections, so they are cleared before
 * every test; otherwise logs of earlier tests would count toward the means checked here.
 */
package valravio.system.tactics.coach.htplayers.analyzer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PlayerTypeAnalyzerStatistics over rcg logs the test writes: two player types whose decays
 * differ by a quarter, so one undisturbed turn of a moving opponent rules out the other type.
 */
public class PlayerTypeAnalyzerStatisticsTest {

    /**
     * Each test gets a fresh directory, so main scans only the logs that test wrote.
     */
    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    /**
     * Runs before every test, since static results outlive a single test.
     */
    @Before
    public void clearResultsOfEarlierRuns() {
        PlayerTypeAnalyzerStatistics.num_correct_classified_.clear();
        PlayerTypeAnalyzerStatistics.cycles_correct_classified_.clear();
    }

    @Test
    public void classifiesAllOpponentsOfEachLog() throws IOException {
        // Both logs hold cycles 1, 2 and 99; the turn between cycles 1 and 2 lets the analyzer
        // tell the types apart, and cycle 99 repeats cycle 2's state.
        writeLog("a.rcg", 1, 2, 99);
        writeLog("b.rcg", 1, 2, 99);

        // The folder's path is the only argument main gets.
        String out = runMain(folder_.getRoot().getPath());

        // The captured output is the failure message, so a failing check shows everything main
        // printed.
        Assert.assertTrue(out, out.contains("a.rcg - right"));
        Assert.assertTrue(out, out.contains("FINISHED AFTER:2"));
        // All eleven right players are classified in each log, so two equal logs give a mean of 11
        // and a standard deviation of 0.
        Assert.assertTrue(out, out.contains("CORRECTLY CLASSIFIED: 11"));
        Assert.assertTrue(out, out.contains("TEAM:Righties"));
        Assert.assertTrue(out, out.contains("MEAN correct class: 11"));
        Assert.assertTrue(out, out.contains("STD-MEAN correct class: 0"));
    }

    @Test
    public void logEndingBeforeAClassificationGivesNoMean() throws IOException {
        // With cycle 1 alone no player has turned yet, so nothing can be classified before the log
        // ends.
        writeLog("short.rcg", 1);

        String out = runMain(folder_.getRoot().getPath());

        Assert.assertTrue(out, out.contains("short.rcg - right"));
        Assert.assertFalse(out, out.contains("ERROR @"));
        Assert.assertTrue(out, out.contains("No log reached 11 classified players."));
        // Without any log that reached eleven classified players there is nothing to average, so
        // no mean line may appear.
        Assert.assertFalse(out, out.contains("MEAN correct class"));
    }

    @Test
    public void missingArgumentPrintsUsage() {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each print reach the buffer before it is read.
        System.setErr(new PrintStream(buffer, true));
        try {
            // An empty argument array must print the usage text rather than throw.
            PlayerTypeAnalyzerStatistics.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        Assert.assertTrue(buffer.toString(), buffer.toString().startsWith("usage:"));
    }

    private static String runMain( String dir ) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush, so the buffer holds all output once main returns.
        System.setOut(new PrintStream(buffer, true));
        try {
            PlayerTypeAnalyzerStatistics.main(new String[] {dir});
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * Writes a log with the given cycles. Both teams stand in a row, the ball lies still far from
     * them; in cycle 2 every right field player has turned by 60 degrees while its speed decayed
     * from 1 to 0.4, the decay of type 0, and type 1 decays by 0.5.
     */
    private void writeLog( String name, int... cycles ) throws IOException {
        // ULG4 is the log header line, followed by parameter lines and then one show line per
        // cycle.
        StringBuilder log = new StringBuilder("ULG4\n");
        log.append("(server_param (player_rand 0.1)(ball_size 0.085)(ball_decay 0.94)(ball_rand 0.05))\n");
        log.append("(player_param (player_types 2)(pt_max 11))\n");
        // Type 0 decays speed by 0.4 and type 1 by 0.5; every other listed value is the same for
        // both types.
        log.append("(player_type (id 0)(player_decay 0.4)(player_size 0.3)(kickable_margin 0.7))\n");
        log.append("(player_type (id 1)(player_decay 0.5)(player_size 0.3)(kickable_margin 0.7))\n");
        // Play mode play_on and team names Lefties (left) and Righties (right) with a score of
        // 0:0.
        log.append("(playmode 0 play_on)\n(team 0 Lefties Righties 0 0)\n");
        for( int cycle : cycles ) {
            // Every cycle after the first shows the turned state, so cycle 99 looks like cycle 2.
            boolean turned = cycle > 1;
            // The ball stands still at (0, 30), far from both rows of players.
            log.append("(show ").append(cycle).append(" ((b) 0 30 0 0)");
            for( int unum = 1; unum <= 11; unum++ )
                log.append(player("l", unum, -30, 0, 0));
            for( int unum = 1; unum <= 11; unum++ )
                log.append(player("r", unum, turned ? 21 : 20, turned ? 0.4 : 1, turned ? 60 : 0));
            log.append(")\n");
        }
        // Written in one go and closed, so main reads the whole log.
        FileWriter writer = new FileWriter(new File(folder_.getRoot(), name));
        writer.write(log.toString());
        writer.close();
    }

    /**
     * The y value unum * 5 - 30 spaces players 5 m apart, from -25 for number 1 to 25 for number
     * 11.
     */
    private static String player( String side, int unum, double x, double vx, double body ) {
        return "((" + side + " " + unum + ") 0 " + (unum == 1 ? "0x9" : "0x1") + " " + x + " "
                + (unum * 5 - 30) + " " + vx + " 0 " + body + " 0 (v h 90) (s 8000 1 1)"
                + " (c 0 0 0 0 0 0 0 0 0 0 0))";
    }
}
