/*
 * Callback for receiving DirectoryStructureChangedEvent notifications.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.EventListener;

public interface DirectoryStructureChangedListener extends EventListener {
	public void directoryStructureChanged(DirectoryStructureChangedEvent event);
}
