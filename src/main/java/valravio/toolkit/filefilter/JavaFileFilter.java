package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for .java files
 * </p>
 *
 * <p>
 * Description: This filter filters all java files (files ending with .java)
 * </p>
 *
 */

public class JavaFileFilter extends FileExtensionFilter {
	
	/**
	 * Case-sensitive suffix match, so "X.JAVA" is not accepted.
	 */
	public static final String JAVA_EXTENSION = ".java";
	
	/**
	 * Creates a filter for Java files
	 */
	public JavaFileFilter() {
		super(JAVA_EXTENSION);
	}
}
