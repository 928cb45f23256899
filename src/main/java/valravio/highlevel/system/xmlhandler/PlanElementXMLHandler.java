package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.toolkit.XMLHandler;

import org.jdom.Element;

/**
 * Abstract {@link ComponentNode}XMLHandler. provides access to the internal
 * workings of custom PlanElementComponentNodes.
 */
public abstract class PlanElementXMLHandler extends ComponentXMLHandler implements RefactorHandler {

	private List<Condition> preconditions_ = new ArrayList<Condition>();

	private List<Condition> postconditions_ = new ArrayList<Condition>();

	private List<Condition> invariants_ = new ArrayList<Condition>();

	private Map<String, String> incoming_parameters_map_ = new HashMap<String, String>();

	private List<ParameterDefinition> incoming_parameters_ = new ArrayList<ParameterDefinition>();

	private ParameterDefinition last_param_ = null;

	private boolean pre_par_ = false;

	private List<String> precondition_variables_ = new ArrayList<String>();

	private List<String> postcondition_variables_ = new ArrayList<String>();

	private List<String> invariant_variables_ = new ArrayList<String>();

	private boolean precondition_variables_actual_ = false;

	private boolean postcondition_variables_actual_ = false;

	private boolean invariant_variables_actual_ = false;

	private List<String> available_variables_ = new ArrayList<String>();

	private boolean available_variables_actual_ = false;
	
	/**
	 * Constructor of {@link PlanElementXMLHandler}.
	 * @param xsd_file file with the XML-schema-definition
	 * @param folder main component folder (goals or actions)
	 */
	public PlanElementXMLHandler(final File xsd_file, final String folder) {
		super(xsd_file, folder);
	}

	/**
	 * Constructor of {@link PlanElementXMLHandler}, opens the file and parses
	 * its contents for later use.
	 * @param file file to open (Validation takes place)
	 */
	public PlanElementXMLHandler(final File file) {
		super(file);
		// Parsing only runs on a document that passed schema validation; otherwise the lists stay
		// empty.
		if (validates()) {
			// Parameters are parsed first so that they are in place before any condition lists are
			// filled.
			parseIncomingParameters(root_.getChild("parameters"));
			parsePreconditions(root_.getChild("preconditions"));
			parseInvariants(root_.getChild("invariants"));
			parsePostconditions(root_.getChild("postconditions"));
		}
	}

	/**
	 * @see valravio.highlevel.system.xmlhandler.RefactorHandler#refactorCondition(String,
	 *      String, valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler)
	 */
	@Override
	public void refactorCondition(final String old_name, final String new_name,
			final ConditionPoolHandler condition_pool_handler) {

		// All three lists are refactored before testing the flags, so each list is renamed even
		// when an earlier one already changed.
		final boolean changed_pre = refactorCondition(old_name, new_name, preconditions_);
		final boolean changed_inv = refactorCondition(old_name, new_name, invariants_);
		final boolean changed_post = refactorCondition(old_name, new_name, postconditions_);

		if (changed_pre || changed_inv || changed_post) {
			System.out.println("changed " + getInternalName());
			// The file is saved only when at least one condition was renamed.
			save();
		}
	}

	/**
	 * Refactor a condition in the conditions list.
	 * @param old_name old name of the condition
	 * @param new_name new name of the condition
	 * @param conditions list of conditions to check
	 * @return true, if there was a change, else false
	 */
	private boolean refactorCondition(final String old_name, final String new_name, final List<Condition> conditions) {
		boolean changed = false;
		// Every condition with the old name is renamed, not only the first match.
		for (Condition condition : conditions) {
			System.out.println("check condition " + condition.getName() + " if " + old_name);
			if (condition.getName().equals(old_name)) {
				System.out.println("found condition " + condition.getName());
				condition.setName(new_name);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Parses the plan element root child and stores the data in its native
	 * structure.
	 * @param preconditions root element
	 */
	private void parsePreconditions(final Element preconditions) {
		parseConditions(preconditions_, preconditions);
		// Adding preconditions makes the cached precondition variable list stale, so it is rebuilt
		// on next use.
		precondition_variables_actual_ = false;
	}

	/**
	 * Returns the index of a variable in the parameter list.
	 * @param parameter information
	 * @return index of the internal variable, or -1 if not found
	 */
	public int getParameterVariable(final String parameter) {
		// The index follows declaration order in incoming_parameters_; with duplicate names the
		// first one wins.
		int counter = 0;
		for (ParameterDefinition def : incoming_parameters_) {
			if (def.getName().equals(parameter)) {
				return counter;
			}
			counter++;
		}
		return -1;
	}

	/**
	 * Returns the index of a variable in the precondition-variables list.
	 * @param parameter name of the parameter
	 * @return index of the internal precondition variable
	 */
	public int getPreconditionVariable(final String parameter) {
		if (!precondition_variables_actual_) {
			createPreconditionParameterList();
		}
		return precondition_variables_.indexOf(parameter);
	}

	/**
	 * Returns the list of all precondition variables.
	 * @return list of all precondition variables
	 */
	public List<String> getPreconditionVariables() {
		if (!precondition_variables_actual_) {
			createPreconditionParameterList();
		}
		return precondition_variables_;
	}

	/**
	 * Returns the string for the variable in plan-cop.
	 * @param parameter name of the parameter
	 * @return the variable name to use
	 */
	public String getPreconditionVariableString(final String parameter) {
		// Both fields are reset first, so a lookup that fails leaves no stale state for
		// getLastParameter() and isPrePar().
		last_param_ = null;
		pre_par_ = false;
		final int pre_index = getPreconditionVariable(parameter);
		final int par_index = getParameterVariable(parameter);
		if (par_index != -1) {
			last_param_ = incoming_parameters_.get(par_index);
		}
		// A precondition variable is renamed to its position, for example the third distinct
		// precondition variable becomes "X2"; anything else is returned unchanged.
		if (pre_index != -1) {
			pre_par_ = true;
			return "X" + Integer.toString(pre_index);
		} else {
			return parameter;
		}
	}

	/**
	 * Returns the last parameter used.
	 * @return last parameter used or null
	 */
	public ParameterDefinition getLastParameter() {
		return last_param_;
	}

	/**
	 * Returns whether the last parameter was retrieved from the preconditions
	 * or not.
	 * @return true, if the last parameter was from the preconditions.
	 */
	public boolean isPrePar() {
		return pre_par_;
	}

	/**
	 * Returns the list of all postcondition variables.
	 * @return list of all postcondition variables
	 */
	public List<String> getPostconditionVariables() {
		if (!postcondition_variables_actual_) {
			createPostconditionParameterList();
		}
		return postcondition_variables_;
	}

	/**
	 * Returns the list of all invariant variables.
	 * @return list of all invariant variables
	 */
	public List<String> getInvariantVariables() {
		if (!invariant_variables_actual_) {
			createInvariantParameterList();
		}
		return invariant_variables_;
	}

	/**
	 * Create the list of all precondition variables starting with an
	 * upper-case letter.
	 */
	private void createPreconditionParameterList() {
		// Rebuilt from scratch so removed or renamed conditions do not leave old entries behind.
		precondition_variables_.clear();
		for (Condition condition : preconditions_) {
			for (String parameter : condition.getVariables()) {
				// Only names whose first character is an ASCII upper-case letter count as
				// variables; an empty name here throws StringIndexOutOfBoundsException.
				final char first_letter = parameter.charAt(0);
				// Duplicates are skipped, so each variable keeps the index of its first
				// appearance.
				if (first_letter >= 'A' && first_letter <= 'Z' && !precondition_variables_.contains(parameter)) {
					precondition_variables_.add(parameter);
				}
			}
		}
		precondition_variables_actual_ = true;
	}

	/**
	 * Create the list of all postcondition variables.
	 */
	private void createPostconditionParameterList() {
		postcondition_variables_.clear();
		for (Condition condition : postconditions_) {
			for (String parameter : condition.getVariables()) {
				// As in the precondition list, only upper-case names count: the signature drops
				// constants, so they must not take an argument index.
				final char first_letter = parameter.charAt(0);
				if (first_letter >= 'A' && first_letter <= 'Z' && !postcondition_variables_.contains(parameter)) {
					postcondition_variables_.add(parameter);
				}
			}
		}
		postcondition_variables_actual_ = true;
	}

	/**
	 * Create the list of all invariant variables.
	 */
	private void createInvariantParameterList() {
		invariant_variables_.clear();
		for (Condition condition : invariants_) {
			for (String parameter : condition.getVariables()) {
				final char first_letter = parameter.charAt(0);
				if (first_letter >= 'A' && first_letter <= 'Z' && !invariant_variables_.contains(parameter)) {
					invariant_variables_.add(parameter);
				}
			}
		}
		invariant_variables_actual_ = true;
	}

	/**
	 * Retrieves the map of incoming parameters.
	 * @return map of incoming parameters (name{@link String}(name) =>
	 *         {@link String}(type))
	 */
	public Map<String, String> getParametersMap() {
		return incoming_parameters_map_;
	}

	/**
	 * Retrieves the list of incoming parameters.
	 * @return list of incoming parameters
	 */
	public List<ParameterDefinition> getIncomingParameters() {
		return incoming_parameters_;
	}

	/**
	 * Calculates the index of a variable in the list of precondition
	 * variables.
	 * @param parameter name of the parameter
	 * @return index of the internal variable
	 */
	public int getAbsInternalVariableIndex(final String parameter) {
		if (!precondition_variables_actual_) {
			createPreconditionParameterList();
		}
		return precondition_variables_.indexOf(parameter);
	}

	/**
	 * Returns the list of all available variables.
	 * @return list of all available variables
	 */
	public List<String> getAvaiableVariables() {
		// A stale precondition list forces the combined list to be rebuilt as well.
		if (!precondition_variables_actual_) {
			createPreconditionParameterList();
			available_variables_actual_ = false;
		}
		if (!available_variables_actual_) {
			available_variables_.clear();
			// Precondition variables come first, then parameter names in HashMap order, so the
			// tail order is not stable and a name in both sets appears twice.
			available_variables_.addAll(precondition_variables_);
			available_variables_.addAll(incoming_parameters_map_.keySet());
		}
		return available_variables_;
	}

	/**
	 * Calculates the variable name to use inside plan-cop.
	 * @param parameter name of the parameter
	 * @return name of the variable to use
	 */
	public String getVariableString(final String parameter) {
		// A parameter not in the precondition variables yields "X-1".
		return "X" + Integer.toString(getAbsInternalVariableIndex(parameter));
	}

	/**
	 * Sets a specific precondition in the set of preconditions.
	 * @param name of the precondition
	 * @param objects list of parameters to this precondition
	 */
	public void setPrecondition(final String name, final String... objects) {

		Condition condition = new Condition(name);
		for (String object : objects) {
			condition.addVariable(object);
		}
		preconditions_.add(condition);
		// Invalidates the cached precondition variables so the new condition's variables are
		// picked up.
		precondition_variables_actual_ = false;
	}

	/**
	 * Sets a specific precondition in the set of preconditions. (Native
	 * representation version)
	 * @param name of the precondition
	 * @param objects list of parameters to this precondition
	 */
	public void setPrecondition(final String name, final ArrayList<String> objects) {
		Condition condition = new Condition(name, objects);
		preconditions_.add(condition);
		precondition_variables_actual_ = false;
	}

	/**
	 * Sets a specific postcondition in the set of postconditions.
	 * @param name of the postcondition
	 * @param objects list of parameters to this postcondition
	 */
	public void setPostcondition(final String name, final String... objects) {

		Condition condition = new Condition(name);
		for (String object : objects) {
			condition.addVariable(object);
		}
		// The postcondition variable cache is invalidated here, so a list already built is
		// refreshed.
		postconditions_.add(condition);
		postcondition_variables_actual_ = false;
	}

	/**
	 * Sets a specific postcondition in the set of postconditions. (Native
	 * representation version)
	 * @param name of the postcondition
	 * @param objects list of parameters to this postcondition
	 */
	public void setPostcondition(final String name, final ArrayList<String> objects) {
		Condition condition = new Condition(name, objects);
		postconditions_.add(condition);
		postcondition_variables_actual_ = false;
	}

	/**
	 * Sets a specific invariant in the set of invariants.
	 * @param name of the invariant
	 * @param objects list of parameters to this invariant
	 */
	public void setInvariant(final String name, final String... objects) {

		Condition condition = new Condition(name);
		for (String object : objects) {
			condition.addVariable(object);
		}
		invariants_.add(condition);
		invariant_variables_actual_ = false;
	}

	/**
	 * Sets a specific invariant in the set of invariants. (Native
	 * representation version)
	 * @param name of the invariant
	 * @param objects list of parameters to this invariant
	 */
	public void setInvariant(final String name, final List<String> objects) {
		Condition condition = new Condition(name, objects);
		invariants_.add(condition);
		invariant_variables_actual_ = false;
	}

	/**
	 * Removes a precondition from the list of preconditions.
	 * @param name name of the precondition to remove
	 */
	public void deletePrecondition(final String name) {
		removeCondition(preconditions_, name);
		precondition_variables_actual_ = false;
	}

	/**
	 * Removes the first condition with the given name from the list.
	 * @param conditions list of conditions
	 * @param name name of the condition to remove
	 */
	private static void removeCondition(final List<Condition> conditions, final String name) {
		for (int i = 0; i < conditions.size(); i++) {
			if (conditions.get(i).getName().equals(name)) {
				conditions.remove(i);
				return;
			}
		}
	}

	/**
	 * Removes a postcondition from the list of postconditions.
	 * @param name name of the postcondition to remove
	 */
	public void deletePostcondition(final String name) {
		removeCondition(postconditions_, name);
		postcondition_variables_actual_ = false;
	}

	/**
	 * Sets the parameter of the plan-element.
	 * @param name name of the parameter
	 * @param type type of the parameter
	 */
	public void setParameter(final String name, final String type) {
		// The list and the map are both updated so index lookups and type lookups stay consistent;
		// a repeated name adds a second list entry but only one map entry.
		incoming_parameters_.add(new ParameterDefinition(name, type, null));
		incoming_parameters_map_.put(name, type);
		available_variables_actual_ = false;
	}

	/**
	 * Returns the preconditions in their native form.
	 * @return preconditions in their native form
	 */
	public List<Condition> getPreconditions() {
		return preconditions_;
	}

	/**
	 * Returns the normalized preconditions in their native form.
	 * @return preconditions in their native form
	 */
	public List<Condition> getNormalizedPreconditions() {
		List<Condition> return_conditions = new ArrayList<Condition>();
		for (Condition condition : preconditions_) {
			Condition help = new Condition(condition.getName());
			for (String variable : condition.getVariables()) {
				// Each variable is replaced by its "X<index>" name; the original conditions are
				// left untouched.
				if (getAbsInternalVariableIndex(variable) != -1) {
					help.addVariable(getVariableString(variable));
				} else {
					help.addVariable(variable);
				}
			}
			return_conditions.add(help);
		}
		return return_conditions;
	}

	/**
	 * Returns the invariants in their native form.
	 * @return invariants in their native form
	 */
	public List<Condition> getInvariants() {
		return invariants_;
	}

	/**
	 * Returns the postconditions in their native form.
	 * @return postconditions in their native form
	 */
	public List<Condition> getPostconditions() {
		return postconditions_;
	}

	/**
	 * Parses the plan element root child and stores the data in its native
	 * structure.
	 * @param invariant plan element root
	 */
	private void parseInvariants(final Element invariant) {
		parseConditions(invariants_, invariant);
	}

	/**
	 * Parses the plan element root child and stores the data in its native
	 * structure.
	 * @param postconditions plan element root
	 */
	private void parsePostconditions(final Element postconditions) {
		parseConditions(postconditions_, postconditions);
	}

	/**
	 * Parses some root contined conditions (either invariants, preconditions or
	 * postconditions).
	 * @param list storage for the conditions to parse
	 * @param root root element of the elements to parse
	 */
	private static void parseConditions(final List<Condition> list, final Element root) {
		// A missing section simply adds nothing.
		if (root == null) {
			return;
		}

		List<Element> conditions = root.getChildren("condition");
		for (Element condition_element : conditions) {
			String name = condition_element.getChildTextNormalize("name");
			List<Element> object_list = condition_element.getChildren("param");
			List<String> objects = new ArrayList<String>(object_list.size());
			for (Element param : object_list) {
				// Parameter text is taken as written, without whitespace normalization, unlike the
				// condition name.
				objects.add(param.getText());
			}
			Condition condition = new Condition(name, objects);
			list.add(condition);
		}
	}

	/**
	 * Parses the parameters element and stores the data in its native
	 * structure.
	 * @param root root element
	 */
	private void parseIncomingParameters(final Element root) {
		// The map is not cleared here, only the list.
		incoming_parameters_.clear();
		if (root == null) {
			return;
		}

		final List<Element> children = root.getChildren();
		for (final Element child : children) {
			// Each child element's tag is the type and its normalized text is the name.
			final String name = child.getTextNormalize();
			final String type = child.getName();
			incoming_parameters_map_.put(name, type);
			incoming_parameters_.add(new ParameterDefinition(name, type, null));
			available_variables_actual_ = false;
		}
	}

	/**
	 * Adds the parameters to the document.
	 * @param root root element
	 */
	private void addParameters(final Element root) {
		// An empty section is omitted rather than written as an empty element.
		if (incoming_parameters_.isEmpty()) {
			return;
		}
		final Element parameters = new Element("parameters");
		for (ParameterDefinition parameter : incoming_parameters_) {
			parameters.addContent(XMLHandler.createElement(parameter.getType(), parameter.getName()));
		}
		root.addContent(parameters);
	}

	/**
	 * Adds the preconditions to the document.
	 * @param root root element
	 */
	private void addPreconditions(final Element root) {
		addConditions(root, "preconditions", preconditions_);
	}

	/**
	 * Adds the invariants to the document.
	 * @param root root element
	 */
	private void addInvariant(final Element root) {
		addConditions(root, "invariants", invariants_);
	}

	/**
	 * Adds the postconditions to the document.
	 * @param root root element
	 */
	private void addPostconditions(final Element root) {
		addConditions(root, "postconditions", postconditions_);
	}

	/**
	 * Adds conditions to the root element.
	 * @param root root element
	 * @param category type of conditions
	 * @param conditions list of conditions
	 */
	private void addConditions(final Element root, final String category, final List<Condition> conditions) {
		if (conditions.isEmpty()) {
			return;
		}
		final Element conditions_element = new Element(category);
		root.addContent(conditions_element);

		for (Condition condition : conditions) {
			conditions_element.addContent(condition.toXMLElement());
		}
	}

	/**
	 * Adds all the plan element related content to the document.
	 * @param root root element
	 */
	protected void addPlanElementContent(final Element root) {
		// This order (name, parameters, preconditions, invariants, postconditions) is the order
		// written to the file.
		root.addContent(getInternalNameElement());
		addParameters(root);
		addPreconditions(root);
		addInvariant(root);
		addPostconditions(root);
	}

	/**
	 * Remove all content from this document.
	 */
	@Override
	public void emptyContent() {
		preconditions_.clear();
		postconditions_.clear();
		invariants_.clear();
		incoming_parameters_.clear();
		incoming_parameters_map_.clear();
		precondition_variables_.clear();
		precondition_variables_actual_ = false;
		postcondition_variables_.clear();
		postcondition_variables_actual_ = false;
		invariant_variables_.clear();
		invariant_variables_actual_ = false;
		available_variables_actual_ = false;
	}

	/**
	 * Returns the element or null (if empty).
	 * @return XML-element of the conditions
	 */
	protected Element getInvariantsElement() {
		if (invariants_.isEmpty()) {
			return null;
		}
		final Element root = new Element("invariants");
		for (Condition condition : invariants_) {
			root.addContent(condition.toXMLElement());
		}
		return root;
	}

	/**
	 * Returns the element or null (if empty).
	 * @return XML-element of the conditions
	 */
	protected Element getPreconditionsElement() {
		if (preconditions_.isEmpty()) {
			return null;
		}
		final Element root = new Element("preconditions");
		for (Condition condition : preconditions_) {
			root.addContent(condition.toXMLElement());
		}
		return root;
	}

	/**
	 * Returns the element or null (if empty).
	 * @return XML-element of the conditions
	 */
	protected Element getPostconditionsElement() {
		if (postconditions_.isEmpty()) {
			return null;
		}
		final Element root = new Element("postconditions");
		for (Condition condition : postconditions_) {
			root.addContent(condition.toXMLElement());
		}
		return root;
	}

	/**
	 * Indicates whether an invariant is set.
	 * @return whether an invariant is set
	 */
	public boolean hasInvariant() {
		// A first invariant named "false" counts as no invariant at all.
		if (invariants_.size() > 0 && !invariants_.get(0).getName().equals("false")) {
			return true;
		}
		return false;
	}

	/**
	 * Indicates whether this is a unconditional plan-element.
	 * @return whether this is a unconditional plan-element
	 */
	public boolean isUnconditional() {
		// Unconditional means exactly one precondition "true" and exactly one postcondition
		// "false".
		if (preconditions_.size() == 1 && preconditions_.get(0).getName().equals("true") && postconditions_.size() == 1
				&& postconditions_.get(0).getName().equals("false")) {
			return true;
		}
		return false;
	}

}
