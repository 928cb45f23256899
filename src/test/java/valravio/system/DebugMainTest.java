/*
 * Runs DebugMain end to end as the dribble collector over a game.rcg and game.rcl that each test
 * writes into a temporary folder. It then checks the Matlab file written to the target path and,
 * in the first test, the serialised results list left under RESULTS. Each test passes its command
 * sequence to writeLogs, captures standard output through run, and reads the target file through
 * read. RESULTS is a fixed path relative to the working directory, so the class creates it before
 * all tests and afterwards removes only the part of that path it created.
 */
package valravio.system;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.system.testcollector.CollectorResult;

/**
 * DebugMain -playertype 5, the neuro dribble collector with data/standard/automata/dribbleKick.xml,
 * over rcg/rcl logs the test writes: player 1 of team L kicks and then dashes.
 */
public class DebugMainTest {

    /** The collector serialises its results here, relative to the repository root. */
    private static final File RESULTS = new File("data/general-test/dribble-reader/results");

    /** The topmost folder of RESULTS that the test made, removed afterwards. */
    private static File created_;

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @BeforeClass
    public static void createResultsFolder() {
        // Walks up from RESULTS to the highest ancestor that does not yet exist. For example, if
        // only data exists, created_ ends at data/general-test.
        created_ = RESULTS;
        while (!created_.getParentFile().exists()) created_ = created_.getParentFile();
        // If RESULTS already existed, its parent existed too, so created_ is still RESULTS and
        // exists; null then tells removeResultsFolder to delete nothing.
        if (created_.exists()) created_ = null;
        RESULTS.mkdirs();
    }

    @AfterClass
    public static void removeResultsFolder() throws IOException {
        if (created_ == null) return;
        // Reverse path order puts every entry before the folder that holds it, so each folder is
        // already empty when it is deleted.
        File[] files = Files.walk(created_.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile)
                .toArray(File[]::new);
        for (File file : files) file.delete();
    }

    @Test
    public void kickFollowedByDashesGivesOneKickAndTwoDashRows() throws Exception {
        File logs = folder_.newFolder("logs");
        writeLogs(logs, "(kick 50.0 0.0)", "(dash 80.0)", "(dash 70.0)", "(turn 30.0)");

        String out = run(logs);

        String matlab = read(out);
        // The kick row starts with the kick's arguments 50.0 and 0.0, then 0.5 and 0.0, which
        // match the ball coordinates in every written show line.
        Assert.assertTrue(matlab, matlab.startsWith("X_Kick = [X_Kick;\n50.0, 0.0, 0.5, 0.0,"));
        List<String> dash = dashRows(matlab);
        Assert.assertEquals(matlab, 2, dash.size());
        // Each dash row starts with its dash power, 80.0 for cycle 2 and 70.0 for cycle 3,
        // followed by the same 0.5, 0.0 pair.
        Assert.assertTrue(dash.get(0), dash.get(0).startsWith("80.0, 0.5, 0.0,"));
        Assert.assertTrue(dash.get(1), dash.get(1).startsWith("70.0, 0.5, 0.0,"));

        // The collector's results file holds a serialised ArrayList of CollectorResult, and this
        // run must leave exactly one entry, for game.rcg.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(RESULTS, "all_automata_ser.txt")));
        @SuppressWarnings("unchecked")
        ArrayList<CollectorResult> results = (ArrayList<CollectorResult>) in.readObject();
        in.close();
        Assert.assertEquals(1, results.size());
        Assert.assertEquals("game.rcg", results.get(0).getFilename());
        // X is unified with 1, which matches the L_1 sender of every command in game.rcl.
        Assert.assertEquals(1, results.get(0).getAutomaton().getUnification("X").intValue());
    }

    @Test
    public void dashWithADirectionIsNoDashRow() throws Exception {
        File logs = folder_.newFolder("logs");
        // Only the second dash has a direction argument, so only the 80.0 dash is expected as a
        // row.
        writeLogs(logs, "(kick 50.0 0.0)", "(dash 80.0)", "(dash 70.0 45.0)", "(turn 30.0)");

        String matlab = read(run(logs));

        List<String> dash = dashRows(matlab);
        Assert.assertEquals(matlab, 1, dash.size());
        Assert.assertTrue(dash.get(0), dash.get(0).startsWith("80.0, "));
    }

    @Test
    public void kickWithoutDashIsNoDribble() throws Exception {
        File logs = folder_.newFolder("logs");
        writeLogs(logs, "(kick 50.0 0.0)", "(turn 30.0)", "(turn 30.0)");

        String out = run(logs);

        Assert.assertTrue(out, out.contains("Finished. Total [0]"));
        // With no samples the target still holds both matrices, each opened and closed with no
        // rows in between.
        Assert.assertEquals("X_Kick = [X_Kick;\n];\n\nX_Dash = [X_Dash;\n];\n\n", read(out));
    }

    @Test
    public void rcgWithoutRclIsSkipped() throws Exception {
        File logs = folder_.newFolder("logs");
        writeLogs(logs, "(kick 50.0 0.0)", "(dash 80.0)", "(dash 70.0)");
        // Without its rcl file, game.rcg must be reported as failed, yet an empty target file must
        // still be written, because read asserts that it exists.
        new File(logs, "game.rcl").delete();

        String out = run(logs);

        Assert.assertTrue(out, out.contains("Checking file game.rcg... [FAILED]"));
        Assert.assertEquals("", read(out));
    }

    /**
     * game.rcg with one show per command (ball 0.5 m in front of player 1 of L, player 1 of R
     * at x 10) and game.rcl with player L_1 sending the commands in cycles 1, 2, ...
     */
    private static void writeLogs(File dir, String... commands) throws IOException {
        List<String> rcg = new ArrayList<String>();
        List<String> rcl = new ArrayList<String>();
        rcg.add("ULG4");
        rcg.add("(server_param (goal_width 14.02))");
        rcg.add("(playmode 0 play_on)");
        rcg.add("(team 0 L R 0 0)");
        for (int cycle = 1; cycle <= commands.length; cycle++) {
            // Every show line holds the same ball and player positions, so only the command
            // differs between cycles; the show number matches the cycle used in the rcl line.
            rcg.add("(show " + cycle + " ((b) 0.5 0 0 0) ((l 1) 0 0x1 0 0 0 0 0 0 (v h 90) (s 8000 1 1))"
                    + " ((r 1) 0 0x1 10 0 0 0 180 0 (v h 90) (s 8000 1 1)))");
            // commands[cycle - 1] maps cycle 1 to the first command, so a run of n commands fills
            // cycles 1 to n.
            rcl.add(cycle + ",0\tRecv L_1: " + commands[cycle - 1]);
        }
        Files.write(new File(dir, "game.rcg").toPath(), rcg);
        Files.write(new File(dir, "game.rcl").toPath(), rcl);
    }

    private String run(File logs) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Standard output goes to a buffer so messages such as the Finished and Checking lines can
        // be asserted; the finally block restores it even if main throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            // -playertype 5 selects the dribble collector, -ws-path points at the written logs,
            // and -teamname L matches the team of the L_1 sender.
            DebugMain.main(new String[] {"-playertype", "5", "-game-system", "data/game-systems/graz09.xml",
                    "-ws-path", logs.getPath(), "-target-file", target().getPath(), "-teamname", "L"});
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /** The rows of the X_Dash matrix, which follows the X_Kick matrix. */
    private static List<String> dashRows(String matlab) {
        List<String> rows = new ArrayList<String>();
        // Starts at the first X_Dash and keeps only lines that begin with a digit, which drops the
        // matrix header and closing-bracket lines.
        for (String line : matlab.substring(matlab.indexOf("X_Dash")).split("\n")) {
            if (!line.isEmpty() && Character.isDigit(line.charAt(0))) rows.add(line);
        }
        return rows;
    }

    private File target() {
        return new File(folder_.getRoot(), "out/dribble.m");
    }

    private String read(String printed) throws IOException {
        // The printed output is the assertion message, so a failed run shows what the collector
        // reported.
        Assert.assertTrue(printed, target().exists());
        return new String(Files.readAllBytes(target().toPath()));
    }
}
