package valravio.toolkit.filefilter;

public class XSDChooserFilter extends FileChooserFilter {
	
	/**
	 * Creates a filter for XSD files
	 */
	public XSDChooserFilter() {
		// Shares the extension constant with XSDFileFilter so both always agree.
		super(XSDFileFilter.XSD_EXTENSION);
	}
}
