/*
 * Builds a tree that shows, for each plan, action, condition, condition method and execution
 * method, the project components that use it. The constructor stores the four pool handlers and
 * the opener, then jbInit builds the menu and tree and calls refreshUsageTree. That method
 * replaces the tree model each time it runs: five category nodes under a hidden root, one
 * UsageNode per pool element, and one child per component returned by the matching usage object.
 * The Refresh menu item reruns the rebuild, and double-click or Enter hands the node to
 * OpenSelectedItemListener.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionMethodPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionMethodUsage;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.ConditionUsage;
import valravio.highlevel.gui.project.poolhandler.ElementUsage;
import valravio.highlevel.gui.project.poolhandler.ExecutionMethodUsage;
import valravio.highlevel.gui.project.poolhandler.ExecutionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementUsage;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.MethodComponent;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

/**
 * Frame showing the usage of plans, actions, conditions, condition methods and execution methods.
 */
public class ElementUsageFrame extends XMLInternalFrame implements ActionListener{
	private static final long serialVersionUID = 7431712927847632564L;
	private static final String ID="Element Usage";
	private static final String EDIT = "Edit";
	private static final String REFRESH = "Refresh";
	/**
	 * The four pool handlers are read again on every refresh, so a refresh shows their current
	 * contents.
	 */
	private PlanElementPoolHandler plan_element_pool_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	private ConditionMethodPoolHandler condition_method_pool_handler_;
	private ExecutionPoolHandler execution_pool_handler_;
	private OpenProjectComponent open_element_;
	/**
	 * A single tree whose model is replaced, not edited, by each refresh.
	 */
	private JTree tree_;

	public ElementUsageFrame(	PlanElementPoolHandler plan_element_pool_handler,
								ConditionPoolHandler condition_pool_handler,
								ConditionMethodPoolHandler condition_method_pool_handler,
								ExecutionPoolHandler execution_pool_handler,
								OpenProjectComponent open_element,
								UserInfo user_info)
	{
		super(user_info, ID, true, true, true, true);
		plan_element_pool_handler_ = plan_element_pool_handler;
		condition_pool_handler_ = condition_pool_handler;
		condition_method_pool_handler_=condition_method_pool_handler;
		execution_pool_handler_=execution_pool_handler;
		open_element_ = open_element;
		// Must run after the fields are set, because it passes open_element_ to the listener and
		// the refresh reads every pool handler.
		jbInit();
		setPreferredSize(new Dimension(400, 480));
		pack();
	}

	private void jbInit(){
		JMenu menu = new JMenu(EDIT);
		JMenuItem refresh = new JMenuItem(REFRESH);
		refresh.addActionListener(this);
		menu.add(refresh);

		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);

		OpenSelectedItemListener open_listener = new OpenSelectedItemListener(open_element_, getUserInfo());
		tree_ = new JTree();
		// Hiding the root and showing root handles makes the five category nodes appear as
		// top-level expandable entries.
		tree_.setRootVisible(false);
		tree_.setShowsRootHandles(true);
		tree_.setCellRenderer(new ProjectComponentIconTreeRenderer());
		tree_.addMouseListener(open_listener);
		tree_.addKeyListener(open_listener);

		// tree_ must already exist here, since the refresh installs its model on it.
		refreshUsageTree();
		JScrollPane scroll_pane = new JScrollPane(tree_);

		Container cp = getContentPane();
		cp.add(scroll_pane, BorderLayout.CENTER);
	}

	public void refreshUsageTree(){
		// Plans and actions share one PlanElementUsage; conditions and execution methods get usage
		// objects built from the plan-element pool, and condition methods one built from the
		// condition pool.
		PlanElementUsage plan_element_usage = new PlanElementUsage(plan_element_pool_handler_);
		ConditionUsage condition_usage = new ConditionUsage(plan_element_pool_handler_);
		ConditionMethodUsage condition_method_usage = new ConditionMethodUsage(condition_pool_handler_);
		ExecutionMethodUsage execution_method_usage = new ExecutionMethodUsage(plan_element_pool_handler_);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		DefaultMutableTreeNode plans_node = new DefaultMutableTreeNode("Plans");
		DefaultMutableTreeNode actions_node = new DefaultMutableTreeNode("Actions");
		DefaultMutableTreeNode conditions_node = new DefaultMutableTreeNode("Conditions");
		DefaultMutableTreeNode condition_methods_node = new DefaultMutableTreeNode("Condition Methods");
		DefaultMutableTreeNode execution_methods_node = new DefaultMutableTreeNode("Execution Methods");
		root.add(plans_node);
		root.add(actions_node);
		root.add(conditions_node);
		root.add(condition_methods_node);
		root.add(execution_methods_node);
		
		// The model is installed before the children are added, so the tree gets no insert events
		// for them.
		DefaultTreeModel tree_model = new DefaultTreeModel(root);
		tree_.setModel(tree_model);

		for(PlanXMLHandler plan : plan_element_pool_handler_.getPlans()){
			plans_node.add(new UsageNode<>(plan_element_usage, plan));
		}
		for(ActionXMLHandler action : plan_element_pool_handler_.getActions()){
			actions_node.add(new UsageNode<>(plan_element_usage, action));
		}
		for(ConditionXMLHandler condition : condition_pool_handler_.getConditions()){
			conditions_node.add(new UsageNode<>(condition_usage, condition));
		}
		for(MethodComponent method : condition_method_pool_handler_.getPoolElements()){
			condition_methods_node.add(new UsageNode<>(condition_method_usage, method));
		}
		for(MethodComponent method : execution_pool_handler_.getPoolElements()){
			execution_methods_node.add(new UsageNode<>(execution_method_usage, method));
		}

		// Because the children were added to the nodes directly, this notification is what makes
		// the tree show them; without it the categories could appear empty.
		tree_model.nodeStructureChanged(root);
	}

	/**
	 * An element with no users becomes a leaf, which a plain double-click opens; an element with
	 * users has children, so opening it needs Ctrl with the double-click.
	 */
	private class UsageNode<T extends ProjectComponent> extends DefaultMutableTreeNode{
		public UsageNode(ElementUsage<T> element_usage, T element){
			setUserObject(element);
			// Usage is computed once when the node is built, so the children are a snapshot until
			// the next refresh.
			for(ProjectComponent used_by : element_usage.getUsage(element)){
				add(new DefaultMutableTreeNode(used_by));
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent event){
		// A JMenuItem with no explicit action command reports its text, so this matches the
		// Refresh item.
		if(event.getActionCommand().equals(REFRESH)){
			refreshUsageTree();
			updateUI();
		}
	}
}
