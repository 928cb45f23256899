/*
 * Runs SketchAndPlanGenerator.internalMain against real folders under a fixed absolute base path.
 * Class setup creates four subfolders and records the topmost folder it had to create, so class
 * teardown removes only that tree. After each test, the plan file and the contents of the games
 * and sketches folders are deleted. Tests a and b write a one-cycle game log with the ball at x =
 * 40 or x = -40 and check whether a sketch and a plan come out. Tests c and d run the rw_log mode
 * on a results folder and check the report and the per-plan file; the name prefixes a to d set the
 * running order.
 */
package valravio.system.highlevel.system;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import valravio.system.ValraVioInitialisationException;

/**
 * SketchAndPlanGenerator in its own folders under /home/robocup/generated_plans, which the test
 * makes and removes again; it is skipped where they exist already or can't be made. The modes
 * are kept in static fields, so the two default runs go before rw_log (name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SketchAndPlanGeneratorTest {

    private static final File BASE = new File("/home/robocup/generated_plans");

    /** The log name gives the sketch and plan name L_vs_VS_0_rcg_202601010000. */
    private static final String LOG = "202601010000-L_1-vs-R_0.rcg";

    /**
     * The plan file name is the log-derived name plus _C1, and it lies under a relative data path
     * outside BASE, so it needs its own cleanup.
     */
    private static final File PLAN = new File("data/standard/plans/L_vs_VS_0_rcg_202601010000_C1.xml");

    /** The topmost folder the test made. */
    private static File created_;

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @BeforeClass
    public static void createFolders() {
        // The walk climbs from BASE until the parent exists, leaving created_ at the highest
        // missing ancestor; for example, if /home exists but /home/robocup does not, created_
        // becomes /home/robocup.
        created_ = BASE;
        while (!created_.getParentFile().exists()) created_ = created_.getParentFile();
        // When BASE already exists, created_ is set to null, which skips the class and keeps
        // teardown from deleting a tree it did not make.
        if (BASE.exists()) created_ = null;
        Assume.assumeTrue("no fresh " + BASE, created_ != null);
        for (String sub : new String[] {"bahia_games", "generated_sketches", "check_games", "quality_analysis"}) {
            // The first mkdirs also creates BASE and any missing ancestors; a false result skips
            // the tests instead of failing them.
            Assume.assumeTrue(new File(BASE, sub).mkdirs());
        }
    }

    @AfterClass
    public static void removeFolders() throws IOException {
        // created_ is null only when BASE already existed, so in that case nothing is removed.
        if (created_ != null) delete(created_);
    }

    @After
    public void removePlanAndLogs() throws IOException {
        // The plan lives outside BASE, so it is deleted here on its own.
        PLAN.delete();
        for (String sub : new String[] {"bahia_games", "generated_sketches"}) {
            // Only the games and sketches folders are emptied per test; the quality_analysis file
            // written by the rw_log tests stays until class teardown.
            for (File file : new File(BASE, sub).listFiles()) file.delete();
        }
    }

    @Test
    public void a_strikerWithTheBallNearTheGoalGivesASketchAndAPlan()
            throws IOException, ValraVioInitialisationException {
        // With the ball at x = 40, writeLog puts striker 9 at 39.5, the x value the sketch is
        // expected to contain.
        writeLog(40);

        // An empty argument array selects the default mode that turns the logs in bahia_games into
        // sketches and plans; 0 is the expected return value.
        Assert.assertEquals(0, SketchAndPlanGenerator.internalMain(new String[0]));

        File sketch = new File(BASE, "generated_sketches/L_vs_VS_0_rcg_202601010000_C1.xml");
        String sketch_xml = new String(Files.readAllBytes(sketch.toPath()));
        Assert.assertTrue(sketch_xml, sketch_xml.contains("<strategy-scan"));
        Assert.assertTrue(sketch_xml, sketch_xml.contains("<x>39.5</x>"));
        // All whitespace is stripped so the checks do not depend on how the plan is indented or
        // broken into lines.
        String plan = new String(Files.readAllBytes(PLAN.toPath())).replaceAll("\\s+", "");
        Assert.assertTrue(plan, plan.contains("<internal-name>L_vs_VS_0_rcg_202601010000_C1</internal-name>"));
        Assert.assertTrue(plan, plan.contains("<name>ownPlayer</name><param>A</param>"));
        Assert.assertTrue(plan, plan.contains("<name>hasBall</name><param>A</param>"));
    }

    @Test
    public void b_ballInTheOwnHalfGivesNoSketch() throws IOException, ValraVioInitialisationException {
        // At x = -40 the ball is in the own half, and the test expects no sketch file and no plan.
        writeLog(-40);

        Assert.assertEquals(0, SketchAndPlanGenerator.internalMain(new String[0]));

        Assert.assertEquals(0, new File(BASE, "generated_sketches").listFiles().length);
        Assert.assertFalse(PLAN.exists());
    }

    @Test
    public void c_rwLogReportsThePlanHitsOfTheResults() throws IOException, ValraVioInitialisationException {
        File results = folder_.newFolder("results");
        // planA appears twice, with cycles 100 and 130, and planB once; the asserts expect hit
        // counts of 2 and 1 and the cycle list [100, 130] for planA.
        Files.write(new File(results, "RESULT_DATA_game").toPath(),
                Arrays.asList("game planA 100", "game planA 130", "game planB 200", "#3"));
        File report = new File(folder_.getRoot(), "report.txt");

        // The rw_log mode takes the results folder and the report path as its two further
        // arguments.
        SketchAndPlanGenerator.internalMain(new String[] {"rw_log", results.getPath(), report.getPath()});

        List<String> lines = Files.readAllLines(report.toPath());
        Assert.assertTrue(lines.toString(), lines.contains("evaluated cycles = 3"));
        Assert.assertTrue(lines.toString(), lines.contains("planA hit 2 times"));
        Assert.assertTrue(lines.toString(), lines.contains("planB hit 1 times"));
        // The per-plan result is written under BASE/quality_analysis, not next to the given
        // report.
        String per_plan = new String(Files.readAllBytes(new File(BASE, "quality_analysis/RESULT_FOR_PLAN_planA").toPath()));
        Assert.assertTrue(per_plan, per_plan.contains("cycles:  [100, 130]"));
    }

    @Test
    public void d_rwLogWithNoPlanMatchedStillWritesTheReport() throws IOException, ValraVioInitialisationException {
        File results = folder_.newFolder("results");
        // The file holds only the "#3" line and no plan line, yet the report must still contain
        // its "Best plans:" header.
        Files.write(new File(results, "RESULT_DATA_game").toPath(), Arrays.asList("#3"));
        File report = new File(folder_.getRoot(), "report.txt");

        SketchAndPlanGenerator.internalMain(new String[] {"rw_log", results.getPath(), report.getPath()});

        List<String> lines = Files.readAllLines(report.toPath());
        Assert.assertTrue(lines.toString(), lines.contains("Best plans:"));
    }

    /**
     * One cycle of play on: the ball at (ball_x, 0) with striker 9 of L half a metre behind it,
     * player 10 of L and players 1 and 2 of R around.
     */
    private static void writeLog(double ball_x) throws IOException {
        // Each entry starts with side and uniform number; the striker's x is ball_x - 0.5, so 40
        // gives 39.5, and the last entry carries one extra closing parenthesis that ends the show
        // expression.
        String players = " ((l 9) 0 0x1 " + (ball_x - 0.5) + " 0 0 0 0 0 (v h 90) (s 8000 1 1))"
                + " ((l 10) 0 0x1 30 10 0 0 0 0 (v h 90) (s 8000 1 1))"
                + " ((r 1) 0 0x1 50 0 0 0 180 0 (v h 90) (s 8000 1 1))"
                + " ((r 2) 0 0x1 45 -10 0 0 180 0 (v h 90) (s 8000 1 1)))";
        // The log goes into bahia_games under LOG's name, so the generated sketch and plan take
        // the name derived from it; the single show line is cycle 1.
        Files.write(new File(BASE, "bahia_games/" + LOG).toPath(), Arrays.asList("ULG4",
                "(server_param (goal_width 14.02))", "(playmode 0 play_on)", "(team 0 L R 0 0)",
                "(show 1 ((b) " + ball_x + " 0 0 0)" + players));
    }

    private static void delete(File dir) throws IOException {
        // Reverse path order places every file before its parent directory, so each directory is
        // already empty when its turn to be deleted comes.
        File[] files = Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile)
                .toArray(File[]::new);
        for (File file : files) file.delete();
    }
}
