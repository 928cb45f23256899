package valravio.highlevel.gui.project;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

/**
 * The project window on the data set's project: Tools > Generate Prolog Code writes the Prolog
 * code of the project's conditions, actions and plans. The code goes to a temporary file instead
 * of ./prolog.pl. Needs a display (Xvfb); skipped without one.
 */
public class ProjectWindowTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private String prolog_path_;

	private String data_dir_;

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
		HighLevelConst.PROLOG_PATH = prolog_path_;
		if (window_ != null)
			SwingUtilities.invokeAndWait(() -> window_.dispose());
	}

	@Test
	public void generatePrologCodeWritesTheClausesOfTheProject() throws Exception {
		File prolog = new File(folder_.getRoot(), "prolog.pl");
		HighLevelConst.PROLOG_PATH = prolog.getPath();
		window_ = new ProjectWindow(new File("data/standard/project.xml"));

		JMenuItem item = findItem(window_.getJMenuBar(), "Tools", "Generate Prolog Code");
		SwingUtilities.invokeAndWait(() -> item.doClick());

		String code = new String(Files.readAllBytes(prolog.toPath()), StandardCharsets.UTF_8);
		Assert.assertTrue(code, code.contains("hasBall(X0) :- conditions_call(hasBall,[X0])."));
		Assert.assertTrue(code, code.contains("scoregoal_pre(Ball,Self) :- ball(Ball),hasBall(Self),canScore(Self)."));
	}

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
