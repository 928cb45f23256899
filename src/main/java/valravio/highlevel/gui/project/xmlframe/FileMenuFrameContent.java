package valravio.highlevel.gui.project.xmlframe;

import java.io.File;

/**
 * Interface that has to be implemented by frames using the FileMenuHandler
 */
public interface FileMenuFrameContent{
	public File getFile();
	public String getSuggestedFilename();
	public boolean hasChanged();
	/**
	 * Returns whether the save succeeded; the event carries the file being written so listeners
	 * can react to the changed directory.
	 */
	public boolean checkedSave(DirectoryStructureChangedEvent event);
	public void setFile(File file);
	public void addDirectoryStructureChangedListener(DirectoryStructureChangedListener listener);
	/**
	 * Called after every save attempt, whether or not it succeeded.
	 */
	public void checkContent();
}
