package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for XML files.
 * </p>
 *
 */

public class XMLFileFilter extends FileExtensionFilter {
	
	/**
	 * Accepts regular files only; directories named "*.xml" are rejected.
	 */
	public static final String XML_EXTENSION = ".xml";
	
	/**
	 * Creates a filter for XML files
	 */
	public XMLFileFilter() {
		super(XML_EXTENSION);
	}
}
