/*
 * Models a named condition with an ordered list of variable strings and turns it into a JDOM
 * "condition" element. That element holds one "name" child followed by one "param" child per
 * variable, in list order. Variables can be given at construction, appended, or inserted at a
 * position. clone builds a fresh list, so changing the copy's variables leaves the original alone.
 */
package valravio.highlevel.system.xmlhandler;

import java.util.LinkedList;
import java.util.List;

import valravio.toolkit.XMLHandler;

import org.jdom.Element;

/**
 * This holds all info of a condition which includes its name and the parameter
 */

public class Condition implements Cloneable {
	private String name_;
	private List<String> variables_;

	/**
	 * The given list is stored as is, not copied, so later changes the caller makes to it show up
	 * here and in toXMLElement output.
	 */
	public Condition(String name, List<String> variables) {
		name_ = name;
		variables_ = variables;
	}

	public Condition(String name) {
		name_ = name;
		variables_ = new LinkedList<String>();
	}
	
	public Condition(String name, String... variables) {
		name_ = name;
		variables_ = new LinkedList<String>();
		for (String variable : variables) {
			variables_.add(variable);
		}
	}

	public void addVariable(String variable) {
		variables_.add(variable);
	}

	/**
	 * The index follows List.add(int, E): 0 up to the current size, otherwise
	 * IndexOutOfBoundsException.
	 */
	public void addVariable(int position, String variable) {
		variables_.add(position, variable);
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	/**
	 * Returns the live list; edits through it change this condition.
	 */
	public List<String> getVariables() {
		return variables_;
	}

	public Element toXMLElement() {
		Element root = new Element("condition");
		root.addContent(XMLHandler.createElement("name", name_));

		for (String variable : variables_) {
			root.addContent(XMLHandler.createElement("param", variable));
		}
		return root;
	}

	@Override
	public Condition clone() {
		Condition condition = new Condition(name_);
		for (String variable : variables_) {
			condition.addVariable(variable);
		}
		return condition;
	}
}
