package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for serialized files (ser).
 * </p>
 *
 *
 *
 */

public class SERFileFilter extends FileExtensionFilter {
	
	/**
	 * Suffix match on the name only; the file content is not checked.
	 */
	public static final String SER_EXTENSION = ".ser";
	
	/**
	 * Creates a filter for SER files
	 */
	public SERFileFilter() {
		super(SER_EXTENSION);
	}
}
