/*
 * Base for handlers whose documents carry an internal-name child. The name is read when an opened
 * file validates, written back through getInternalNameElement, and used for ordering and for
 * toString.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import valravio.toolkit.XMLHandler;

import org.jdom.Element;

public abstract class ComponentXMLHandler extends GUIXMLHandler implements ProjectComponent {
	private String internal_name_;

	public ComponentXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public ComponentXMLHandler(File file) {
		super(file);
		if (validates()) {
			internal_name_ = root_.getChildTextNormalize("internal-name");
		}
	}
	
	public void setInternalName(String internal_name) {
		this.internal_name_ = internal_name;
	}
	
	protected Element getInternalNameElement() {
		return XMLHandler.createElement("internal-name", internal_name_);
	}
	
	public String getInternalName() {
		return internal_name_;
	}
	
	public int compareTo(ProjectComponent other) {
		// Plain String comparison, so ordering is case-sensitive: "Zeta" sorts before "alpha"
		// because uppercase letters come first.
		return getInternalName().compareTo(other.getInternalName());
		}

	public String toString() {
		return getInternalName();
	}

}
