/*
 * Builds a small plan tree, a root game holding attack, which holds pass, and then defend, and
 * shows it in a PlanTree, taking the JTree and its NodeMoveTransferHandler out of the component.
 * Each test selects a node and makes a Transferable from that selection as a drag would, then
 * calls moveNode with a target path and a child index and checks parents, child order and
 * selection. setUp runs before every test, so each starts from the same tree.
 */
package valravio.toolkit.gui;

import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.xmlframe.PlanTree;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;

/**
 * Plan nodes moved in a PlanTree through its NodeMoveTransferHandler, as a drop on its
 * TreeDropTarget does. PlanTree turns on drag and drop, so these tests need a display (Xvfb).
 */
public class NodeMoveTransferHandlerTest {

	/**
	 * Rebuilt in setUp for every test, so moves in one test never reach another.
	 */
	private RootNode root_;
	private PlanElementNode attack_;
	private PlanElementNode pass_;
	private PlanElementNode defend_;
	private JTree tree_;
	private NodeMoveTransferHandler handler_;

	@Before
	public void setUp() {
		root_ = new RootNode("game");
		attack_ = addNode(root_, "attack");
		pass_ = addNode(attack_, "pass");
		defend_ = addNode(root_, "defend");
		// No file is read; the plan only carries the root set next.
		PlanXMLHandler plan = new PlanXMLHandler((File) null, "plans");
		plan.setRootNode(root_);
		ConsoleUserInfo user_info = new ConsoleUserInfo();
		HighLevelProject project = new HighLevelProject();
		// Collaborators these moves do not need are passed as null.
		PlanTree plan_tree = new PlanTree(null, plan, new PlanElementPoolHandler(project, user_info),
				new ConditionPoolHandler(project, user_info), null, user_info, null);
		// The JTree is taken as the first child of the PlanTree's component; the cast fails if the
		// layout differs.
		tree_ = (JTree) ((Container) plan_tree.getPlanTreeComponent()).getComponent(0);
		// The handler PlanTree installed on the tree, so moves go through the same code a real
		// drop uses.
		handler_ = (NodeMoveTransferHandler) tree_.getTransferHandler();
	}

	@Test
	public void nodeDroppedOnAnotherNodeBecomesItsChild() {
		Transferable data = drag(pass_);

		// Index 0 makes pass the first child of defend.
		Assert.assertTrue(handler_.moveNode(tree_, data, path(root_, defend_), 0));

		// attack loses its only child once pass is moved.
		Assert.assertEquals(0, attack_.getChildCount());
		Assert.assertSame(pass_, defend_.getChildAt(0));
		Assert.assertSame(defend_, pass_.getParent());
		// The selection follows the moved node to its new path.
		Assert.assertEquals(path(root_, defend_, pass_), tree_.getSelectionPath());
	}

	@Test
	public void nodeDroppedBehindItsLaterSiblingEndsUpBehindIt() {
		Transferable data = drag(attack_);

		// index 2 is behind defend, counted with attack still in front of it
		Assert.assertTrue(handler_.moveNode(tree_, data, path(root_), 2));

		// With attack at 0 and defend at 1, inserting at 2 and then removing attack leaves defend
		// at 0 and attack at 1.
		Assert.assertSame(defend_, root_.getChildAt(0));
		Assert.assertSame(attack_, root_.getChildAt(1));
	}

	@Test
	public void nodeIsNotDroppedIntoItsOwnSubtree() {
		Transferable data = drag(attack_);

		// pass lies inside attack's subtree, so the move is refused and returns false.
		Assert.assertFalse(handler_.moveNode(tree_, data, path(root_, attack_, pass_), 0));

		// A refused move must leave the tree as it was.
		Assert.assertSame(attack_, root_.getChildAt(0));
		Assert.assertSame(attack_, pass_.getParent());
		Assert.assertEquals(0, pass_.getChildCount());
	}

	private Transferable drag(PlanElementNode node) {
		// createTransferable reads the tree's selection, so the node is selected first by its path
		// from the root.
		tree_.setSelectionPath(new TreePath(((DefaultTreeModel) tree_.getModel()).getPathToRoot(node)));
		Transferable data = handler_.createTransferable(tree_);
		Assert.assertNotNull(data);
		return data;
	}

	private static PlanElementNode addNode(PlanElementNode parent, String name) {
		PlanElementNode node = new PlanElementNode(name, parent);
		// Inserted as its parent's last child, so nodes keep the order in which they are added.
		parent.insert(node, parent.getChildCount());
		return node;
	}

	/**
	 * Nodes are given from the root down to the target.
	 */
	private static TreePath path(Object... nodes) {
		return new TreePath(nodes);
	}
}
