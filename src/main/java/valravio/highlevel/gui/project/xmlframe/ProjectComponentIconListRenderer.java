/*
 * List cell renderer that gives project components their type icon, adds a method component's
 * documentation as its tooltip, and shows an internal frame by its icon and title. Other values
 * keep the default list rendering.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import valravio.highlevel.gui.project.ProjectIconFactory;
import valravio.highlevel.system.xmlhandler.MethodComponent;
import valravio.highlevel.system.xmlhandler.ProjectComponent;

public class ProjectComponentIconListRenderer extends DefaultListCellRenderer {

	private ProjectIconFactory icons_ = new ProjectIconFactory();
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean is_selected, boolean cell_has_focus) {
		super.getListCellRendererComponent(list, value, index, is_selected, cell_has_focus);
		if (value instanceof ProjectComponent) {
			setIcon(icons_.getIconForProjectComponent((ProjectComponent)value, ProjectIconFactory.IconOverlayType.NONE));
			if (value instanceof MethodComponent) {
				setToolTipText(((MethodComponent)value).getDocumentation());
			}
		}
		else if (value instanceof XMLInternalFrame) {
			XMLInternalFrame frame = (XMLInternalFrame)value;
			setIcon(icons_.getIconForInternalFrame(frame));			
			// The frame's title replaces the text the superclass took from the value.
			setText(frame.getTitle());
		}
		return this;
	}
	
}
