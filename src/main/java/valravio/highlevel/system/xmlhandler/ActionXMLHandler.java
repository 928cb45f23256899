/*
 * Holds an action's exec part (a method name, an ordered list of category/value parameters and a
 * list of dynamic conditions) and converts it between XML and memory. Opening a file fills these
 * fields through parseExec, but only when the file validates. getDoc rebuilds the document from
 * the same fields. refactorPlanElement renames and saves the action, then registers it again with
 * the pool handler.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;

public class ActionXMLHandler extends PlanElementXMLHandler {
	/**
	 * Order is kept both ways: getExecElement writes the parameters in list order, and parseExec
	 * fills the list in file order.
	 */
	private List<Parameter> exec_parameters_ = new ArrayList<Parameter>();
	private List<DynamicCondition> dynamic_conditions_ = new ArrayList<DynamicCondition>();
	/**
	 * An empty value means there is no exec part: getExecElement then returns null and getDoc
	 * refuses to build a document.
	 */
	private String method_name_ = "";

	/**
	 * The action folder is the project data dir with "actions/action/" appended by plain string
	 * concatenation, so no separator is inserted between the two.
	 */
	public ActionXMLHandler(HighLevelProject project) {
		super(project.getActionXSD(), project.getDataDir()
				+ "actions/action/");
	}

	public ActionXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public ActionXMLHandler(File file) {
		super(file);
		// If the file fails validation, the exec fields keep their defaults: an empty method name
		// and empty lists.
		if (validates()) {
			parseExec(root_.getChild("exec"));
		}
	}

	@Override
	public void refactorPlanElement(String old_name, String new_name, PlanElementPoolHandler plan_element_pool_handler) {
		// Only an action whose own name matches is changed. The pool handler is updated only when
		// the save succeeds, so a failed save leaves the pool untouched by this call.
		if (getInternalName().equals(old_name)) {
			setInternalName(new_name);
			if (save()) {
				plan_element_pool_handler.addPlanElementXMLHandler(this);
			}
		}
	}

	public String getMethod() {
		return method_name_;
	}

	public List<Parameter> getExecParameters() {
		return exec_parameters_;
	}
	
	public List<DynamicCondition> getDynamicConditions() {
		return dynamic_conditions_;
	}

	public void setMethodName(String name) {
		method_name_ = name;
	}

	public void setExecParam(String category, String value) {
		Parameter entry = new Parameter(category, value);
		exec_parameters_.add(entry);
	}

	/**
	 * ArrayList.add(int, E) shifts later entries to the right and throws IndexOutOfBoundsException
	 * when position is greater than the current size.
	 */
	public void setExecParam(String category, String value, int position) {
		Parameter entry = new Parameter(category, value);
		exec_parameters_.add(position, entry);
	}

	@Override
	protected Document getDoc() {
		Element internal_name = getInternalNameElement();
		Element exec = getExecElement();
		// The checks run in this order, so a missing internal name is reported even when the exec
		// part is also missing. On either failure error_line_ carries the reason and null is
		// returned.
		if (internal_name == null) {
			error_line_ = "Internal name is missing";
			return null;
		} else if (exec == null) {
			error_line_ = "Exec-Part is missing";
			return null;
		}
		Document doc = new Document();
		// The stylesheet instruction is added before the root, so it comes ahead of the root
		// element in the document.
		ProcessingInstruction stylesheet = new ProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"../../../xsl/action.xsl\"");
		doc.addContent(stylesheet);
		Element root = new Element("action");
		root.setAttribute(getXSDAttribute());
		doc.addContent(root);
		// The plan element content goes in first and the exec element is appended after it, which
		// makes exec the last child of the root.
		addPlanElementContent(root);
		root.addContent(exec);
		return doc;
	}

	// Die Methode erzeugt einen DOM-Baum innerhalb des Knotens "exec"
	private Element getExecElement() {
		// Example: method "test_method" with one parameter (global-param, repeat-count) yields
		// exec holding method, then exec-parameters with one child built from that parameter's
		// category and value, then dynamic-conditions only if any conditions exist.
		if (method_name_.equals("")) {
			return null;
		} else {
			Element exec = new Element("exec");
			Element method = new Element("method");
			method.setText(method_name_);
			exec.addContent(method);
			if (exec_parameters_.isEmpty()) {
				addDynamicConditions(exec);
				return exec;
			} else {
				Element exec_params = new Element("exec-parameters");
				exec.addContent(exec_params);
				for (Parameter entry : exec_parameters_) {
					exec_params.addContent(XMLHandler.createElement(entry.getCategory(),entry.getValue()));
				}
				addDynamicConditions(exec);
				return exec;
			}
		}
	}

	/**
	 * Writes the dynamic conditions in the form parseDynamicConditions reads; the wrapper is
	 * written only when there is at least one condition.
	 */
	private void addDynamicConditions(Element exec) {
		if (dynamic_conditions_.isEmpty()) {
			return;
		}
		Element conditions = new Element("dynamic-conditions");
		exec.addContent(conditions);
		for (DynamicCondition condition : dynamic_conditions_) {
			conditions.addContent(condition.toXMLElement());
		}
	}

	/**
	 * The method text is whitespace-normalized. Children of exec-parameters are read generically,
	 * so every element name found there becomes a category and its normalized text becomes the
	 * value.
	 */
	private void parseExec(Element exec) {
		method_name_ = exec.getChildTextNormalize("method");
		Element exec_parameters = exec.getChild("exec-parameters");
		// Without exec-parameters the method returns here, after parsing the dynamic conditions.
		if (exec_parameters == null) {
			parseDynamicConditions(dynamic_conditions_, exec.getChild("dynamic-conditions"));
			return;
		}
		List<Element> parameters = exec_parameters.getChildren();
		int counter = 0;
		for (Element element : parameters) {
			String category = element.getName();
			String value = element.getTextNormalize();
			// Inserting at positions 0, 1, 2 and so on keeps file order. The list is still empty
			// when the constructor calls this, so the effect is the same as appending.
			setExecParam(category, value, counter++);
		}
		parseDynamicConditions(dynamic_conditions_, exec.getChild("dynamic-conditions"));
	}

	/**
	 * Each dynamic-condition child becomes one DynamicCondition added to list. Name and
	 * validity-period are normalized, and validity-period is null when absent; param texts are
	 * kept raw, whitespace included. Example: name "near" with params "a" and "b" gives
	 * DynamicCondition("near", validity, ["a", "b"]). A null root adds nothing.
	 */
	private void parseDynamicConditions(List<DynamicCondition> list, Element root) {
		if (root == null) {
			return;
		}
		List<Element> conditions = root.getChildren("dynamic-condition");
		for (Element condition_element : conditions) {
			String name = condition_element.getChildTextNormalize("name");
			List<Element> object_list = condition_element.getChildren("param");
			List<String> objects = new ArrayList<String>(object_list.size());
			for (Element param : object_list) {
				objects.add(param.getText());
			}
			String validity_period = condition_element.getChildTextNormalize("validity-period");
			DynamicCondition condition = new DynamicCondition(name, validity_period, objects);
			list.add(condition);
		}
	}

	@Override
	public void emptyContent() {
		// After the base content is cleared, the exec parameter list is emptied; the method name
		// and the dynamic conditions are not touched here.
		super.emptyContent();
		exec_parameters_.clear();
	}
}
