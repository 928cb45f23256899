/*
 * A Condition that also carries a validity period string. In its XML form the root is renamed to
 * "dynamic-condition", and a "validity-period" element follows the name and param children. The
 * name-only constructor defaults the period to "0".
 */
package valravio.highlevel.system.xmlhandler;

import java.util.List;

import valravio.toolkit.XMLHandler;

import org.jdom.Element;

public class DynamicCondition extends Condition {
	private String validity_period_;

	public DynamicCondition(String name, String validity_period, List<String> variables) {
		super(name, variables);
		validity_period_ = validity_period;
	}

	public DynamicCondition(String name) {
		super(name);
		validity_period_ = "0";
	}
	
	
	public DynamicCondition(String name, String validity_period, String... variables) {
		super(name, variables);
		validity_period_ = validity_period;
	}

	@Override
	public Element toXMLElement() {
		Element root = super.toXMLElement();
		// Named as ActionXMLHandler reads it inside "dynamic-conditions".
		root.setName("dynamic-condition");
		// Added after super has written the name and params, so it always comes last.
		root.addContent(XMLHandler.createElement("validity-period", validity_period_));
		return root;
	}
	
	public String getValidityPeriod() {
		return validity_period_;
	}
}
