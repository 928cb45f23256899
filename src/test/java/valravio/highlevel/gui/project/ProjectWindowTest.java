/*
 * Each test opens ProjectWindow on the data set's project file, or on a copy without its
 * actions-ini entry. It finds menu items by their text, clicks them on the event dispatch thread,
 * and then inspects the desktop's internal frames or the files written. setUp saves the global
 * Prolog path and data directory and skips the test without a display. tearDown puts both values
 * back and disposes the window. Files that must validate against data/xsd are written into
 * plan_folder_, which lies under target.
 */
package valravio.highlevel.gui.project;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.project.xmlframe.XMLTableFrame;
import valravio.highlevel.gui.project.xmlframe.table.OptionalLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;

/**
 * The project window on the data set's project: Tools > Generate Prolog Code writes the Prolog
 * code of the project's conditions, actions and plans. The code goes to a temporary file instead
 * of ./prolog.pl. New > New ActionsIni opens the project's ini, and a new plan is reported to the
 * frame's listeners once its file is written. A Prolog condition's statements are shown and saved
 * as typed. Needs a display (Xvfb); skipped without one.
 */
public class ProjectWindowTest {

	/**
	 * Scratch folder for the Prolog output and for the incomplete project with its own xsd copy.
	 */
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * A saved plan or condition names its schema by a path relative to its folder, so the folder
	 * lies in the project like data/xsd.
	 */
	@Rule
	public TemporaryFolder plan_folder_ = new TemporaryFolder(new File("target"));

	/**
	 * Stays null when the headless assumption skips the test, and tearDown uses that to do
	 * nothing.
	 */
	private String prolog_path_;

	/**
	 * Saved before a test because opening a project changes HighLevelConst's data directory.
	 */
	private String data_dir_;

	/**
	 * Null if the constructor threw, in which case there is no window to dispose.
	 */
	private ProjectWindow window_;

	@Before
	public void setUp() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		prolog_path_ = HighLevelConst.PROLOG_PATH;
		data_dir_ = HighLevelConst.DATA_DIR;
	}

	@After
	public void tearDown() throws Exception {
		if (prolog_path_ == null)
			return;
		// The project sets the data directory of the whole JVM.
		HighLevelConst.setDataDir(data_dir_);
		// Restoring the path keeps later tests from writing into a temporary folder that has been
		// deleted.
		HighLevelConst.PROLOG_PATH = prolog_path_;
		if (window_ != null)
			SwingUtilities.invokeAndWait(() -> window_.dispose());
	}

	@Test
	public void generatePrologCodeWritesTheClausesOfTheProject() throws Exception {
		File prolog = new File(folder_.getRoot(), "prolog.pl");
		// Generation writes to HighLevelConst.PROLOG_PATH, so it is pointed at the temporary file
		// before the window exists.
		HighLevelConst.PROLOG_PATH = prolog.getPath();
		window_ = new ProjectWindow(new File("data/standard/project.xml"));

		JMenuItem item = findItem(window_.getJMenuBar(), "Tools", "Generate Prolog Code");
		// invokeAndWait returns only after the item's listeners have run, and only then is the
		// file read.
		SwingUtilities.invokeAndWait(() -> item.doClick());

		String code = new String(Files.readAllBytes(prolog.toPath()), StandardCharsets.UTF_8);
		// The generated text is passed as the failure message, so a failed check shows the whole
		// output.
		Assert.assertTrue(code, code.contains("hasBall(X0) :- conditions_call(hasBall,[X0])."));
		Assert.assertTrue(code, code.contains("scoregoal_pre(Ball,Self) :- ball(Ball),hasBall(Self),canScore(Self)."));
	}

	@Test
	public void newActionsIniShowsTheActionPackageOfTheProject() throws Exception {
		window_ = new ProjectWindow(new File("data/standard/project.xml"));

		JMenuItem item = findItem(window_.getJMenuBar(), "New", "New ActionsIni");
		SwingUtilities.invokeAndWait(() -> item.doClick());

		// The frame opened by the item is expected as the first frame of the desktop.
		XMLTableFrame frame = (XMLTableFrame) findDesktop(window_.getContentPane()).getAllFrames()[0];
		Assert.assertEquals("valravio.highlevel.generatedactions",
				frame.getTable().getRoot().getValuedLineElements("action-package").getFirst().getValue());
	}

	@Test
	public void savingANewPlanReportsItOnceTheFileIsWritten() throws Exception {
		window_ = new ProjectWindow(new File("data/standard/project.xml"));
		JMenuItem item = findItem(window_.getJMenuBar(), "New", "New Plan");
		SwingUtilities.invokeAndWait(() -> item.doClick());
		XMLTableFrame frame = (XMLTableFrame) findDesktop(window_.getContentPane()).getAllFrames()[0];
		File plan = new File(plan_folder_.getRoot(), "newPlan.xml");
		List<Boolean> file_written = new ArrayList<Boolean>();
		// The listener records whether the file exists when the event arrives, so an event sent
		// before the write would add false.
		frame.addDirectoryStructureChangedListener(event -> file_written.add(plan.exists()));

		SwingUtilities.invokeAndWait(() -> {
			// setFile comes first so that checkedSave writes to plan.
			frame.setFile(plan);
			frame.checkedSave(new DirectoryStructureChangedEvent(frame, plan));
		});

		// contains(true) accepts any number of events, provided at least one came after the file
		// was on disk.
		Assert.assertTrue(file_written.toString(), file_written.contains(true));
	}

	@Test
	public void aPrologConditionShowsAndSavesItsStatements() throws Exception {
		window_ = new ProjectWindow(new File("data/standard/project.xml"));
		// The copy points to data/xsd from its own folder, as the file tree would validate it.
		File teammate = new File(plan_folder_.getRoot(), "teammate.xml");
		String xml = new String(Files.readAllBytes(new File("data/standard/conditions/prolog-condition/teammate.xml").toPath()),
				StandardCharsets.UTF_8);
		// The copy lies two levels below the repository root (target/junit…), so ../../data/xsd/
		// from its folder reaches data/xsd.
		Files.write(teammate.toPath(), xml.replace("../../../xsd/", "../../data/xsd/").getBytes(StandardCharsets.UTF_8));
		String statement = "getElement(Target,[11,9,10,8,7,6,5,4,3,2])";

		// The folder is passed with a trailing separator and the file name separately, in the form
		// the file tree uses when it opens a file.
		SwingUtilities.invokeAndWait(() -> window_.openFrame(plan_folder_.getRoot().getPath() + File.separator, "teammate.xml"));
		JDesktopPane desktop = findDesktop(window_.getContentPane());
		XMLTableFrame frame = (XMLTableFrame) desktop.getAllFrames()[0];
		Assert.assertEquals(statement, frame.getTable().getRoot().getValuedLineElements("statement").getFirst().getValue());
		SwingUtilities.invokeAndWait(() -> frame.checkedSave(new DirectoryStructureChangedEvent(frame, teammate)));
		String saved = new String(Files.readAllBytes(teammate.toPath()), StandardCharsets.UTF_8);
		Assert.assertTrue(saved, saved.contains("<statement>" + statement + "</statement>"));

		JMenuItem item = findItem(window_.getJMenuBar(), "New", "New PrologCondition");
		SwingUtilities.invokeAndWait(() -> item.doClick());
		// The new frame is picked as the one that is not frame, so the test does not depend on the
		// order of getAllFrames.
		XMLTableFrame new_frame = (XMLTableFrame) Arrays.stream(desktop.getAllFrames()).filter(f -> f != frame).findFirst().get();
		File condition = new File(plan_folder_.getRoot(), "twoStatements.xml");
		SwingUtilities.invokeAndWait(() -> {
			SimpleCompound root = new_frame.getTable().getRoot();
			root.getValuedLineElements("goal").getFirst().setValue("twoStatements(X)");
			// Each expandElement call on the optional line adds one statement, so the two calls
			// give two statements, each set on its own.
			OptionalLine statement_line = root.getOptionalLineElements("statement").getFirst();
			statement_line.expandElement().setValue("teammate(X)");
			statement_line.expandElement().setValue("hasBall(X)");
			new_frame.setFile(condition);
			new_frame.checkedSave(new DirectoryStructureChangedEvent(new_frame, condition));
		});
		saved = new String(Files.readAllBytes(condition.toPath()), StandardCharsets.UTF_8);
		Assert.assertTrue(saved, saved.contains("<statement>teammate(X)</statement>"));
		Assert.assertTrue(saved, saved.contains("<statement>hasBall(X)</statement>"));
	}

	@Test
	public void anIncompleteProjectStillOpensTheWindow() throws Exception {
		// The project file names its schema as ../xsd/project.xsd.
		Files.copy(new File("data/xsd/project.xsd").toPath(), new File(folder_.newFolder("xsd"), "project.xsd").toPath());
		String xml = new String(Files.readAllBytes(new File("data/standard/project.xml").toPath()), StandardCharsets.UTF_8)
				.replace("<actions-ini>actions-ini.xml</actions-ini>", "");
		File project = new File(folder_.newFolder("standard"), "project.xml");
		Files.write(project.toPath(), xml.getBytes(StandardCharsets.UTF_8));

		window_ = new ProjectWindow(project);

		Assert.assertTrue(window_.isVisible());
		Assert.assertNotNull(findDesktop(window_));
	}

	/**
	 * Depth-first search. The instanceof test in the loop condition makes a non-container end the
	 * search at once, returning null.
	 */
	private static JDesktopPane findDesktop(Component component) {
		if (component instanceof JDesktopPane)
			return (JDesktopPane) component;
		for (int i = 0; component instanceof Container && i < ((Container) component).getComponentCount(); i++) {
			JDesktopPane desktop = findDesktop(((Container) component).getComponent(i));
			if (desktop != null)
				return desktop;
		}
		return null;
	}

	/**
	 * The inner loop runs only for a menu whose text matches, and the first matching item is
	 * returned. If none matches, the AssertionError fails the test and names the menu path.
	 */
	private static JMenuItem findItem(JMenuBar bar, String menu_text, String item_text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; menu.getText().equals(menu_text) && j < menu.getItemCount(); j++)
				if (menu.getItem(j).getText().equals(item_text))
					return menu.getItem(j);
		}
		throw new AssertionError("No item " + menu_text + " > " + item_text);
	}
}
