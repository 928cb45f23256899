package valravio.highlevel;

import java.io.File;

import valravio.toolkit.XMLHandler;

import org.jdom.Document;

/**
 * All essential constants used by the high level
 * components will be stored by this class.
 */
public class HighLevelConst {

    /**
     * These fields are not final because setDataDir and setTestDataDir reassign the data paths at
     * run time.
     */
    public static String MODULE_TEST_DATA_DIR = "data/module-test/";
    public static String COMPONENT_TEST_DATA_DIR = "data/component-test/";
    
    public static String DATA_DIR = "data/";

    /** Prio-key which indicates the path to the test-home of the system */
    public static String TEST_HOME = "VALRAVIO_TEST_HOME";

    /** Relative directory path where the condition xmls are saved. */
    private static String REL_CONDITIONS_DIR = "conditions/";
    /** Absolute directory path where the condition xmls are saved. */
    public static String  CONDITIONS_DIR = DATA_DIR + REL_CONDITIONS_DIR;

    /** Relative directory path where f.e. to write/read a condition. */
    public static String   REL_CONDITION_DIR = REL_CONDITIONS_DIR + "condition/";
    /** Absolute directory path where f.e. to write/read a condition. */
    public static String   CONDITION_DIR = DATA_DIR + REL_CONDITION_DIR;
    /** Relative directory path where the ini for conditions are saved. */
    public static String   REL_CONDITIONS_INI_DIR = REL_CONDITIONS_DIR + "conditions-ini/";
    /** Absolute directory path where the ini for conditions are saved. */
    public static String   CONDITIONS_INI_DIR = DATA_DIR + REL_CONDITIONS_INI_DIR;
    /** Relative directory path where f.e. to write/read a prolog condition. */
    public static String   REL_PROLOG_CONDITION_DIR = REL_CONDITIONS_DIR + "prolog-condition/";
    /** Absolute directory path where f.e. to write/read a prolog condition. */
    public static String   PROLOG_CONDITION_DIR = DATA_DIR + REL_PROLOG_CONDITION_DIR;
    /** Relative directory path where f.e. to write/read a dynamic prolog condition. */
    public static String   REL_DYNAMIC_CONDITION_DIR = REL_CONDITIONS_DIR + "dynamic-condition/";
    /** Absolute directory path where f.e. to write/read a dynamic prolog condition. */
    public static String   DYNAMIC_CONDITION_DIR = DATA_DIR + REL_DYNAMIC_CONDITION_DIR;
    /** Absolute file path which contains all conditions which the generator will take a look for. */
    public static File     CONDITIONS_INI_XML = new File(CONDITIONS_INI_DIR + "conditions-ini.xml");

    /** Relative directory path where the action xmls are saved. */
    private static String REL_ACTIONS_DIR = "actions/";
    /** Absolute directory path where the action xmls are saved. */
    public static String ACTIONS_DIR = DATA_DIR + REL_ACTIONS_DIR;
    /** Relative directory path where f.e. to write/read a action. */
    public static String  REL_ACTION_DIR = REL_ACTIONS_DIR + "action/";
    /** Absolute directory path where f.e. to write/read a action. */
    public static String  ACTION_DIR = DATA_DIR + REL_ACTION_DIR;
    /** Relative directory path where the ini for actions are saved. */
    public static String  REL_ACTIONS_INI_DIR = REL_ACTIONS_DIR + "actions-ini/";
    /** Absolute directory path where the ini for actions are saved. */
    public static String  ACTIONS_INI_DIR = DATA_DIR + REL_ACTIONS_INI_DIR;
    /** Absolute file path which contains all actions which the generator will take a look for. */
    public static File    ACTIONS_INI_XML = new File(ACTIONS_INI_DIR + "actions-ini.xml");

    /** Relative directory path where the automaton xmls are saved. */
    public static String REL_AUTOMATON_DIR = "automata/";
    /** Absolute directory path where the automaton xmls are saved. */
    public static String AUTOMATON_DIR = DATA_DIR + REL_AUTOMATON_DIR;

    /** Relative directory path where the plan xmls are saved. */
    public static String REL_PLAN_DIR = "plans/";
    /** Absolute directory path where the plan xmls are saved. */
    public static String PLAN_DIR = DATA_DIR + REL_PLAN_DIR;

    /** Absolute file path of the main prolog file of the system. */
    public static String PROLOG_PATH = "prolog.pl";

    /** Prolog file of the system */
    public static File getPrologFile() {
        // A new File is built on every call so that a later change to PROLOG_PATH takes effect.
        return new File(PROLOG_PATH);
    }

    public static String PROLOG_TEST_PATH = "test_generated_prolog_kb_tup.pl";

    public static String ACTION_PACKAGE_DIR = "classes/";

    /** Classpath content of the generated classes and the libraries. */
    public static final String CLASSPATH_CONTENT = "classes/;src/valravio/lib";

    /**
     * Holds the instance of the action-ini-file and will only be accessed
     * by getActionsIniDoc.
     */
    private static Document actions_ini_doc_ = null;

    /***********/
    /** XSDs **/
    /**********/
    /** xsd-File which describes the structure of an actions xml file */
    public static final String ACTION_XSD = "action.xsd";
    /** xsd-File which describes the structure of an actions ini file */
    public static final String ACTIONS_INI_XSD = "actions-ini.xsd";
    /** xsd-File which describes the structure of an automaton xml file */
    public static final String AUTOMATON_XSD = "automaton.xsd";
    /** xsd-File which describes the structure of an condition xml file */
    public static final String CONDITION_XSD = "condition.xsd";
    /** xsd-File which describes the structure of an conditions ini file */
    public static final String CONDITIONS_INI_XSD = "conditions-ini.xsd";
    /** xsd-File which describes the structure of an prolog condition xml file */
    public static final String PROLOG_CONDITION_XSD = "prolog-condition.xsd";
    /** xsd-File which describes the structure of an plan xml file */
    public static final String PLAN_XSD = "plan.xsd";

    /** "!" - symbol for 'not' */
    public static final String NOT = "!";

    /** 'open brace' - symbol */
    public static final char OPEN_BRACE = '(';
    /** 'close brace' - symbol */
    public static final char CLOSE_BRACE = ')';

    /** Indicates that there are only local parameters in the parameter array. This parameters
     *  are initialized with an array-index of 0 */
    public static final int NOT_LOGGED = -2;

    /** Start of method which adds a parameter name to the parameter list. */
    public static final String PARAMETERS_ADD = "parameters_.add(\"";
    /** Start of method which adds a parameter type to the parameter-types list. */
    public static final String PARAMETER_TYPES_PUT = "parameter_types_.put(\"";
    /** Start of method which adds a parameter name conversion to the parameter-name-conversions list. */
    public static final String PARAM_NAME_CONV_PUT = "param_name_conversions_.put(\"";
    /** Start of method which adds an incoming parameter. */
    public static final String INCOMING_PARAM_ADD = "incoming_parameters_.add(\"";
    /** Start of the statement which sets the internal name. */
    public static final String SET_INTERNAL_NAME = "internal_name_ = \"";

    /** The super call of generated condition clases. */
    public static final String SUPER_CONSTRUCTOR_CALL = "super(prolog);";

    /** XML TAGS */
    /** XML tag for super */
    public static final String SUPER = "super";
    /** XML tag for internal-name */
    public static final String INTERNAL_NAME = "internal-name";
    /** XML tag for method */
    public static final String METHOD = "method";
    /** XML tag for paramters */
    public static final String PARAMETERS = "parameters";
    /** XML tag which represents a object type */
    public static final String PARAM_OBJECT = "object";
    /** XML tag which represents a variable type */
    public static final String VARIABLE = "variable";
    /** XML tag which represents a double type */
    public static final String PARAM_DOUBLE = "double";
    /** XML tag which represents a integer type */
    public static final String PARAM_INT = "int";
    /** XML tag which represents a string type */
    public static final String PARAM_STRING = "string";
    /** XML tag which represents a constant type */
    public static final String PARAM_CONSTANT = "constant";
    /** XML tag which represents a term type */
    public static final String PARAM_TERM = "term";
    /** The Class of the object type. */
    public static final String PARAM_OBJECT_CLASS = "int";
    /** The Class of the term type. */
    public static final String PARAM_TERM_CLASS = "valravio.highlevel.system.yprolog.Term";
    /** The Class ot the string type. */
    public static final String PARAM_STRING_CLASS = "java.lang.String";

    /**
     * Each "-object" type is a base tag followed by OBJECT_ENDING; keep the two in step.
     */
    public static final String PARAM_DOUBLE_OBJECT  = "double-object";
    public static final String PARAM_INT_OBJECT     = "int-object";
    public static final String PARAM_STRING_OBJECT  = "string-object";
    public static final String PARAM_CONSTANT_OBJECT= "constant-object";
    public static final String OBJECT_ENDING        = "-object";

    /** Number of parameter types. */
    public static final int PARAM_TYPE_COUNT = 7;

    /** String array which stores all parameter types. */
    public static final String[] PARAM_TYPES = new String[PARAM_TYPE_COUNT];
    static {
        // The order matters to any code that indexes PARAM_TYPES by position.
        PARAM_TYPES[0] = PARAM_OBJECT;
        PARAM_TYPES[1] = PARAM_INT_OBJECT;
        PARAM_TYPES[2] = PARAM_DOUBLE_OBJECT;
        PARAM_TYPES[3] = PARAM_STRING_OBJECT;
        PARAM_TYPES[4] = PARAM_INT;
        PARAM_TYPES[5] = PARAM_DOUBLE;
        PARAM_TYPES[6] = PARAM_STRING;
    }

    /** XML tag for package */
    public static final String PACKAGE = "package";
    /** XML tag for class */
    public static final String CLASS = "class";
    /** XML tag for conditions-ini */
    public static final String CONDITIONS_INI = "conditions-ini";
    /** XML tag for goal */
    public static final String GOAL = "goal";
    /** XML tag for statement */
    public static final String STATEMENT = "statement";
    /** XML tag for prolog-condition */
    public static final String PROLOG_CONDITION = "prolog-condition";
    /** XML tag for invariants */
    public static final String INVARIANTS = "invariants";
    /** XML tag for preconditions */
    public static final String PRECONDITIONS = "preconditions";
    /** XML tag for postconditions */
    public static final String POSTCONDITIONS = "postconditions";
    /** XML tag for name */
    public static final String NAME = "name";
    /** XML tag for param */
    public static final String PARAM = "param";
    /** XML tag for type */
    public static final String TYPE = "type";
    /** XML tag for initial-value */
    public static final String INITIAL_VALUE = "initial-value";
    /** XML tag for condition */
    public static final String CONDITION = "condition";
    /** XML tag for global-parameters */
    public static final String GLOBAL_PARAMETERS = "global-parameters";
    /** XML tag for global-parameter */
    public static final String GLOBAL_PARAMETER  = "global-parameter";
    /** XML tag for local-param */
    public static final String LOCAL_PARAM = "local-param";
    /** XML tag for local-parameter */
    public static final String LOCAL_PARAMETER = "local-parameter";
    /** XML tag for local-parameters */
    public static final String LOCAL_PARAMETERS = "local-parameters";
    /** XML tag for global-param */
    public static final String GLOBAL_PARAM = "global-param";
    /** XML tag for exec */
    public static final String EXEC  = "exec";
    /** XML tag for exec-parameters */
    public static final String EXEC_PARAMETERS = "exec-parameters";
    /** XML tag for dynamic-conditions */
    public static final String DYNAMIC_CONDITIONS  = "dynamic-conditions";
    /** XML tag for dynamic-condition */
    public static final String DYNAMIC_CONDITION  = "dynamic-condition";
    /** XML tag for validity-priod */
    public static final String VALIDITY_PERIOD  = "validity-period";

    /** XML tag for action-package */
    public static final String ACTION_PACKAGE = "action-package";
    /** XML tag for actions-ini */
    public static final String ACTIONS_INI  = "actions-ini";
    /** Name of an action base class. */
    public static final String ACTION_BASE_CLASS = "Action";
    /** Name of a plan base class. */
    public static final String PLAN_BASE_CLASS = "Plan";
    /** Name of the plan package. */
    public static final String PLAN_PACKAGE = "valravio.highlevel.generatedplans";

    /** XML tag for automaton */
    public static final String AUTOMATON  = "automaton";
    /** XML tag for initial-state */
    public static final String INITIAL_STATE = "initial-state";
    /** XML tag for state */
    public static final String STATE  = "state";
    /** XML tag for id */
    public static final String ID  = "id";
    /** XML tag for final */
    public static final String FINAL  = "final";
    /** XML tag for save */
    public static final String SAVE  = "save";
    /** XML tag for conditions */
    public static final String CONDITIONS  = "conditions";
    /** XML tag for transitions */
    public static final String TRANSITIONS  = "transitions";
    /** XML tag for transition */
    public static final String TRANSITION  = "transition";
    /** XML tag for target */
    public static final String TARGET = "target";
    /** XML tag for Precondition extension. **/
    public static final String PRECOND_APPEND = "_pre";
    /** XML tag for Postcondition extension. **/
    public static final String POSTCOND_APPEND = "_post";
    /** XML tag for Invariant extension. **/
    public static final String INVARIANT_APPEND = "_inv";
    /** XML tag for Automaton extension. **/
    public static final String AUTOMATON_APPEND = "";
    /** Prolog-String for 'true' **/
    public static final String TRUE = "true";
    /** Prolog-String for 'false' **/
    public static final String FALSE = "false";

    /** XML tag for plan */
    public static final String PLAN  = "plan";
    /** XML tag for children */
    public static final String CHILDREN = "children";
    /** XML tag for action */
    public static final String ACTION = "action";
    /** XML tag for top-elements */
    public static final String TOP_ELEMENTS = "top-elements";
    /** XML tag for plan-element */
    public static final String PLAN_ELEMENT = "plan-element";
    /** Import path for plan element class. */
    public static final String PLAN_ELEMENT_IMPORT_PATH = "valravio.highlevel.system.components.";

    public static final String PROLOG_IMPORT = "valravio.highlevel.system.Prolog";
    public static final String EXECTUION_IMPORT = "valravio.highlevel.system.Execution";

    public static final String TEST_ACTIONS_PACKAGE = "valravio.highlevel.system.generation";

    public static final String GET_EXEUCTION_METHOD = "getExecution";
    public static final String CHECK_PRECONDITIONS_METHOD = "checkPreconditions";
    public static final String CHECK_POSTCONDITIONS_METHOD = "checkPostconditions";
    public static final String CHECK_INVARIANTS_METHOD = "checkInvariants";
    public static final String GET_VARIABLE_VALUE = "getVariableValue(\"";
    public static final String UNIFY_METHOD = "unify";


    public static final String PRECONDITIONS_MEMBER = "preconditions_";
    public static final String POSTCONDITIONS_MEMBER = "postconditions_";
    public static final String INVARIANTS_MEMBER = "invariants_";
    public static final String EXEUCTION_MEMBER = "execution_";

    /**
     * Sets the actual test data dir to the given path.
     */
    public static void setDataDir(String data_dir) {

        // correct given data_dir if it does not end with slash or anti-slash
        if(!(data_dir.endsWith("\\") || data_dir.endsWith("/"))) {
            // A missing trailing separator is added so that the concatenated paths below do not
            // run directory and file names together, e.g. "data" becomes "data/".
            data_dir += '/';
        }

        // DATA_DIR is set first because every path rebuilt below depends on it.
        DATA_DIR = data_dir;

        ACTIONS_DIR = DATA_DIR + REL_ACTIONS_DIR;
        ACTION_DIR = DATA_DIR + REL_ACTION_DIR;
        ACTIONS_INI_DIR = DATA_DIR + REL_ACTIONS_INI_DIR;
        CONDITIONS_DIR = DATA_DIR + REL_CONDITIONS_DIR;
        CONDITION_DIR = DATA_DIR + REL_CONDITION_DIR;
        CONDITIONS_INI_DIR = DATA_DIR + REL_CONDITIONS_INI_DIR;
        PROLOG_CONDITION_DIR = DATA_DIR + REL_PROLOG_CONDITION_DIR;
        DYNAMIC_CONDITION_DIR = DATA_DIR + REL_DYNAMIC_CONDITION_DIR;
        AUTOMATON_DIR = DATA_DIR + REL_AUTOMATON_DIR;
        PLAN_DIR = DATA_DIR + REL_PLAN_DIR;

        // File objects do not follow their path strings, so they are rebuilt from the new
        // directories.
        CONDITIONS_INI_XML = new File(CONDITIONS_INI_DIR + "conditions-ini.xml");
        ACTIONS_INI_XML = new File(ACTIONS_INI_DIR + "actions-ini.xml");
    }

    /**
     * Sets the actual test data dir to the given path and thereby also
     * changes relevant prolog test file pathes.
     */
    public static void setTestDataDir(String data_dir) {

        setDataDir(data_dir);

        // The corrected DATA_DIR is used here rather than the raw argument, so a trailing
        // separator always precedes the file names.
        PROLOG_PATH = DATA_DIR + "prolog.pl";
        PROLOG_TEST_PATH = DATA_DIR + "test_generated_prolog_kb_tup.pl";
    }

    /**
     * Returns the only instance of an action-ini xml document. If the document
     * was not yet accessed it will be created first.
     *
     * @return the xml document of the actions-ini xml file.
     */
    public static Document getActionsIniDoc() {
        if(actions_ini_doc_ == null) {
            // validateXML is applied to whatever ACTIONS_INI_XML holds on the first call only.
            actions_ini_doc_ = XMLHandler.validateXML(ACTIONS_INI_XML);
        }
        return actions_ini_doc_;
    }

    /**
     * Creates the folder where all the action classes will be saved.
     *
     * @return the folder where the action classes will be saved.
     */
    public static File createActionClassDir() {
        Document doc = getActionsIniDoc();

        // get full qualified name of the action package
        String action_package = doc.getRootElement().getChildTextNormalize(ACTION_PACKAGE);
        // convert qualified package name into directory pathe
        action_package = ACTION_PACKAGE_DIR + action_package.replace('.','/');

        return new File(action_package);
    }

    /**
     * Puts the given string into not brackets.
     *
     * @param goal which string wrapped be 'not(...)'.
     * @return goal wrapped by 'not'.
     */
    public static String not(String goal) {
        // The result is the Prolog form "not(goal)", not the "!" symbol held in NOT.
        StringBuilder sb = new StringBuilder(NOT_PREDICATE);
        sb.append(OPEN_BRACE);
        sb.append(goal);
        sb.append(CLOSE_BRACE);

        return new String(sb);
    }

    /**
     * Puts the given string into not brackets.
     *
     * @param goal which string wrapped be 'not(...)'.
     * @return goal wrapped by 'not'.
     */
    public static StringBuilder not(StringBuilder goal) {
        // This always returns a new builder and leaves the goal argument unchanged.
        StringBuilder sb = new StringBuilder(NOT_PREDICATE);
        sb.append(OPEN_BRACE);
        sb.append(goal);
        sb.append(CLOSE_BRACE);

        return sb;
    }

    /** Removes the leading not-symbol from the given goal. */
    public static String removeNot(String goal) {
        // This drops the first character, whatever it is, and does not check that it is "!"; an
        // empty goal throws.
        return goal.substring(1, goal.length());
    }

    /** not predicate constant */
    public static final String NOT_PREDICATE = "not";

    /** conditions_call predicate constant */
    public static final String CGW_PREDICATE = "conditions_call";

    /** dynamic_conditions_call predicate constant */
    public static final String DYNAMIC_CGW_PREDICATE = "dynamic_conditions_call";

}
