/*
 * Tree cell renderer that picks each node's icon by looking its name up in the plan element pool
 * and then the condition pool, falling back to the default icon. It handles plan element nodes,
 * plain tree nodes holding a name string, such as the nodes of the conflict warning tree, and bare
 * strings.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import valravio.highlevel.gui.project.ProjectIconFactory;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class PoolElementIconTreeRenderer extends DefaultTreeCellRenderer {
	
	private ProjectIconFactory icons_ = new ProjectIconFactory();
	private PlanElementPoolHandler plan_element_pool_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	
	public PoolElementIconTreeRenderer(PlanElementPoolHandler plan_element_pool_handler,
			ConditionPoolHandler condition_pool_handler) {
		this.plan_element_pool_handler_ = plan_element_pool_handler;
		this.condition_pool_handler_ = condition_pool_handler;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean has_focus) {
		// The superclass sets text, colours and default icons; only the icon is replaced below.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, has_focus);
		String internal_name = "";
		// Plan element nodes are checked before the generic node case so their internal name is
		// used.
		if (value instanceof PlanElementNode) {
			PlanElementNode node = (PlanElementNode)value;
			internal_name = node.getInternalName();
		}
		else if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// Assumes the user object is a String; another type fails this cast.
			internal_name = (String)node.getUserObject();
		}
		else if (value instanceof String) {
			internal_name = (String)value;
		}
		// The plan pool wins when both pools know the name.
		ProjectComponent element = plan_element_pool_handler_.getElement(internal_name);
		if (element == null) {
			element = condition_pool_handler_.getElement(internal_name);
		}
		if (element != null) {
			setIcon(icons_.getIconForProjectComponent(element, ProjectIconFactory.IconOverlayType.NONE));
		}
		else {
			setIcon(icons_.getDefaultIcon());
		}
		// The renderer itself is the shared component drawn for every cell.
		return this;
	}

}
