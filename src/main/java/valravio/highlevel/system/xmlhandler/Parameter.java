package valravio.highlevel.system.xmlhandler;

public class Parameter {
	private String category_, value_;
	
	/**
	 * @param category is a category
	 * @param value can be null is the parameter is an ojbect
	 */
	public Parameter(String category, String value) {
		category_ = category;
		value_ = value;
	}
	
	public String getCategory() {
		return category_;
	}
	public String getValue() {
		return value_;
	}
	
	public void setValue(String value) {
		value_ = value;
	}
}
