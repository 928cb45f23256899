package valravio.highlevel.system.generation;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.components.State;
import valravio.highlevel.system.components.Transition;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ParameterInUse;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.PrologConditionXMLHandler;
import valravio.toolkit.ToolkitFile;

/**
 * encapsulates code to transform plans, conditions and some other objects into
 * prolog expressions
 */
public class PrologCode {

	/**
	 * transform all files in the directories for plan elements, conditions and
	 * automata to prolog code
	 * 
	 * @param filter
	 *            a filter to select from the files in the system
	 */
	public static void generatePrologCode(FileFilter filter) {
		// Sections are emitted in a fixed order: prolog conditions, conditions, actions, plans,
		// automata. Each block is preceded by a "%" comment naming its source file, so the output
		// can be traced back to its script.
		StringBuilder prolog_code = new StringBuilder();

		// first traverse prolog conditions
		File dir = new File(HighLevelConst.PROLOG_CONDITION_DIR);
		// listFiles returns null when the directory does not exist, and the loop would then throw
		// a NullPointerException. The same holds for every directory loop below.
		for (File file : dir.listFiles(filter)) {
			System.out.println("check file " + file.getAbsolutePath()
					+ " exists " + file.exists());

			// comment for filenames to see which script produced what code
			appendComment(prolog_code, "Prolog-Condition: " + file.getName(),
					true);

			// Unlike ordinary conditions, the filename comment is written before validation. An
			// invalid file therefore leaves a lone header comment with no rule after it.
			PrologConditionXMLHandler prolog_condition_handler = new PrologConditionXMLHandler(
					file);

			if (prolog_condition_handler.validates()) {
				// The rule text ends in '.', and the newline separates it from the closing
				// separator comment.
				prolog_code.append(traversePrologCondition(prolog_condition_handler));
				prolog_code.append("\n");

				appendComment(prolog_code, "-----\n", true);
			}
		}

		// now traverse all "ordinary" conditions
		dir = new File(HighLevelConst.CONDITION_DIR);
		for (File file : dir.listFiles(filter)) {
			ConditionXMLHandler condition_handler = new ConditionXMLHandler(
					file);

			if (condition_handler.validates()) {
				// comment for filenames to see which script produced what code
				appendComment(prolog_code, "Condition: " + file.getName(), true);

				prolog_code.append(traverseCondition(condition_handler));
				prolog_code.append("\n");

				appendComment(prolog_code, "-----\n", true);
			}
		}

		// now traverse action and plan code
		// these have rules for
		// plan element preconditions
		// plan element postconditions
		// plan element invariants
		traversePlanElementDirectory(HighLevelConst.ACTION_DIR, filter,
				prolog_code, true);
		// Plans come after actions. Both use the same _pre/_post/_inv scheme and differ only in
		// handler type and header label.
		traversePlanElementDirectory(HighLevelConst.PLAN_DIR, filter,
				prolog_code, false);

		// now state automaton
		dir = new File(HighLevelConst.AUTOMATON_DIR);
		for (File file : dir.listFiles(filter)) {
			// comment for filenames to see which script produced what code
			appendComment(prolog_code, "Automaton: " + file.getName(), true);

			AutomatonXMLHandler automaton_handler = new AutomatonXMLHandler(
					file);
			if (automaton_handler.validates()) {
				prolog_code.append(traverseAutomaton(automaton_handler));
				prolog_code.append("\n");

				appendComment(prolog_code, "-----\n", true);
			}
		}

		// save to file
		ToolkitFile.saveToFile(HighLevelConst.getPrologFile(), prolog_code);
	}

	/**
	 * traverses the files in a plan element file directory
	 */
	private static void traversePlanElementDirectory(String dir_name,
			FileFilter filter, StringBuilder prolog_code, boolean action) {
		File dir = new File(dir_name);

		// This label only goes into the per-file Prolog comment.
		String debug_text = action ? "Action: " : "Plan: ";
		for (File file : dir.listFiles(filter)) {

			PlanElementXMLHandler element_handler;
			if (action)
				element_handler = new ActionXMLHandler(file);
			else
				element_handler = new PlanXMLHandler(
						file);

			// An invalid plan element is reported on stderr and produces no output at all, not
			// even its header comment.
			if (!element_handler.validates()) {
				System.err.println("does not validate " + file.getName());
			} else {
				// comment for filenames to see which script produced what code
				appendComment(prolog_code, debug_text + file.getName(),
						true);
				// overall plan code
				prolog_code.append(traversePlanElement(element_handler));

				appendComment(prolog_code, "-----\n", true);
			}
		}
	}

	/**
	 * returns the prolog condition to evaluate a (simple) xml-parsed condition
	 * which therefore only has an atomic statement
	 * 
	 * e.g.
	 * 
	 * <condition name="boolcondition" dynamic="true">
	 * <evaluation method="test"> <parameter name="int" value="4" />
	 * <parameter name="int" value="4" /> </evaluation>
	 * <description>TestConditionDescription1</description> </condition>
	 * 
	 * transforms to
	 * boolcondition :- conditions_call(test,[4,4]).
	 */
	private static StringBuilder traverseCondition(ConditionXMLHandler handler) {

		StringBuilder sb = new StringBuilder();

		String internal_name = handler.getInternalName(); // e.g. isFunName
		String method = handler.getMethod(); // e.g. isFun

		sb.append(internal_name);

		// parameters
		StringBuilder all_parameters = new StringBuilder();
		StringBuilder object_parameters = new StringBuilder();
		generateParameters(handler, all_parameters, object_parameters);
		
		// With no object parameters the head is a bare atom, e.g. "boolcondition :-
		// conditions_call(test,[4,4])." With two object parameters it becomes "name(X0,X1) :-
		// ...".
		if (object_parameters.length() > 0)
			sb.append('(').append(object_parameters).append(')');
		sb.append(" :- ");

		sb.append(createCheckConditionCall(all_parameters, method));
		sb.append('.');

		return sb;
	}

	/**
	 * generates parameter lists. all_p contains all parameters and object_p
	 * only object parameters. object parameters are used to produce
	 * propositional conditions of the form "x(X0,X1)". all parameters are
	 * necessary, too so that we can reconstruct the whole condition for
	 * evaluation.
	 */
	public static void generateParameters(ConditionXMLHandler handler,
			StringBuilder all_p, StringBuilder object_p) {

		// The same ParameterInUse list fills both builders. Every object-type parameter gets the
		// same Xn name in all_p and object_p, so the rule head and the call share variables.
		if (!handler.getParameters().isEmpty()) {
			int object_id = 0;

			for (ParameterInUse param : handler.getParameters()) {
				// The comma is added for every parameter, even one whose name matches no branch
				// below. Such a parameter appends no text and leaves an empty slot, e.g. "4,,5".
				if (all_p.length() != 0)
					all_p.append(',');

				String name = param.getName();
				if (name.equals("object")
						|| name.equals("int-object")
						|| name.equals("double-object")
						|| name.equals("string-object")
						|| name.equals("constant-object")
						|| name.equals("term")) {
					// object parameters are named like X0,X1,...
					if (object_p.length() != 0)
						object_p.append(',');

					// add one uppercase letter to make sure that these are not
					// mixed up
					// with regular constants of the same representation
					all_p.append('X' + (object_id + ""));
					// The counter is incremented only here, after the line above has already used
					// the same id. Object parameters are numbered 0,1,2 in order of appearance,
					// and other parameter kinds are skipped.
					object_p.append('X' + (object_id++ + ""));
				} else {
					String text = param.getValue();

					if (name.equals("constant")) {
						// constants stay the way they are
						all_p.append(text);
					} else if (name.equals("string")) {
						// strings need quotes
						all_p.append("'" + text + "'");
					} else if (name.equals("int")
							|| name.equals("double")) {
						// numbers stay the way they are
						all_p.append(text);
					}
				}
			}
		}
	}

	/**
	 * prolog check
	 * 
	 * transforms a prolog condition to a rule of the form
	 * goal :- statement1,statement2. statements starting with "!" are negated
	 */
	public static StringBuilder traversePrologCondition(
			PrologConditionXMLHandler handler) {
		StringBuilder sb = new StringBuilder();

		// append goal
		sb.append(handler.getGoal());

		// append statements
		boolean first = true;
		for (String statement : handler.getStatements()) {
			if (statement.startsWith("!")) {
				// The leading "!" is stripped and the remainder is wrapped by HighLevelConst.not.
				statement = HighLevelConst.not(statement.substring(1, statement
						.length()));
			}

			// With no statements the rule is a bare fact, "goal.".
			if (first) {
				sb.append(" :- ").append(statement);
				first = false;
			} else {
				sb.append(',').append(statement);
			}
		}

		sb.append('.');
		
		return sb;
	}

	/**
	 * return a string to describe a condition statement in prolog code that has
	 * a form such as isstreet_pre(X,Varname): the lowercased internal name
	 * with the append, together with the variables of the conditions so that
	 * unification works
	 */
	public static StringBuilder getConditionSignature(
			List<Condition> conditions, String internal_name, String append) {

		// clear internal name
		if (internal_name.indexOf('-') != -1)
			internal_name = internal_name.replace('-', '_');

		// For example, internal name "Is-Street" with append "_pre" gives "is_street_pre". This
		// overload replaces '-' with '_'. The mapping overload below does not do this replacement.
		StringBuilder signature = new StringBuilder(internal_name.toLowerCase())
				.append(append);

		StringBuilder conditions_param_string = createConditionsParamString(
				conditions, null);
		if (conditions_param_string.length() != 0)
			signature.append('(').append(conditions_param_string).append(')');

		return signature;
	}

	/**
	 * this as well, but with given mapping
	 */
	public static StringBuilder getConditionSignature(String internal_name,
			String append, List<Condition> conditions, String standard_value,
			Map<String, String> mapping) {
		// standard_value is not used here. Unmapped variables keep their own names.
		StringBuilder signature = new StringBuilder(internal_name.toLowerCase())
				.append(append);

		StringBuilder conditions_param_string = createConditionsParamString(
				conditions, mapping);
		if (conditions_param_string.length() != 0)
			signature.append('(').append(conditions_param_string).append(')');

		return signature;
	}
	
	/**
	 * build the prolog code for a list of conditions, they are anded
	 */
	public static StringBuilder parseConditions(List<Condition> condition_list) {
		StringBuilder conditions = new StringBuilder();

		boolean first = true;
		for (Condition condition : condition_list) {
			if (!first) {
				conditions.append(',');
			} else
				first = false;

			// Conditions are joined with ',', which is Prolog conjunction. An empty list yields an
			// empty string, so the caller must supply a body itself.
			conditions.append(parseCondition(condition));
		}

		return conditions;
	}

	/**
	 * create prolog-code for a single condition
	 */
	private static StringBuilder parseCondition(Condition condition) {
		StringBuilder condition_string = new StringBuilder();
		boolean not = false;

		String name = condition.getName(); // e.g. isFunName

		// do we have to negate the condition
		if (name.startsWith("!")) {
			not = true;
			// get name without the negation character
			name = name.substring(1, name.length());
		}

		condition_string.append(name);

		// With no_double_occurs false, every variable is kept, lowercase constants included, and
		// repeats are not removed.
		StringBuilder condition_param_string = createConditionParamString(
				condition, new ArrayList<String>(), false, null);
		if (condition_param_string.length() != 0)
			condition_string.append('(').append(condition_param_string).append(
					')');

		if (not)
			condition_string = HighLevelConst.not(condition_string);

		return condition_string;
	}

	/**
	 * return a prolog code that contains all parameters from a list of
	 * conditions given, without repeating a variable twice. a mapping can be
	 * given
	 */
	private static StringBuilder createConditionsParamString(
			List<Condition> conditions, Map<String, String> mapping) {
		StringBuilder params = new StringBuilder();

		boolean first = true;
		// The omit list is shared across all conditions, so a variable that appears in several
		// conditions is listed once in the head. For example, a(X,Y) and b(Y,Z) give "X,Y,Z".
		List<String> omit = new ArrayList<String>();
		for (Condition condition : conditions) {

			StringBuilder condition_param_string = createConditionParamString(
					condition, omit, true, mapping);
			
			// A separator is needed only when this condition adds something. Appending an empty
			// builder is harmless.
			if (condition_param_string.length() != 0) {
			
				if (!first)
					params.append(',');
				else
					first = false;
			}
			
			params.append(condition_param_string);
		}

		return params;
	}

	/**
	 * return a prolog code that contains all parameters from a condition. a
	 * mapping can be given. parameters in the omit list are skipped; if
	 * no_double_occurs is set, only uppercase variables are kept and added to
	 * the omit list
	 */
	private static StringBuilder createConditionParamString(
			Condition condition, List<String> omit, boolean no_double_occurs,
			Map<String, String> mapping) {
		StringBuilder params = new StringBuilder();

		// attach all params to param_string
		List<String> variables = condition.getVariables();

		boolean first = true;
		for (String variable : variables) {
			// The omit check uses the original variable name, before mapping. Two variables that
			// map to the same name can therefore both appear.
			if (omit.contains(variable))
				continue;

			if (no_double_occurs) {
				// Only names starting with A–Z, which are Prolog variables, go into signatures.
				// Lowercase names are constants and are dropped. charAt(0) throws on an empty
				// variable name.
				char first_letter = variable.charAt(0);
				if (first_letter >= 'A' && first_letter <= 'Z') {
					omit.add(variable);
				} else {
					continue;
				}
			}

			// if we have a mapping, replace the variable by its mapped name
			if (mapping != null) {
				String var_to_map = mapping.get(variable);
				if (var_to_map != null)
					variable = var_to_map;
			}

			if (!first)
				params.append(',');
			else
				first = false;

			params.append(variable);
		}

		return params;
	}

	/**
	 * builds prolog code to describe the plan or action: rules for its
	 * preconditions (_pre), postconditions (_post) and invariants (_inv)
	 */
	public static StringBuilder traversePlanElement(
			PlanElementXMLHandler handler) {

		String internal_name = handler.getInternalName();

		// preconditions
		// postconditions
		// invariants
		StringBuilder preconditions = getConditionStatement(handler
				.getPreconditions(), internal_name, "_pre", true);
		// With no conditions, postconditions default to false, while preconditions and invariants
		// default to true.
		StringBuilder postconditions = getConditionStatement(handler
				.getPostconditions(), internal_name, "_post", false);
		StringBuilder invariants = getConditionStatement(handler
				.getInvariants(), internal_name, "_inv", true);
		
		// All three rules go into one builder, each ending in ".\n".
		return preconditions.append(postconditions).append(invariants);
	}

	private static StringBuilder getConditionStatement(
			List<Condition> conditions, String internal_name, String append,
			boolean standard_value) {
		// With no conditions, the head has no parentheses, e.g. "testaction_post :- false.".
		StringBuilder builder = getConditionSignature(conditions, internal_name,
				append);

		builder.append(" :- ");
		if( !conditions.isEmpty() )
			builder.append(parseConditions(conditions));
		else if( standard_value )
			builder.append("true");
		else 
			builder.append("false");
		
		builder.append('.');
		builder.append('\n');
		return builder;
	}

	/**
	 * generates code for handle an automaton. right now, only its initial and
	 * state-transitions are transformed in prolog code
	 * 
	 * internal name is the name of the automaton
	 */
	public static StringBuilder traverseAutomaton(AutomatonXMLHandler handler) {
		StringBuilder sb = new StringBuilder();

		String internal_name = handler.getInternalName();

		// add initial
		ArrayList<Condition> conditions = handler.getInitialState()
				.getConditions();

		// handle start-state
		if (conditions != null && !conditions.isEmpty()) {
			sb.append('\n');

			sb.append(getConditionSignature(conditions, internal_name, handler.getInitialState().getAppend()));
			sb.append(" :- ");
			sb.append( parseConditions(conditions) );
			sb.append('.');
		}

		// create prolog output for each state in HashMap
		for (State state : handler.getStates().values()) {
			sb.append('\n').append(traverseAutomatonState(state, internal_name));
		}

		return sb;
	}

	/**
	 * creates rules for the transitions of one state in the automaton.
	 * transitions without conditions only produce a comment
	 */
	public static StringBuilder traverseAutomatonState(State state,
			String internal_name) {

		StringBuilder sb = new StringBuilder();
		int id = state.getId();

		// add all transition conditions
		String initial_append = "";

		// This is the same "_<id>_" form that getAutomatonAppend(int) produces.
		initial_append += '_';
		initial_append += state.getId();
		initial_append += '_';

		for (Transition transition : state.getTransitions()) {

			ArrayList<Condition> conditions = transition.getConditions();
			String append = initial_append;

			// default transition has no conditions
			// no check has to be coded therefore
			if (!conditions.isEmpty()) {
				// This set is filled but never read.
				HashSet<String> variables = new HashSet<String>();
				for (Condition condition : conditions) {
					variables.addAll(condition.getVariables());
				}

				// The rule head names source and target, e.g. "auto_3_5(X) :- ...".
				sb.append(getConditionSignature(conditions, internal_name, append + transition.getTarget()));
				sb.append(" :- ");
				sb.append(parseConditions(conditions));
				sb.append('.');
			} else {
				// The comment uses the source id where the rule form uses the target id. For
				// example, it prints "%auto_3_3: true" for state 3, not 3_5. No line break is
				// added here, because the loop appends one.
				appendComment(sb, internal_name + append + id + ": true", false);
			}

			sb.append('\n');
		}

		return sb;
	}
	
	public static String getAutomatonAppend( String internal_name, int state_id ){
		return internal_name + getAutomatonAppend(state_id);
	}

	/**
	 * For example, id 3 gives "_3_".
	 */
	public static String getAutomatonAppend( int state_id ){
		StringBuilder builder = new StringBuilder();
		builder.append('_');
		builder.append(state_id);
		builder.append('_');
		
		return builder.toString();
	}

	/**
	 * add a comment to a string builder: prefixes the given comment with the
	 * prolog comment mark and appends a line break if requested.
	 */
	private static void appendComment(StringBuilder sb, String comment,
			boolean do_line_break) {
		// The comment only spans to the end of the line, so a comment with no line break must be
		// followed by a newline before further code.
		String prolog_comment = '%' + comment + (do_line_break ? '\n' : "");
		sb.append(prolog_comment);
	}

	/**
	 * return prolog code to call a dynamic condition from the execution layer
	 * 
	 * all_parameters is the corresponding list of parameters to deliver to the
	 * method call
	 */
	public static StringBuilder createCheckConditionCall(
			StringBuilder all_parameters, String internal_name) {

		// produce string like "conditions_call(internal_name,[parameters])"
		StringBuilder call = new StringBuilder();

		// append all_parameters contained in a list
		call.append("conditions_call");
		call.append('(');
		call.append(internal_name);
		// For example, method test with parameters "4,4" gives "conditions_call(test,[4,4])".
		call.append(",[");
		call.append(all_parameters);
		call.append("])");

		return call;
	}

	/**
	 * return prolog code that contains a list of arguments
	 */
	public static StringBuilder createArgsList(String... args) {
		StringBuilder args_string = new StringBuilder();

		// No arguments gives "[]".
		args_string.append('[');
		boolean first = true;

		for (String arg : args) {
			if (!first)
				args_string.append(',');
			else
				first = false;

			args_string.append(arg);
		}

		args_string.append(']');

		return args_string;
	}

}
