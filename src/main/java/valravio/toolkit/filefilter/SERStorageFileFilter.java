package valravio.toolkit.filefilter;

public class SERStorageFileFilter extends FileExtensionFilter {
	
	/**
	 * Storage files use ".str", distinct from the plain ".ser" filter.
	 */
	public static final String SER_STORAGE_EXTENSION = ".str";
	
	/**
	 * Creates a filter for serialization storage files
	 */
	public SERStorageFileFilter() {
		super(SER_STORAGE_EXTENSION);
	}
}
