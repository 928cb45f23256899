package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for XSD files.
 * </p>
 *
 */

public class XSDFileFilter extends FileExtensionFilter {
	
	/**
	 * Accepts regular files only; directories named "*.xsd" are rejected.
	 */
	public final static String XSD_EXTENSION = ".xsd";
	
	/**
	 * Creates a filter for XSD files
	 */
	public XSDFileFilter() {
		super(XSD_EXTENSION);
	}
}
