package valravio.toolkit.filefilter;

public class XMLChooserFilter extends FileChooserFilter {
	
	/**
	 * Creates a filter for XML files
	 */
	public XMLChooserFilter() {
		// Shares the extension constant with XMLFileFilter so both always agree.
		super(XMLFileFilter.XML_EXTENSION);
	}
}
