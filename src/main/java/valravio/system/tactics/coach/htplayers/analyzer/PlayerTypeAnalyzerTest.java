/*
 * Replays recorded game logs through PlayerTypeAnalyzer and reports, for each log, how soon and
 * how correctly it identifies the eleven opponent player types. Each test builds an RCGReader and
 * hands it to doSingleTest. doSingleTest feeds only play-on world states, in log order, into a
 * fresh analyzer and appends one text block to a shared StringBuilder, which the test prints at
 * the end.
 */
package valravio.system.tactics.coach.htplayers.analyzer;

import java.io.File;
import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * tests for PlayerTypeAnalyzer
 *
 */
public class PlayerTypeAnalyzerTest extends TestCase {

    /**
     * test with all logfiles of the test directory
     */
    public void testUpdateWorldState13() throws Exception {
        File dir = new File("data/component-test/calculation/ptanalyzer");
        // File.list returns null when the directory does not exist, so this test needs the data
        // directory to be present; entries come in whatever order the file system gives.
        String[] file = dir.list();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < file.length; i++) {
            String filename = file[i];
            // Coach logs and Subversion metadata entries are skipped; every other entry is opened
            // as an RCG log.
            if (filename.contains("coach")) {
                continue;
            }
            if (filename.contains(".svn")) {
                continue;
            }
            RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/" + filename);
            doSingleTest(builder, filename, reader);
        }
        System.out.println(builder.toString());
    }

    /**
     * analyses the one log against Fifty-Storms09
     *
     * @throws Exception
     *             thrown when error occurs
     */
    public void testFiftyStormsLog() throws Exception {
        RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/"
            + "200905200024-ValraVio_5802_6-vs-"
            + "Fifty-Storms09_0.rcg.gz");
        StringBuilder builder = new StringBuilder();
        doSingleTest(builder, "200905200024-ValraVio_5802_6-vs-"
            + "Fifty-Storms09_0.rcg.gz", reader);
        System.out.println(builder.toString());
    }

    /**
     * loop all world states and do some analysis
     *
     * @param builder
     *            StringBuilder object
     * @param filename
     *            filename of logfile
     * @param reader
     *            RCGReader object which contains the logfile
     */
    private void doSingleTest(StringBuilder builder, String filename, RCGReader reader) {
        PlayerTypeAnalyzer analyzer = new PlayerTypeAnalyzer();
        analyzer.setServerParameters(reader.getServerParameters());
        // Starts at -1 so that the first play-on cycle counts as a change whenever the analyzer
        // reports zero or more identified players.
        int number_of_identified = -1;
        int total_cycles = 0;
        for (WorldState world_state : reader) {
            if ((world_state == null) || !world_state.getPlayMode().isPlayOn()) {
                continue;
            }
            int cycle = world_state.getCycle();

            analyzer.update(world_state, cycle, false);

            if (number_of_identified != analyzer.getNumberOfIdentifiedPlayers()) {
                number_of_identified = analyzer.getNumberOfIdentifiedPlayers();
                // Adds the cycle once per change in the identified count, so players identified in
                // the same cycle share one entry; with changes at cycles 100, 300 and 2600 the sum
                // is 3000, and the average printed below is 3000 / 11 = 272 by integer division.
                total_cycles += cycle;
            }

            if (analyzer.getNumberOfIdentifiedPlayers() == 11) {
                int num_correct = 0;
                ArrayList<Change> changes = analyzer.getExchanges();
                for (Change change : changes) {
                    int player_num = change.getUnum();
                    // Compares the type the analyzer assigned in each exchange with the hetero
                    // type that the log itself records for the looked-up player.
                    Player player = world_state.getPlayer(-player_num);
                    if (player.getHeteroPlayerType() == change.getType()) {
                        num_correct++;
                    }
                }
                builder.append("\n\n" + filename);
                builder.append("\n");
                builder.append(analyzer + "\n");
                builder.append("FINISHED AFTER: " + cycle + " CYCLES\n");
                builder.append("AVERAGE TIME PER PLAYER: " + (total_cycles / 11) + "\n");
                builder.append("CORRECTLY CLASSIFIED: " + num_correct);
                // Stops at the first cycle in which all eleven are identified, so each log yields
                // at most one block, and a log that never reaches eleven adds nothing.
                break;
            }
        }
    }
}
