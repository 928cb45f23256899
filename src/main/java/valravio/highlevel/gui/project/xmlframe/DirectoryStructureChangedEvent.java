/*
 * AWT event that carries the file whose directory structure changed, under the fixed event id
 * 2000. Its accessors give that file's parent directory and canonical path.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.AWTEvent;
import java.io.File;
import java.io.IOException;

public class DirectoryStructureChangedEvent extends AWTEvent {
	private static final long serialVersionUID = 1814920112377864265L;
	
	public static final int DIRECTORY_CHANGED_EVENT_ID = 2000;
	private File structure_changed_file_;
	
	public DirectoryStructureChangedEvent(Object source, File structure_changed_file) {
		super(source, DIRECTORY_CHANGED_EVENT_ID);
		structure_changed_file_ = structure_changed_file;
	}
	
	/**
	 * Parent of the stored file, which is null when the file has no parent.
	 */
	public File getDirectory() {
		return structure_changed_file_.getParentFile();
	}
	
	/**
	 * Returns an empty string instead of throwing when the canonical path cannot be resolved.
	 */
	public String getPath() {
		try {
			return structure_changed_file_.getCanonicalPath();
		} catch (IOException ex) {
			return "";
		}
	}
}
