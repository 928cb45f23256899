package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;

/**
 * Represents the plan.xml file in which all top-level plans are stored.
 */

public class PlanXMLHandler extends PlanElementXMLHandler {

	private RootNode root_node_;

	/**
	 * Constructor of {@link PlanXMLHandler}, creates an empty plan entry.
	 * @param xsd_file file with the XML-schema-definition
	 * @param folder component folder
	 */
	public PlanXMLHandler(final File xsd_file, final String folder) {
		super(xsd_file, folder);
	}

	/**
	 * Constructor of {@link PlanXMLHandler}, opens the file and parses
	 * its contents for later use.
	 * @param file file to open (Validation takes place)
	 */
	public PlanXMLHandler(final File file) {
		super(file);
		if (validates()) {
			// Runs after the superclass has parsed conditions and parameters from the same root.
			parsePlan(root_);
		}
	}

	/**
	 * Constructor of {@link PlanXMLHandler}, creates an empty plan entry. The
	 * methods gets the relevant data from the project.
	 * @param project {@link HighLevelProject}
	 */
	public PlanXMLHandler(final HighLevelProject project) {
		super(project.getPlanXSD(), project.getDataDir() + HighLevelConst.REL_PLAN_DIR);
	}

	/**
	 * Returns the {@link RootNode} for this file.
	 * @return {@link RootNode} for this file
	 */
	public RootNode getRootNode() {
		return root_node_;
	}

	/**
	 * @see valravio.highlevel.system.xmlhandler.RefactorHandler#refactorPlanElement
	 *      (String, String, PlanElementPoolHandler)
	 */
	@Override
	public void refactorPlanElement(final String old_name, final String new_name, final PlanElementPoolHandler plan_element_pool_handler) {
		// Renaming the plan itself re-registers this handler with the pool only if the save
		// succeeded.
		if (getInternalName().equals(old_name)) {
			setInternalName(new_name);
			if (save()) {
				plan_element_pool_handler.addPlanElementXMLHandler(this);
			}
		} else {
			boolean change = false;
			boolean current_change = false;
			// Every top element is visited even after a change is found, so all occurrences are
			// renamed.
			for (PlanElementNode node : root_node_.getChildren()) {
				current_change = refactorPlanElementNode(old_name, new_name, node);
				change = change || current_change;
			}
			if (change) {
				save();
			}
		}
	}

	/**
	 * Recursively renames every node in the subtree with the old name; returns true if any was
	 * renamed.
	 */
	private boolean refactorPlanElementNode(final String old_name, final String new_name, final PlanElementNode node) {
		boolean return_value = false;
		if (node.getInternalName().equals(old_name)) {
			node.setInternalName(new_name);
			return_value = true;
		}
		for (PlanElementNode child : node.getChildren()) {
			// The child call is made before the OR so recursion is never short-circuited.
			final boolean child_change = refactorPlanElementNode(old_name, new_name, child);
			return_value = return_value || child_change;
		}
		return return_value;
	}

	/**
	 * Parses the whole plan xml file.
	 * @param root root element of the document
	 */
	private void parsePlan(final Element root) {
		Element top_elements_element = root.getChild("top-elements");
		// A plan without a top-elements element throws NullPointerException here.
		List<Element> top_elements = top_elements_element.getChildren();
		root_node_ = new RootNode(getInternalName());
		for (Element top_element : top_elements) {
			root_node_.addChild(parsePlanElement(top_element, root_node_));
		}
	}

	/**
	 * Parses the plan element and returns a plan element node.
	 * @param root element
	 * @param parent of this plan element
	 * @return plan element node
	 */
	private PlanElementNode parsePlanElement(final Element root, final PlanElementNode parent) {
		PlanElementNode node = new PlanElementNode(root.getChildTextNormalize("name"), parent);
		parseIncomingParametersUsed(node, root.getChild("parameters"));
		parseChildren(node, root);
		return node;
	}

	/**
	 * Parses the used parameters of a plan element.
	 * @param node plan element node to store data in
	 * @param element root parameters element
	 */
	private void parseIncomingParametersUsed(final PlanElementNode node, final Element element) {
		if (element != null) {
			List<Element> parameters = element.getChildren();
			for (Element parameter : parameters) {
				String name = parameter.getTextNormalize();
				String type = parameter.getName();
				ParameterDefinition param = new ParameterDefinition(name, type, null);
				node.addIncomingParameter(param);
			}
		}

	}

	/**
	 * Goes recursively through the plan element structure.
	 * @param root plan element node
	 * @param root_element plan element to parse
	 */
	private void parseChildren(final PlanElementNode root, final Element root_element) {
		Element children_element = root_element.getChild("children");
		if (children_element == null) {
			return;
		}

		List<Element> children = children_element.getChildren();

		for (Element element : children) {
			// Only plan-element children are parsed; other child tags are ignored.
			if (element.getName().equals("plan-element")) {
				PlanElementNode child = parsePlanElement(element, root);
				root.addChild(child);
			}
		}
	}

	/**
	 * Adds root elements to the document.
	 * @param root root XML-element
	 */
	private void addTopElementsContent(final Element root) {
		Element top_elements_element = new Element("top-elements");
		root.addContent(top_elements_element);

		for (PlanElementNode node : root_node_.getChildren()) {
			final Element node_element = addPlanEntry(top_elements_element, node);
			addChildren(node_element, node);
		}
	}

	/**
	 * Adds children recursively to the document.
	 * 
	 * @param root
	 *            parent XML-element
	 * @param root_node
	 *            parent {@link PlanElementNode}
	 */
	private void addChildren(final Element root, final PlanElementNode root_node) {
		// Leaf nodes get no empty children element.
		if (root_node.getChildren().isEmpty()) {
			return;
		}
		final Element children_element = new Element("children");
		root.addContent(children_element);

		for (PlanElementNode node : root_node.getChildren()) {
			final Element plan_element_element = addPlanEntry(children_element, node);
			addChildren(plan_element_element, node);
		}
	}

	/**
	 * Adds a plan entry to the document.
	 * @param root parent XML-element
	 * @param node {@link PlanElementNode} to add
	 * @return new plan-element XML element.
	 */
	private Element addPlanEntry(final Element root, final PlanElementNode node) {

		final Element plan_element_element = new Element("plan-element");
		root.addContent(plan_element_element);

		plan_element_element.addContent(XMLHandler.createElement("name", node.getInternalName()));
		final ArrayList<ParameterDefinition> incoming_used_parameters = node.getIncomingUsedParameters();
		// The parameters element is only written when the node uses parameters.
		if (!incoming_used_parameters.isEmpty()) {
			final Element parameters_element = new Element("parameters");
			plan_element_element.addContent(parameters_element);
			for (ParameterDefinition param : incoming_used_parameters) {
				parameters_element.addContent(XMLHandler.createElement(param.getType(), param.getName()));
			}
		}
		return plan_element_element;
	}

	/**
	 * Generates the actual xml-document.
	 * @return xml-document
	 */
	@Override
	protected Document getDoc() {
		final Document doc = new Document();
		// The stylesheet instruction is added before the root element so it precedes it in the
		// document.
		final ProcessingInstruction stylesheet = new ProcessingInstruction("xml-stylesheet",
				"type=\"text/xsl\" href=\"../../xsl/plan.xsl\"");
		doc.addContent(stylesheet);

		final Element root = new Element("plan");
		root.setAttribute(getXSDAttribute());
		doc.addContent(root);

		addPlanElementContent(root);
		// Top elements are written after the plan element content; this matches the read order.
		addTopElementsContent(root);
		return doc;

	}

	/**
	 * Remove all content from this document.
	 */
	public void emptyElementContent() {
		super.emptyContent();
	}

	/**
	 * Remove all child-content from the document.
	 */
	public void emptyChildrenContent() {
		// After this, saving or refactoring throws until setRootNode is called.
		root_node_ = null;
	}

	/**
	 * Sets the root node.
	 * @param root_node to set
	 */
	public void setRootNode(final RootNode root_node) {
		root_node_ = root_node;
	}
}
