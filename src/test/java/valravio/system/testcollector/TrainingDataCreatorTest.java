/*
 * Tests TrainingDataCreator on small rcg logs built by writeLog. A test runs the creator either
 * through main, via runMain, which captures what main prints, or directly through
 * writeTrainingData on one log file. It then reads the files left in the output folder. The tests
 * check the arff layout, which cycles pair up, the four zone files, and a log folder that does not
 * exist.
 */
package valravio.system.testcollector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.system.ValraVioInitialisationException;

/**
 * TrainingDataCreator over rcg logs the test writes: the right team's player 1 (abstraction 1,
 * read as enemy -1) runs 0.5 m a cycle along x while the ball rolls 5 m away from him.
 */
public class TrainingDataCreatorTest {

    /**
     * Each test gets fresh logs and out folders, so counting the files in out sees only what that
     * test's run wrote.
     */
    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @Test
    public void arffHoldsOneSampleForEachPairOfPlayOnStates() throws IOException {
        File logs = folder_.newFolder("logs");
        File out = folder_.newFolder("out");
        // Three play_on cycles give two consecutive pairs, cycles 1–2 and 2–3, which is why two
        // data lines are expected.
        writeLog(new File(logs, "game.rcg"), 45, "play_on", "play_on", "play_on");

        String printed = runMain(logs.getPath(), out.getPath(), "arff");

        File[] arff = out.listFiles();
        // The captured output of main is the failure message, so a failing run shows what main
        // printed.
        Assert.assertEquals(printed, 1, arff.length);
        Assert.assertTrue(arff[0].getName(), arff[0].getName().endsWith("_1.arff"));
        List<String> lines = Files.readAllLines(arff[0].toPath());
        Assert.assertTrue(lines.get(0), lines.get(0).startsWith("@relation "));
        // @data must sit at index 11, which fixes the header at eleven lines; every line after it
        // is one sample.
        Assert.assertEquals("@data", lines.get(11));
        List<String> data = lines.subList(12, lines.size());
        Assert.assertEquals(2, data.size());
        // ball at cycle 2: position (45.5, 0), velocity (0.5, 0); the player moved 0.5 in x
        String[] values = data.get(0).split(",");
        Assert.assertEquals(10, values.length);
        // Ball x at cycle 2 is 45 + 0.5 × (2 − 1) = 45.5, taken from the show line that writeLog
        // built.
        Assert.assertEquals(45.5, Double.parseDouble(values[0]), 1e-6);
        Assert.assertEquals(0.0, Double.parseDouble(values[1]), 1e-6);
        Assert.assertEquals(0.5, Double.parseDouble(values[2]), 1e-6);
        Assert.assertEquals(0.5, Double.parseDouble(values[8]), 1e-6);
        double noisy_y = Double.parseDouble(values[9]);
        // The last value is not fixed by the log, so it is only held to the range from 0 up to,
        // but not including, 6.
        Assert.assertTrue(values[9], noisy_y >= 0 && noisy_y < 6);
    }

    @Test
    public void stateOutsidePlayOnBreaksThePair() throws IOException {
        File logs = folder_.newFolder("logs");
        File out = folder_.newFolder("out");
        // The free_kick_l at cycle 2 breaks the pairs 1–2 and 2–3, so only the pair 3–4 is left.
        writeLog(new File(logs, "game.rcg"), 45, "play_on", "free_kick_l", "play_on", "play_on");

        runMain(logs.getPath(), out.getPath(), "arff");

        List<String> lines = Files.readAllLines(out.listFiles()[0].toPath());
        // only cycles 3 and 4 form a play-on pair
        Assert.assertEquals(13, lines.size());
    }

    @Test
    public void testDataGoesToTheZoneOfTheBall() throws IOException, ValraVioInitialisationException {
        File log = folder_.newFile("game.rcg");
        File out = folder_.newFolder("out");
        writeLog(log, 45, "play_on", "play_on", "play_on");

        // This calls the instance method on a single log file instead of going through main and a
        // folder.
        new TrainingDataCreator().writeTrainingData(out.getPath(), log, false);

        // the ball stays in the attacking zone 'a'; the other three zone files stay empty
        int samples = 0;
        for (File file : out.listFiles()) {
            int count = Files.readAllLines(file.toPath()).size();
            if (file.getName().endsWith("_1_a.txt")) {
                samples = count;
            } else {
                Assert.assertEquals(file.getName(), 0, count);
            }
        }
        // Exactly four files must exist, and every file except the _1_a.txt one must be empty.
        Assert.assertEquals(4, out.listFiles().length);
        Assert.assertEquals(2, samples);
    }

    @Test
    public void testDataIsReadFromAndWrittenToTheGivenFolders() throws IOException {
        File logs = folder_.newFolder("logs");
        File out = folder_.newFolder("out");
        writeLog(new File(logs, "game.rcg"), 45, "play_on", "play_on", "play_on");

        // Without the "arff" argument, main writes the same four zone files that the direct call
        // produces.
        String printed = runMain(logs.getPath(), out.getPath());

        // main must print "check directory" followed by the log folder it reads.
        Assert.assertTrue(printed, printed.contains("check directory " + logs.getPath()));
        Assert.assertEquals(printed, 4, out.listFiles().length);
    }

    @Test
    public void missingLogFolderWritesNothing() throws IOException {
        File out = folder_.newFolder("out");

        // The folder does not exist. main must still return normally, since runMain neither
        // catches nor declares its exceptions, and it must leave out empty.
        runMain(new File(folder_.getRoot(), "none").getPath(), out.getPath(), "arff");

        Assert.assertEquals(0, out.listFiles().length);
    }

    /**
     * One show per play mode, from cycle 1 on; the ball starts at (ball_x, 0) and the right
     * team's player 1 five metres behind it, both moving 0.5 a cycle along x.
     */
    private static void writeLog(File file, double ball_x, String... play_modes) throws IOException {
        List<String> lines = new ArrayList<String>();
        // Three header lines, ULG4, the server parameters and the team line, come before the
        // per-cycle lines.
        lines.add("ULG4");
        lines.add("(server_param (goal_width 14.02))");
        lines.add("(team 0 L R 0 0)");
        for (int cycle = 1; cycle <= play_modes.length; cycle++) {
            // Ball x grows 0.5 per cycle; with ball_x 45, cycle 3 gives 46.
            double x = ball_x + 0.5 * (cycle - 1);
            lines.add("(playmode " + cycle + " " + play_modes[cycle - 1] + ")");
            // Each show line holds the ball's position and velocity (0.5, 0), left player 1
            // standing still at −50, and right player 1 at x + 5 with the same velocity.
            lines.add("(show " + cycle + " ((b) " + x + " 0 0.5 0)"
                    + " ((l 1) 0 0x1 -50 0 0 0 0 0 (v h 90) (s 8000 1 1))"
                    + " ((r 1) 0 0x1 " + (x + 5) + " 0 0.5 0 180 0 (v h 90) (s 8000 1 1)))");
        }
        Files.write(file.toPath(), lines);
    }

    private static String runMain(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The print stream auto-flushes, so everything main prints reaches the buffer before it is
        // read.
        System.setOut(new PrintStream(buffer, true));
        try {
            TrainingDataCreator.main(args);
        } finally {
            // Restoring System.out in finally keeps a throwing main from leaving later output
            // redirected into the buffer.
            System.setOut(out);
        }
        return buffer.toString();
    }
}
