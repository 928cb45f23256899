/*
 * Checked exception that ToolkitResource.openInputStream throws when the named path is a
 * directory.
 */
package valravio.toolkit;

public class ResourceIsDirectoryException extends Exception {

	private static final long serialVersionUID = 8048347776538693774L;

}
