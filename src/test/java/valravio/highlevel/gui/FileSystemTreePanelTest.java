/*
 * Each test builds a FileSystemTreePanel on a "data" folder inside a JUnit temporary folder and
 * reads the panel's JTree model directly. The first test puts a plans folder and a .svn folder
 * side by side and expects only one child at the root. It then sends a double click to the file
 * row and reads what the Opener recorded in opened_. The second test creates a file after the
 * panel is built, passes the change handler an event for that file, and counts the children of the
 * same plans node again.
 */
package valravio.highlevel.gui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * The file tree the project window shows: opening a file and reading a changed directory again.
 */
public class FileSystemTreePanelTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * Holds "folder|file" from the last openFrame(String, String) call, and stays null until a
	 * double click reaches the Opener.
	 */
	private String opened_;

	@Test
	public void doubleClickOnAFileOpensItWithTheFolderEndingInASeparator() throws IOException {
		File plans = folder_.newFolder("data", "plans");
		new File(plans, "attack.xml").createNewFile();
		// The root child count of 1 below shows that this folder is left out of the tree and plans
		// is kept.
		folder_.newFolder("data", ".svn");
		FileSystemTreePanel panel = new FileSystemTreePanel(new File(folder_.getRoot(), "data").getPath(), false, new Opener(), new ConsoleUserInfo());
		JTree tree = (JTree) panel.getFileSystemTreeComponent();
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		Assert.assertEquals(1, model.getChildCount(root));
		Object plans_node = model.getChild(root, 0);

		// Builds the path root, plans, attack.xml from the root row and the model's nodes, because
		// the file row has no row number until its parent is expanded.
		TreePath file_path = tree.getPathForRow(0).pathByAddingChild(plans_node).pathByAddingChild(model.getChild(plans_node, 0));
		// getPathBounds returns null for a path under a collapsed node, so plans must be expanded
		// before the row's rectangle is read.
		tree.expandPath(file_path.getParentPath());
		Rectangle row = tree.getPathBounds(file_path);
		// The event is a MOUSE_CLICKED with click count 2 and button 1, aimed 2 pixels into the
		// row and halfway down its height, so it lands on the file's row.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				row.x + 2, row.y + row.height / 2, 2, false, MouseEvent.BUTTON1));

		// The folder arrives with a trailing separator, and Opener joins the two parts with "|",
		// for example "/tmp/junit1/data/plans/|attack.xml".
		Assert.assertEquals(plans.getPath() + File.separator + "|attack.xml", opened_);
	}

	@Test
	public void reportedChangeReadsTheDirectoryAgain() throws IOException {
		File plans = folder_.newFolder("data", "plans");
		new File(plans, "attack.xml").createNewFile();
		FileSystemTreePanel panel = new FileSystemTreePanel(new File(folder_.getRoot(), "data").getPath(), false, new Opener(), new ConsoleUserInfo());
		TreeModel model = ((JTree) panel.getFileSystemTreeComponent()).getModel();
		// This node is taken before defend.xml exists, so the assertions below check that the
		// existing node picks up the new child.
		Object plans_node = model.getChild(model.getRoot(), 0);
		File saved = new File(plans, "defend.xml");
		saved.createNewFile();

		// The event names the created file, which is the same file the handler must find when it
		// reads the folder again.
		panel.getDirectoryStructureChangedHandler().directoryStructureChanged(new DirectoryStructureChangedEvent(this, saved));

		Assert.assertEquals(2, model.getChildCount(plans_node));
		// Index 1 places defend.xml after attack.xml among the two children.
		Assert.assertEquals("defend.xml", model.getChild(plans_node, 1).toString());
	}

	/**
	 * Only the folder-and-file overload records anything, and the test relies on nothing else
	 * being opened.
	 */
	private class Opener implements OpenProjectComponent {
		@Override
		public void openFrame(String folder, String file) {
			opened_ = folder + "|" + file;
		}

		@Override
		public void openFrame(ProjectComponent comp) {
		}

		@Override
		public void openFrame(PlanElementNode plan_elem_node) {
		}

		@Override
		public void addInternalFrame(XMLInternalFrame frame) {
		}
	}
}
