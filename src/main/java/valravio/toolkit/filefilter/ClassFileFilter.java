package valravio.toolkit.filefilter;

/**
 * <p>
 * Title: File filter for .class files
 * </p>
 *
 * <p>
 * Description: This filter filters all class files (files ending with .class)
 * </p>
 *
 */

public class ClassFileFilter extends FileExtensionFilter {
	
	/**
	 * The match is case-sensitive, so a file named "A.CLASS" is not accepted.
	 */
	public static final String CLASS_EXTENSION = ".class";
	
	/**
	 * Creates a filter for class files
	 */
	public ClassFileFilter() {
		super(CLASS_EXTENSION);
	}
}
