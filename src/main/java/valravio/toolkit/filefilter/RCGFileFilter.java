package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for RoboCup Game Log files (rcg).
 * </p>
 *
 *
 */

public class RCGFileFilter extends FileExtensionFilter {
	
	/**
	 * Suffix match on the name only; the file content is not checked.
	 */
	public static final String RCG_EXTENSION = ".rcg";
	
	/**
	 * Creates a filter for RCG files
	 */
	public RCGFileFilter() {
		super(RCG_EXTENSION);
	}
}
