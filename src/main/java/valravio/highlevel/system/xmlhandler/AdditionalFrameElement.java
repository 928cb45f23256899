package valravio.highlevel.system.xmlhandler;

/**
 * Mutable pair of a name and a class name, both given at construction and replaceable through the
 * setters.
 */
public class AdditionalFrameElement {
	private String name_;
	private String class_name_;
	
	
	public AdditionalFrameElement(String name, String class_name) {
		name_ = name;
		class_name_ = class_name;
	}
	
	public String getName() {
		return name_;
	}
	public void setName(String name) {
		this.name_ = name;
	}
	public String getClassName() {
		return class_name_;
	}
	public void setClassName(String class_name) {
		class_name_ = class_name;
	}
	
	

}
