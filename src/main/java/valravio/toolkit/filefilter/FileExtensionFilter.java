package valravio.toolkit.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * <p>
 * Title: File filter for files.
 * </p>
 *
 * <p>
 * Description: This filter collects all files with an given file_extension. The
 * file_extension has to be submitted in the constructor.
 * </p>
 *
 */

public class FileExtensionFilter implements FileFilter {
	
	/**
	 * Variable holding the file extensions
	 */
	private String[] file_extensions_;
	
	/**
	 * Constructor for a filter accepting the given extensions
	 * 
	 * @param file_extensions
	 *            A list of file extensions
	 */
	public FileExtensionFilter(String... file_extensions) {
		// The array is kept as passed; with no arguments the filter accepts nothing.
		file_extensions_ = file_extensions;
	}
	
	/**
	 * The filter method filters all files with the current extension
	 * 
	 * @param pathname
	 *            the pathname from the file
	 * @return True - if the file has the corresponding file_extension False -
	 *         if not
	 */
	public boolean accept(File pathname) {
		// Directories and missing paths are always rejected, even if their name ends with an
		// extension.
		if (pathname.isFile()) {
			for (String file_extension : file_extensions_) {
				// Any one matching extension is enough; matching is case-sensitive and the first
				// hit returns at once.
				if (pathname.getName().endsWith(file_extension)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
