/*
 * An edge of the automaton: a target state id and a list of named conditions. setProlog builds a
 * goal from the conditions, a prefix and the target, and maps each distinct parameter to a
 * positional name X0, X1 and so on. checkConditions binds the parameters that already have values
 * to integers and runs the query. nextSolution then fetches further answers. Both refill a map
 * from parameter name to integer. setProlog must come first, and checkConditions must come before
 * nextSolution.
 */
package valravio.highlevel.system.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.generation.PrologCode;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;
import valravio.toolkit.XMLHandler;

import org.jdom.Element;

public class Transition implements Cloneable {
	private int target_;
	private ArrayList<Condition> conditions_ = new ArrayList<Condition>();
	private TermList condition_term_;
	private Prolog prolog_;
	/**
	 * Holds the bindings of the latest answer, keyed by the original parameter names, and is
	 * emptied when there is no answer.
	 */
	private HashMap<String, Integer> unified_variables_ = new HashMap<String, Integer>();
	/**
	 * Maps a parameter name to its positional name, X followed by its index; inv_variable_mapping_
	 * below holds the reverse.
	 */
	private HashMap<String, String> variable_mapping_ = new HashMap<String, String>();
	private HashMap<String, String> inv_variable_mapping_ = new HashMap<String, String>();

	public Transition(int target, ArrayList<Condition> conditions) {
		target_ = target;
		conditions_ = new ArrayList<Condition>();
		conditions_.addAll(conditions);
	}

	public Transition(int target, Condition... conditions) {
		target_ = target;
		conditions_ = new ArrayList<Condition>();
		for (Condition condition : conditions) {
			conditions_.add(condition);
		}
	}

	/**
	 * The target child is required. Each condition takes its name from a name child and its
	 * variables from param children, in document order and without normalising the text.
	 */
	public Transition(Element root) {
		target_ = Integer.parseInt(root.getChildTextNormalize("target"));
		Element conditions_element = root.getChild("conditions");
		if (conditions_element != null) {
			List<Element> conditions = conditions_element.getChildren("condition");
			for (Element condition_element : conditions) {
				Condition condition = new Condition(condition_element.getChildTextNormalize("name"));
				List<Element> params = condition_element.getChildren("param");
				for (Element param : params) {
					condition.addVariable(param.getText());
				}
				addCondition(condition);
			}
		}
	}

	public Transition(int target) {
		target_ = target;
		conditions_ = new ArrayList<Condition>();
	}

	public int getTarget() {
		return target_;
	}

	public ArrayList<Condition> getConditions() {
		return conditions_;
	}

	public void addCondition(Condition condition) {
		conditions_.add(condition);
	}

	/**
	 * Recursively export to an element tree
	 */
	public Element toXMLElement(String type) {
		Element root = new Element(type);
		root.addContent(XMLHandler.createElement("target", Integer.valueOf(target_).toString()));
		Element conditions_element = new Element("conditions");
		if (!conditions_.isEmpty()) {
			root.addContent(conditions_element);
			for (Condition condition : conditions_) {
				conditions_element.addContent(condition.toXMLElement());
			}
		}

		return root;
	}

	public void setConditionTerm(TermList condition_term) {
		condition_term_ = condition_term;
	}

	/**
	 * prolog_ is stored first because setConditionString uses it to parse the goal.
	 */
	public void setProlog(Prolog prolog, String prefix) {
		prolog_ = prolog;

		StringBuilder builder = PrologCode.getConditionSignature(conditions_, prefix,
				Integer.toString(target_));
		parseVariableMapping();
		setConditionString(builder.toString());
	}

	/**
	 * Parameters are kept once, in order of first occurrence. For example, conditions with (P,Q)
	 * and (Q,R) give [P,Q,R], so P maps to X0, Q to X1 and R to X2.
	 */
	private void parseVariableMapping() {
		// get the transition parameters
		ArrayList<String> transitionParameters = new ArrayList<String>();
		for (Condition condition : conditions_) {
			for (String param : condition.getVariables()) {
				if (!transitionParameters.contains(param)) {
					transitionParameters.add(param);
				}
			}
		}
		// map each parameter to a positional variable name and back
		for (String param : transitionParameters) {
			int pos = transitionParameters.indexOf(param);
			if (pos == -1)
				System.out.println(
						"warning parameter not found int transition parse var mapping " + param);
			variable_mapping_.put(param, "X" + pos);
			inv_variable_mapping_.put("X" + pos, param);

		}
	}

	public void setConditionString(String condition) {
		condition_term_ = prolog_.parseGoal(condition);
	}

	public Transition clone() {
		// The target, goal, conditions and variable maps are copied, so the copy can be queried
		// without calling setProlog again.
		Transition transition = new Transition(target_);
		// condition_term_ is the same object in both transitions, so checkConditions on either one
		// rebinds the arguments of the shared goal. unified_variables_ starts empty in the copy.
		transition.prolog_ = prolog_;
		transition.condition_term_ = condition_term_;
		transition.variable_mapping_.putAll(variable_mapping_);
		transition.inv_variable_mapping_.putAll(inv_variable_mapping_);
		for (Condition condition : conditions_) {
			transition.addCondition(condition.clone());
		}
		return transition;
	}

	public HashMap<String, Integer> getUnifiedVariables() {
		return unified_variables_;
	}

	/**
	 * Each goal argument is first unbound to clear the last call's value. Its positional name is
	 * then mapped back to a parameter name and looked up in the caller's map. For example, with
	 * {Q=5}, X1 becomes Q and is bound to 5, while X0 (P) stays free.
	 */
	public boolean checkConditions(HashMap<String, Integer> unified_variables) {
		Term goal = condition_term_.getTerm();

		for (Term arg : goal.getArgs()) {
			arg.unbind();
			String var = arg.toString();
			Integer replacement = unified_variables.get(inv_variable_mapping_.get(var));
			if (replacement != null) {
				arg.bind(new IntNumber(replacement));
			}
		}

		TermList terms = prolog_.query(condition_term_);
		setVariableSubstitution(terms);
		return terms != null;
	}

	/**
	 * Asks prolog_ for the next answer to the last query and refills the bindings; false means no
	 * more answers.
	 */
	public boolean nextSolution() {
		TermList terms = prolog_.nextSolution();
		setVariableSubstitution(terms);
		return terms != null;
	}

	private void setVariableSubstitution(TermList terms) {
		// Cleared first, so a failed query leaves the map empty.
		unified_variables_.clear();
		if (terms == null) {
			return;
		}
		int value;
		String key;
		// loop over arguments in the goal term
		for (Term arg : terms.getTerm().getArgs()) {
			// Each goal argument must be bound to an IntNumber, or the cast throws
			// ClassCastException. toUnboundString gives the positional name, and the inverse map
			// turns it back into a parameter name.
			value = ((IntNumber) arg.getReference()).getNumber();
			key = inv_variable_mapping_.get(arg.toUnboundString());
			unified_variables_.put(key, value);
		}
	}
}
