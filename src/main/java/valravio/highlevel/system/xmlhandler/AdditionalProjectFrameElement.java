package valravio.highlevel.system.xmlhandler;

/**
 * Adds an XSD string, held as plain text and replaceable via setXSD, to the inherited name and
 * class-name pair.
 */
public class AdditionalProjectFrameElement extends AdditionalFrameElement {
	private String xsd_;

	public AdditionalProjectFrameElement(String name, String class_name, String xsd) {
		super(name, class_name);
		xsd_ = xsd;
	}
	
	public String getXSD() {
		return xsd_;
	}
	
	public void setXSD(String xsd) {
		this.xsd_ = xsd;
	}
	
}
