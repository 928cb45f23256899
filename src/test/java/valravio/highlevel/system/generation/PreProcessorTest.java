/*
 * Runs PreProcessor.internalMain on a copy of the data set and checks the generated prolog, Java
 * sources and classes. The output locations are static settings in HighLevelConst and
 * ActionSourceGenerator. So @Before saves or overrides each of them to point into the temporary
 * folder, and @After restores them for later tests. Covers a full rebuild, an incremental run, how
 * constants in conditions are turned into unify calls, and the usage error with no arguments. copy
 * is public and is shared with other tests.
 */
package valravio.highlevel.system.generation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.HighLevelConst;

/**
 * PreProcessor on a copy of data/standard (with data/xsd beside it) in a temporary folder. Its
 * outputs, the prolog file, the generated sources and classes, are pointed into that folder too,
 * so the tree's prolog.pl, src/main/java and classes stay untouched.
 */
public class PreProcessorTest {

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    /**
     * Values of HighLevelConst's static fields before the test, put back in restoreOutput.
     */
    private String data_dir_;
    private String prolog_path_;
    private String action_package_dir_;
    private File data_;
    private File prolog_;
    private File classes_;

    @Before
    public void copyDataSetAndRedirectOutput() throws IOException {
        data_dir_ = HighLevelConst.DATA_DIR;
        prolog_path_ = HighLevelConst.PROLOG_PATH;
        action_package_dir_ = HighLevelConst.ACTION_PACKAGE_DIR;

        File root = folder_.getRoot();
        // data/xsd goes beside data/standard, because plan files point to their schema as
        // ../../xsd/plan.xsd.
        copy(new File("data/standard"), new File(root, "data/standard"));
        copy(new File("data/xsd"), new File(root, "data/xsd"));
        data_ = new File(root, "data/standard");
        prolog_ = new File(root, "prolog.pl");
        classes_ = new File(root, "classes");
        File src = new File(root, "src");
        // The generated packages' source folders exist before any run.
        new File(src, "valravio/highlevel/generatedactions").mkdirs();
        new File(src, "valravio/highlevel/generatedplans").mkdirs();
        classes_.mkdirs();

        // These fields are global, so every assignment here has its counterpart in restoreOutput.
        HighLevelConst.PROLOG_PATH = prolog_.getPath();
        HighLevelConst.ACTION_PACKAGE_DIR = classes_.getPath() + "/";
        ActionSourceGenerator.setDestinationDir(src.getPath());
        ActionSourceGenerator.setPath(classes_.getPath());
        // The temporary classes folder comes first on the compile class path, ahead of the test's
        // own class path.
        ActionSourceGenerator.setClassPath(classes_.getPath() + File.pathSeparator + System.getProperty("java.class.path"));
    }

    @After
    public void restoreOutput() {
        HighLevelConst.setDataDir(data_dir_);
        HighLevelConst.PROLOG_PATH = prolog_path_;
        HighLevelConst.ACTION_PACKAGE_DIR = action_package_dir_;
        // ActionSourceGenerator's settings are reset to fixed defaults rather than saved values.
        ActionSourceGenerator.setDestinationDir("src/main/java");
        ActionSourceGenerator.setPath("classes");
        ActionSourceGenerator.setClassPath("classes" + File.pathSeparator + System.getProperty("java.class.path"));
    }

    @Test
    public void rebuildAllWritesPrologAndCompilesActionsAndPlans() throws IOException {
        // "rebuildAll" forces a full build; 0 means success.
        Assert.assertEquals(0, PreProcessor.internalMain(new String[] {data_.getPath(), "rebuildAll"}));

        String prolog = new String(Files.readAllBytes(prolog_.toPath()));
        // Checks exact prolog lines: a condition clause with its source comment, a plan header,
        // and two chained dribblekick clauses.
        Assert.assertTrue(prolog, prolog.contains("%Condition: hasBall.xml\nhasBall(X0) :- conditions_call(hasBall,[X0]).\n"));
        Assert.assertTrue(prolog, prolog.contains("%Plan: player.xml\n"));
        Assert.assertTrue(prolog, prolog.contains("dribblekick_0(X) :- kick(X).\ndribblekick_0_1(X) :- dash(X).\n"));
        Assert.assertTrue(new File(folder_.getRoot(), "src/valravio/highlevel/generatedactions/stand.java").isFile());
        Assert.assertTrue(new File(classes_, "valravio/highlevel/generatedactions/stand.class").isFile());
        Assert.assertTrue(new File(classes_, "valravio/highlevel/generatedplans/player.class").isFile());
    }

    @Test
    public void incrementalRunDropsClassesWithoutXmlAndKeepsAnUpToDateProlog() throws IOException {
        // The full build comes first. Then a class with no matching XML is planted, and the prolog
        // and stand.class are dated 60 seconds ahead so they count as newer than their sources.
        PreProcessor.internalMain(new String[] {data_.getPath(), "rebuildAll"});
        File stray = new File(classes_, "valravio/highlevel/generatedactions/gone.class");
        Files.write(stray.toPath(), new byte[0]);
        File stand = new File(classes_, "valravio/highlevel/generatedactions/stand.class");
        long later = System.currentTimeMillis() + 60000;
        prolog_.setLastModified(later);
        stand.setLastModified(later);

        // Without "rebuildAll" the run is incremental.
        Assert.assertEquals(0, PreProcessor.internalMain(new String[] {data_.getPath()}));

        // The orphan class must be removed while the up-to-date files keep their times. These are
        // compared in whole seconds, since file systems may store coarser times.
        Assert.assertFalse(stray.exists());
        Assert.assertEquals(later / 1000, prolog_.lastModified() / 1000);
        Assert.assertEquals(later / 1000, stand.lastModified() / 1000);
    }

    /** Constants, a lower-case parameter name among them, take no argument of the condition term. */
    @Test
    public void constantsInInvariantsAndPostconditionsAreNotUnified() throws IOException {
        // Shared head and tail of two plan files; every plan's only top element is stand.
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plan xmlns:xsi=\"http://www.w3.org/2001/"
            + "XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"../../xsd/plan.xsd\"><internal-name>";
        String tail = "<top-elements><plan-element><name>stand</name></plan-element></top-elements></plan>";
        // A constant 0 first, then the parameter Self, in both conditions.
        String conditions = "<condition><name>withinOwnPenalty</name><param>0</param></condition>"
            + "<condition><name>hasBall</name><param>Self</param></condition>";
        // The lower-case parameter "self" is passed as a condition argument; its generated source
        // must contain no unify call.
        Files.write(new File(data_, "plans/lowerSelf.xml").toPath(), (head + "lowerSelf</internal-name>"
            + "<parameters><object>self</object></parameters><invariants><condition><name>hasBall</name>"
            + "<param>self</param></condition></invariants>" + tail).getBytes());
        Files.write(new File(data_, "plans/constantFirst.xml").toPath(), (head + "constantFirst</internal-name>"
            + "<parameters><object>Self</object></parameters><postconditions>" + conditions
            + "</postconditions><invariants>" + conditions + "</invariants>" + tail).getBytes());

        Assert.assertEquals(0, PreProcessor.internalMain(new String[] {data_.getPath(), "rebuildAll"}));

        String plans = folder_.getRoot() + "/src/valravio/highlevel/generatedplans/";
        String lower_self = new String(Files.readAllBytes(new File(plans + "lowerSelf.java").toPath()));
        String constant_first = new String(Files.readAllBytes(new File(plans + "constantFirst.java").toPath()));
        Assert.assertFalse(lower_self, lower_self.contains("unify("));
        // Only Self is unified, taking argument 0 of the condition term, in both postconditions
        // and invariants; the constant takes none.
        Assert.assertTrue(constant_first, constant_first.contains("postconditions_.unify(0 ,getVariableValue(\"Self\")"));
        Assert.assertTrue(constant_first, constant_first.contains("invariants_.unify(0 ,getVariableValue(\"Self\")"));
    }

    @Test
    public void noDataDirPrintsUsage() {
        // stderr is captured to read the usage text and restored in finally, so a failed assertion
        // does not leave it redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            // With no arguments internalMain returns -1 and prints usage.
            Assert.assertEquals(-1, PreProcessor.internalMain(new String[0]));
        } finally {
            System.setErr(err);
        }
        Assert.assertTrue(buffer.toString(), buffer.toString().startsWith("Usage:"));
    }

    /** Copies a folder with all it holds; CheckPlanTest copies the data set with it too. */
    public static void copy(File from, File to) throws IOException {
        // The walk is collected first and closed by try-with-resources before copying. Files.walk
        // lists a folder before what it holds, so directories exist before their files are copied.
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(from.toPath())) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path path : paths) {
            // The relative path is resolved as a string against the target; for the root itself it
            // is empty, giving the target folder.
            Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else {
                // REPLACE_EXISTING lets a copy onto an existing tree overwrite files.
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
