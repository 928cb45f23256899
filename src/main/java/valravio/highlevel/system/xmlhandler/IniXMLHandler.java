/*
 * Base for handlers whose document names a method by package, class and method text. The file
 * constructor and init both read those three children, but only once the document has validated.
 * getFullClassString joins package and class with a dot.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

public abstract class IniXMLHandler extends GUIXMLHandler {

	protected String method_;
	protected String class_;
	protected String package_;

	public IniXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public IniXMLHandler(File file) {
		// super(file) already calls this class's overriding init, which reads the three fields.
		// They have no initializers, so those values survive and this block reads the same text
		// again.
		super(file);
		if (validates()) {
			method_ = root_.getChildTextNormalize("method");
			class_ = root_.getChildTextNormalize("class");
			package_ = root_.getChildTextNormalize("package");
		}
	}

	@Override
	public void init(File file) {
		super.init(file);
		if (validates()) {
			method_ = root_.getChildTextNormalize("method");
			class_ = root_.getChildTextNormalize("class");
			package_ = root_.getChildTextNormalize("package");
		}
	}

	public void setPackage(String name) {
		package_ = name;
	}

	public void setClass(String name) {
		class_ = name;
	}

	public void setMethod(String name) {
		method_ = name;
	}

	public String getPackage() {
		return package_;
	}

	public String getClassString() {
		return class_;
	}

	/**
	 * A null part prints as "null", for example "null.TestClass" when no package is set.
	 */
	public String getFullClassString() {
		return package_ + "." + class_;
	}

	public String getMethod() {
		return method_;
	}

}
