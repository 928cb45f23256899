/*
 * Tree cell renderer that draws project components with their icon, either held directly, as a
 * node's user object, or wrapped in an error entry; for an error entry the icon gets an error or
 * warning overlay matching the entry's type. Values that resolve to no component keep the default
 * icons set by the superclass.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import valravio.highlevel.gui.project.ProjectComponentError;
import valravio.highlevel.gui.project.ProjectIconFactory;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ProjectComponentIconTreeRenderer extends DefaultTreeCellRenderer {
	private ProjectIconFactory icons_ = new ProjectIconFactory();
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean has_focus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, has_focus);
		ProjectComponent element = null;
		// Plain components get no overlay; only error entries change this.
		ProjectIconFactory.IconOverlayType type = ProjectIconFactory.IconOverlayType.NONE;
		if (value instanceof ProjectComponent) {
			element = (ProjectComponent)value;
		}
		else if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			if (node.getUserObject() instanceof ProjectComponent) {
				element = (ProjectComponent)node.getUserObject();
			}
			else if (node.getUserObject() instanceof ProjectComponentError) {
				ProjectComponentError error = (ProjectComponentError)node.getUserObject();
				element = error.getElement();
				switch (error.getType()) {
				case ERROR:
					type = ProjectIconFactory.IconOverlayType.ERROR;
					break;
				// WARNING falls through to default, which only breaks, so the overlay stays
				// WARNING.
				case WARNING:
					type = ProjectIconFactory.IconOverlayType.WARNING;
				default:
					break;					
				}
			}
		}
		if (element != null) {
			setIcon(icons_.getIconForProjectComponent(element, type));
		}
		return this;
	}

	
}
