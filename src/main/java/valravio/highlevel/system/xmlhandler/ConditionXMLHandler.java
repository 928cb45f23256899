package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;

/**
 * 
 * This class is responsible for creation and parsing of xml documents which
 * contain a condition
 * 
 */
public class ConditionXMLHandler extends ComponentXMLHandler implements RefactorHandler {

	protected String condition_element_;
	private String method_;
	private ArrayList<ParameterInUse> parameters_ = new ArrayList<ParameterInUse>();
	
	private static int id_counter_ = 0;
	/**
	 * Each instance takes the next counter value at construction, so ids are unique per run but
	 * not stable across runs and not thread-safe.
	 */
	private int id_ = id_counter_++;

	/**
	 * @param xsd_file
	 *            the file instance to the xsd file to which any created
	 *            document should conform.
	 */
	public ConditionXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
		condition_element_ = "condition";
	}

	public ConditionXMLHandler(File file) {
		super(file);
		// Method and parameters are read only when the file validated; otherwise both stay unset
		// and parameters stay empty.
		if (validates()) {
			method_ = root_.getChildTextNormalize("method");
			Element paramsElement = root_.getChild("parameters");
			parseParameters(paramsElement);
		}
		condition_element_ = "condition";
	}
	
	public ConditionXMLHandler(HighLevelProject project) {
		super(project.getConditionXSD(), project.getDataDir()+HighLevelConst.REL_CONDITION_DIR);
		condition_element_ = "condition";
	}

	@Override
	public void refactorPlanElement(String old_name, String new_name, PlanElementPoolHandler plan_element_pool_handler) {
	}

	@Override
	public void refactorCondition(String old_name, String new_name, ConditionPoolHandler condition_pool_handler) {
		// Only the handler whose own name matches is renamed, and it is re-registered with the
		// pool only if the save succeeded.
		if (getInternalName().equals(old_name)) {
			setInternalName(new_name);
			if (save()) {
				condition_pool_handler.addConditionHandler(this);
			}
		}
	}
	
	/**
	 * returns an artificial identifier of this handler instance
	 * @return the id
	 */
	public int getID() {
		return id_;
	}

	private void parseParameters(Element root) {
		if (root == null) {
			return;
		}
		List<Element> parameters = root.getChildren();

		for (Element element : parameters) {
			setParameter(element.getName(), element.getTextNormalize());
		}
	}

	public ArrayList<ParameterInUse> getParameters() {
		return parameters_;
	}

	public int getOjectParameterCount() {
		return parameters_.size();
	}

	/**
	 * @param type
	 *            is a category
	 * @param value
	 *            is null if the parameter is an ojbect, in that case a range may
	 *            have been specified
	 */
	public void setParameter(String type, String value) {
		// Appends at the end; the positional form throws if position exceeds the current size.
		setParameter(type, value, parameters_.size());
	}

	/**
	 * @param type
	 *            is a category
	 * @param value
	 *            is null if the parameter is an ojbect
	 */
	public void setParameter(String type, String value, int position) {
		try {
			// A plain "object" gets an empty value and the fixed range 1.0 to 11.0; value is
			// ignored and may be null.
			if (type.equals("object")) {
				parameters_.add(position, new ParameterInUse(type, "", 1.0, 11.0));
				return;
			} else if (!type.contains("object")) {
				parameters_.add(position, new ParameterInUse(type, value));
				return;
			} else { // value should contain a range
				String[] range = value.split(";");
				if (range.length == 2) {
					double min = Double.parseDouble(range[0]);
					double max = Double.parseDouble(range[1]);
					parameters_.add(position, new ParameterInUse(type, value, min, max));
					return;
				}
			}
		} catch (NumberFormatException exc) {
		}
		/*
		 * The range syntax wasn't correct
		 */
		parameters_.add(position, new ParameterInUse(type, value, true));
		System.err.println("Warning: parameter range for " + type + " @" + position + " was not set (correctly) in " + getInternalName() + "!");
	}

	public void setMethod(String name) {
		method_ = name;
	}

	public String getMethod() {
		return method_;
	}

	private Element getParametersElement() {
		// No parameters means no parameters element; getDoc then adds nothing.
		if (parameters_.isEmpty())
			return null;
		Element root = new Element("parameters");
		for (ParameterInUse param : parameters_) {
			// Plain object parameters are written with empty text, matching how they are read back
			// in.
			if (!param.getName().equals("object"))
				root.addContent(XMLHandler.createElement(param.getName(), param.getPlainValue()));
			else
				root.addContent(XMLHandler.createElement(param.getName(), ""));
		}
		return root;
	}

	@Override
	protected Document getDoc() {
		Document doc = new Document();
		// The stylesheet path is relative to the saved file, so it assumes condition files sit
		// three levels below the folder holding xsl.
		ProcessingInstruction stylesheet = new ProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"../../../xsl/condition.xsl\"");
		doc.addContent(stylesheet);

		// Subclasses change condition_element_ to pick the root element name.
		Element root = new Element(condition_element_);
		root.setAttribute(getXSDAttribute());
		doc.addContent(root);
		
		root.addContent(getInternalNameElement());
		root.addContent(XMLHandler.createElement("method", method_));
		XMLHandler.addContentIfNotNull(root, getParametersElement());
		return doc;
	}

	@Override
	public void emptyContent() {
		parameters_.clear();
	}
}
