/*
 * Holds a parameter's name, type and optional initial value. It converts to and from a JDOM
 * element whose tag the caller chooses, with "name", "type" and optionally "initial-value"
 * children. The use_initial_value flag decides on both sides whether the initial value is read or
 * written. clone copies the three strings into a new instance.
 */
package valravio.highlevel.system.xmlhandler;

import valravio.toolkit.XMLHandler;

import org.jdom.Element;

public class ParameterDefinition {

	private String name_, type_, initial_value_;

	public ParameterDefinition(String name, String type, String initial_value) {
		name_ = name;
		type_ = type;
		initial_value_ = initial_value;
	}

	/**
	 * With the flag false, initial_value_ stays null.
	 */
	public ParameterDefinition(Element root, boolean use_initial_value) {
		name_ = root.getChildTextNormalize("name");
		type_ = root.getChildTextNormalize("type");
		if(use_initial_value)
			initial_value_ = root.getChildTextNormalize("initial-value");
	}

	public String getName() {
		return name_;
	}

	public String getType() {
		return type_;
	}

	public String getInitialValue() {
		return initial_value_;
	}
	
	@Override
	public ParameterDefinition clone() {
		return new ParameterDefinition(name_, type_, initial_value_);
	}

	public Element toXMLElement(final String type, final boolean use_initial_value) {
		Element root = new Element(type);
		root.addContent(XMLHandler.createElement("name", name_));
		root.addContent(XMLHandler.createElement("type", type_));
		if(use_initial_value)
			root.addContent(XMLHandler.createElement("initial-value", initial_value_));
		return root;
	}
	
	/**
	 * Always includes the initial-value element.
	 */
	public Element toXMLElement(final String type) {
		return toXMLElement(type, true);
	}
}
