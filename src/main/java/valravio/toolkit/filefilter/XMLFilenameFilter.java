package valravio.toolkit.filefilter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <p>
 * Title: Filename filter for XML files.
 * </p>
 *
 * <p>
 * Description: This filter accepts all file names ending with .xml.
 * </p>
 *
 */

public class XMLFilenameFilter implements FilenameFilter {
	
	public static final String XML_EXTENSION = ".xml";
	
	/**
	 * The filter method filters all files with the XML extension
	 * 
	 * @param dir
	 *            the directory from the file
	 * @param name
	 *            the name of the file
	 * @return True - if the file has the XML extension False -
	 *         if not
	 */
	public boolean accept(File dir, String name) {
		// Checks the name only, so a directory ending in ".xml" is accepted too, unlike
		// XMLFileFilter.
		return name.endsWith(XML_EXTENSION);
	}
	
}
