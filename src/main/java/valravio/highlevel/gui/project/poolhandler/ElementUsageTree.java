/*
 * Builds a Swing tree showing where a condition or plan element is used, up to the outermost
 * plans. Starting from the element, it climbs through ConditionUsage and PlanElementUsage,
 * collecting chains of users. Each chain ends at a component that nothing uses and becomes one
 * path. addPath merges these paths under a hidden root, so shared prefixes share nodes. The tree
 * is built once in the constructor, and the listener opens the selected item on mouse or key
 * input.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.awt.Component;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.xmlframe.OpenSelectedItemListener;
import valravio.highlevel.gui.project.xmlframe.ProjectComponentIconTreeRenderer;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ElementUsageTree {

	/**
	 * Finds the plans that contain a plan element and drives the upward recursion.
	 */
	private PlanElementUsage plan_element_usage_;

	private ConditionUsage condition_usage_;

	private UserInfo user_info_;

	private JTree tree_;

	public ElementUsageTree(
			PlanElementPoolHandler plan_element_pool_handler,
			ProjectComponent element,
			OpenProjectComponent open_element,
			UserInfo user_info
		) {
		plan_element_usage_ = new PlanElementUsage(plan_element_pool_handler);
		condition_usage_ = new ConditionUsage(plan_element_pool_handler);
		user_info_ = user_info;

		initUsageTree(element, open_element);
	}

	public Component getElementUsageComponent() {
		return tree_;
	}

	/**
	 * The root holds the element itself but is hidden, so the visible top-level nodes are the
	 * outermost users.
	 */
	private void initUsageTree(ProjectComponent element, OpenProjectComponent open_element) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(element);

		DefaultTreeModel tree_model = new DefaultTreeModel(root);

		OpenSelectedItemListener open_listener = new OpenSelectedItemListener(
				open_element, user_info_);

		tree_ = new JTree();
		tree_.setRootVisible(false);
		tree_.setShowsRootHandles(true);
		tree_.setModel(tree_model);
		tree_.setCellRenderer(new ProjectComponentIconTreeRenderer());
		tree_.addMouseListener(open_listener);
		tree_.addKeyListener(open_listener);

		addUsage(root, element);

		// Nodes were added directly with DefaultMutableTreeNode.add, which fires no model events,
		// so the model is notified once here.
		tree_model.nodeStructureChanged(root);
	}

	/**
	 * Components that are neither conditions nor plan elements give an empty tree. The path starts
	 * empty, so the element itself never appears below the root.
	 */
	private void addUsage(DefaultMutableTreeNode root, ProjectComponent element) {
		LinkedList<ProjectComponent> path = new LinkedList<ProjectComponent>();

		if (element instanceof ConditionXMLHandler) {
			addConditionUsage(root, path, (ConditionXMLHandler) element);
		} else if (element instanceof PlanElementXMLHandler) {
			addPlanElementUsage(root, path, (PlanElementXMLHandler) element);
		}
	}
	
	private void addConditionUsage(DefaultMutableTreeNode root,
			List<ProjectComponent> path, ConditionXMLHandler condition) 
	{
		Collection<PlanElementXMLHandler> plan_elements = condition_usage_.getUsage(condition);

		for (PlanElementXMLHandler plan_element : plan_elements) {
			// Puts the direct user at the front of the path; since path is empty here, each new
			// path is just that plan element.
			List<ProjectComponent> new_path = new LinkedList<ProjectComponent>();
			new_path.add(plan_element);
			new_path.addAll(path);

			addPlanElementUsage(root, new_path, plan_element);
		}
	}

	/**
	 * Each using plan is put at the front, so paths run outermost first. For example, condition C
	 * is used by action A, A is in plan P, and P is in no plan: the paths grow [A] then [P, A],
	 * and the tree shows P > A. A plan element with no users and an empty path adds nothing.
	 */
	private void addPlanElementUsage(DefaultMutableTreeNode root,
			List<ProjectComponent> path, PlanElementXMLHandler plan_element) {

		Collection<PlanXMLHandler> plans = plan_element_usage_
				.getUsage(plan_element);

		if (plans.size() == 0) {
			addPath(root, path);
		} else {
			for (PlanXMLHandler plan : plans) {
				// create new path
				List<ProjectComponent> new_path = new LinkedList<ProjectComponent>();
				new_path.add(plan);
				new_path.addAll(path);

				addPlanElementUsage(root, new_path, plan);
			}
		}
	}

	/**
	 * Walks down from the root, reusing a child whose user object equals the path entry and
	 * creating one otherwise. For example, [P, A] and [P, B] share one P node with children A and
	 * B.
	 */
	private void addPath(DefaultMutableTreeNode root,
			List<ProjectComponent> path) {
		DefaultMutableTreeNode parent = root;

		for (ProjectComponent node : path) 
		{
			DefaultMutableTreeNode current_node = null;

			// check if child already exists
			for (int i = 0; i < parent.getChildCount(); i++) 
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent
						.getChildAt(i);
				ProjectComponent child_text = (ProjectComponent) child
						.getUserObject();

				if (child_text.equals(node)) {
					current_node = child;
				}
			}

			// if not, add a new child and go tree deeper
			if (current_node == null) {
				current_node = new DefaultMutableTreeNode(node);
				parent.add(current_node);
			}

			// go deeper
			parent = current_node;
		}
	}

}
