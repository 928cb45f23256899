/*
 * Swing file chooser filter that matches file names against one extension string, which is also
 * shown as the filter's description.
 */
package valravio.toolkit.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter {
	
	private String file_extension_;
	
	public FileChooserFilter(String file_extension) {
		file_extension_ = file_extension;
	}
	
	public String getFileExtension() {
		return file_extension_;
	}
	
	public boolean accept(File pathname) {
		// Directories always pass so the chooser can still navigate into them.
		if (pathname.isDirectory()) {
			return true;
		} else
			return pathname.getName().endsWith(file_extension_);
	}
	
	public String getDescription() {
		return file_extension_;
	}
}
