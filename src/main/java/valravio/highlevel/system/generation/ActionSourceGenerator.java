/*
 * Turns XML descriptions of actions and plans into Java classes: each file is read through an XML
 * handler, mirrored into a ClassSource with constructor and methods, written as source under
 * destination_dir_, then compiled with class_path_ and placed under path_. Actions go
 * generateActions, generateAction, traverseAction; plans go generatePlans, traversePlan; both
 * share addConditionsAndParameters, which fills the constructor and the three condition-check
 * methods. The three static paths are shared by every generation call, so the setters must be
 * called before generating to take effect.
 */
package valravio.highlevel.system.generation;

import java.io.File;
import java.util.List;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.Execution;
import valravio.highlevel.system.xmlhandler.ActionXMLHandler;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.DynamicCondition;
import valravio.highlevel.system.xmlhandler.Parameter;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.toolkit.codegeneration.ClassSource;
import valravio.toolkit.codegeneration.ConstructorSource;
import valravio.toolkit.codegeneration.LineOfCode;
import valravio.toolkit.codegeneration.MethodCall;
import valravio.toolkit.codegeneration.MethodSource;
import valravio.toolkit.codegeneration.TernaryOperator;
import valravio.toolkit.filefilter.XMLFileFilter;

public class ActionSourceGenerator 
{    
    /**
     * Selectors passed to createCheckConditionMethod to choose which condition variable list and
     * which generated member field a check method works on.
     */
    private static final int PRECONDITIONS_MAPPING = 0;
    private static final int POSTCONDITIONS_MAPPING = 1;
    private static final int INVARIANTS_MAPPING = 2;
    
    private static String destination_dir_ = "src/main/java";
    /**
     * Defaults to "classes" followed by the running JVM's own class path, joined with the platform
     * path separator.
     */
    private static String class_path_ = "classes" + File.pathSeparator + System.getProperty("java.class.path");
    private static String path_ = "classes";
    
    public static void setDestinationDir(String dir)
    {
        destination_dir_ = dir;
    }
    
    /**
     * One ActionsIniXMLHandler is built once and shared by every action file in the directory;
     * only files accepted by XMLFileFilter are processed.
     */
    public static void generateActions()
    {
        ActionsIniXMLHandler actions_ini_handler = new ActionsIniXMLHandler(HighLevelConst.ACTIONS_INI_XML);
        File dir = new File(HighLevelConst.ACTION_DIR);
        for (File file : dir.listFiles(new XMLFileFilter()))
        {
            generateAction(file, actions_ini_handler);
        }        
    }
    
    /**
     * Each plan file gets its own handler and goes straight to traversePlan; no validation step is
     * made here, unlike the action path.
     */
    public static void generatePlans()
    {
        File dir = new File(HighLevelConst.PLAN_DIR);
        for (File file : dir.listFiles(new XMLFileFilter()))
        {
        	PlanXMLHandler handler = new PlanXMLHandler(file);
            traversePlan(handler);
        }        
    }
    
    /**
     * Returns silently for a null or missing file; when either the action description or the
     * actions ini fails validation, nothing is generated and only a message goes to stderr.
     */
    public static void generateAction(File action, ActionsIniXMLHandler actions_ini_handler)
    {
        if (null == action || !action.exists())
            return;
        ActionXMLHandler action_handler = new ActionXMLHandler(action);
        if (action_handler.validates() && actions_ini_handler.validates())
            traverseAction(action_handler, actions_ini_handler);
        else
            System.err.println("Check Validation of " + action + " and actions_ini_xml");
        
    }
    /**
     * Single-file variant that builds a fresh ini handler from ACTIONS_INI_XML on every call.
     */
    public static void generateAction(File action)
    {
        ActionsIniXMLHandler actions_ini_handler = new ActionsIniXMLHandler(HighLevelConst.ACTIONS_INI_XML);
        generateAction(action, actions_ini_handler);
    }
    
    /**
     * Replaces the whole class path, including the default "classes" entry; setPath does not
     * change it.
     */
    public static void setClassPath(String class_path)
    {
        class_path_ = class_path;
    }
    
    public static void setPath(String path)
	{
		path_ = path;
	}
    
    /**
     * Generated plans extend Plan in package valravio.highlevel.generatedplans; the constructor is
     * created first so its super call and internal name come before the lines
     * addConditionsAndParameters appends, and the class is written as source before compileAndMove
     * compiles it.
     */
    private static void traversePlan(PlanXMLHandler plan_handler)
    {
		String internal_name = plan_handler.getInternalName();
    	ClassSource plan = new ClassSource(internal_name, "Plan", "valravio.highlevel.generatedplans");
    	plan.addImportStatement("valravio.highlevel.system.components.Plan");
    	plan.addImportStatement("valravio.highlevel.system.Prolog");
        plan.addMemberVariable("private static final", "long", "serialVersionUID = 1L");
        ConstructorSource constructor = createPlanConstructor(plan_handler, internal_name);
        addConditionsAndParameters(plan, constructor, plan_handler);
        plan.addConstructor(constructor);
        plan.writeClass(destination_dir_);
        plan.compileAndMove(path_,class_path_);
    }
    
    /**
     * Generated actions extend Action in the package given by the actions ini, and import and
     * store the execution class the ini names, so the run method can call the action's method on
     * it.
     */
    private static void traverseAction(ActionXMLHandler action_handler, ActionsIniXMLHandler actions_ini_handler)
    {
        String internal_name = action_handler.getInternalName();
        String action_package = actions_ini_handler.getActionPackage();
        ClassSource action = new ClassSource(internal_name, "Action", action_package);
        action.addImportStatement("valravio.highlevel.system.components.Action");
        action.addImportStatement("valravio.highlevel.system.Prolog");
        action.addImportStatement("valravio.highlevel.system.Execution");
        action.addImportStatement(new StringBuilder(actions_ini_handler.getPackage()).append('.').append(actions_ini_handler.getClassString()).toString());
        action.addMemberVariable("private static final", "long", "serialVersionUID = 1L");
        // The field is typed to the ini's concrete execution class, while the constructor takes a
        // plain Execution and casts it down when assigning.
        action.addMemberVariable("private", actions_ini_handler.getClassString(), "execution_");
        ConstructorSource constructor = new ConstructorSource(internal_name);
        constructor.addSuperConstructorCall(new LineOfCode("super(prolog);", 0));
        constructor.addParameter("Prolog", "prolog");
        constructor.addParameter("Execution", "execution");
        constructor.addAssignment("execution_", "(" + actions_ini_handler.getClassString() + ") execution");
        setInternalName(constructor, internal_name);
        action.addConstructor(constructor);
        addConditionsAndParameters(action, constructor, action_handler);
        MethodSource get_execution_method = new MethodSource("protected", Execution.class.getSimpleName(), "getExecution");
        get_execution_method.addReturnStatement("execution_");
        action.addMethod(get_execution_method);
        MethodSource run_method = new MethodSource("public", "void", "run");
        action.addMethod(run_method);
        // Builds the first line of run, e.g. method "pick" with parameters of category "int" value
        // "3" and category "string" value "box" yields execution_.pick(3, "box");.
        StringBuilder exec_call = parseMethodExecutionLocation(actions_ini_handler);
        exec_call.append(action_handler.getMethod());
        exec_call.append("(");
        exec_call.append(createExecParameter(action_handler, actions_ini_handler));
        exec_call.append(");");
        run_method.addLineOfCode(exec_call.toString(), 0);
        // Each dynamic condition adds one more line to run after the execution call, in the order
        // the handler returns them.
        for (DynamicCondition condition : action_handler.getDynamicConditions())
        {
            StringBuilder dynamic_condition = new StringBuilder();
            dynamic_condition.append("prolog_.addDynamicCondition(");
            dynamic_condition.append(condition.getValidityPeriod());
            dynamic_condition.append(", \""); 
            dynamic_condition.append(condition.getName());
            dynamic_condition.append("\"");            
            for (String variable : condition.getVariables())
            {
                dynamic_condition.append(", ");
                // A variable that Double.parseDouble accepts (e.g. "2.5" or "1e3") is emitted as a
                // numeric literal; any other text is treated as a variable name and read at run
                // time through getVariableValue of its converted name, e.g. validity 5, name "at",
                // variables "2.5" and "Pos" give prolog_.addDynamicCondition(5, "at", 2.5,
                // getVariableValue("<converted Pos>"));.
                try
                {
                    Double.parseDouble(variable);
                    dynamic_condition.append(variable);
                }
                catch (NumberFormatException ex)
                {
                    dynamic_condition.append("getVariableValue(\"");
                    dynamic_condition.append(action_handler.getPreconditionVariableString(variable));
                    dynamic_condition.append("\")");
                }
            }
            dynamic_condition.append(");");
            run_method.addLineOfCode(dynamic_condition.toString(), 0);
        }
        action.writeClass(destination_dir_);
        action.compileAndMove(path_,class_path_);
    }
    
    /**
     * Plan constructors take only the Prolog instance: they call super(prolog) first and then set
     * internal_name_.
     */
    private static ConstructorSource createPlanConstructor(PlanElementXMLHandler handler, String internal_name)
    {
		ConstructorSource constructor = new ConstructorSource(internal_name);
		constructor.addParameter("Prolog", "prolog");
		constructor.addLineOfCode(new MethodCall("super", true, "prolog"));
		setInternalName(constructor, internal_name);
		return constructor;
    }
    
    /**
     * Constructor lines are appended in a fixed order: parameter name conversions, incoming
     * parameters, then setPrecondition, setPostcondition and setInvariant, so these follow the
     * super call and internal name set earlier.
     */
    private static void addConditionsAndParameters(ClassSource action, ConstructorSource constructor, PlanElementXMLHandler handler)
    {        
        String internal_name = handler.getInternalName();
        List<Condition> preconditions = handler.getPreconditions();
        List<Condition> postconditions = handler.getPostconditions();
        List<Condition> invariants = handler.getInvariants();
        MethodSource check_preconditions_method = new MethodSource("public", boolean.class.getSimpleName(), "checkPreconditions");
        MethodSource check_postconditions_method = new MethodSource("public", boolean.class.getSimpleName(), "checkPostconditions");
        MethodSource check_invariants_method = new MethodSource("public", int.class.getSimpleName(), "checkInvariants");
        createParameterNameConversions(constructor, handler);
        createIncomingParameterAdd(constructor, handler);
        createCheckConditionMethod(check_preconditions_method, handler, PRECONDITIONS_MAPPING);
        createCheckConditionMethod(check_invariants_method, handler, INVARIANTS_MAPPING);
        createCheckConditionMethod(check_postconditions_method, handler, POSTCONDITIONS_MAPPING);
        // Signatures get the suffixes _pre, _post and _inv; the fourth argument is "true" for the
        // pre and invariant signatures but "false" for the postcondition one.
        String precondition = PrologCode.getConditionSignature(internal_name, "_pre", preconditions, "true", null).toString();
        String postcondition = PrologCode.getConditionSignature(internal_name, "_post", postconditions, "false", null).toString();
        String invariant = PrologCode.getConditionSignature(internal_name, "_inv", invariants, "true", null).toString();
        constructor.addLineOfCode(createPreconditionAssignment(precondition), 0);
        constructor.addLineOfCode(createPostconditionAssignment(postcondition), 0);
        constructor.addLineOfCode(createInvariantAssignment(invariant), 0);
        action.addMethod(check_preconditions_method);
        action.addMethod(check_postconditions_method);
        action.addMethod(check_invariants_method);
    }
    /**
     * Fills one check method body: unification lines for the chosen variable list, then a call to
     * checkCondition on the matching member field; an empty or null invariant list short-circuits
     * to a body that only returns INVARIANT_UNDEFINED.
     */
    private static void createCheckConditionMethod(MethodSource cond_check, PlanElementXMLHandler handler, int type)
    {
        if (type == INVARIANTS_MAPPING && (null == handler.getInvariants() || handler.getInvariants().isEmpty()))
        {
        	cond_check.addReturnStatement("INVARIANT_UNDEFINED");
            return;
        }
        
        List<String> condition_variables = null;
        String member = "";
        switch (type)
        {
        case PRECONDITIONS_MAPPING: 
        	condition_variables = handler.getPreconditionVariables();
        	member = "preconditions_";
        	break;
        case POSTCONDITIONS_MAPPING: 
        	condition_variables = handler.getPostconditionVariables(); 
        	member = "postconditions_";
        	break;
        case INVARIANTS_MAPPING: 
        	condition_variables = handler.getInvariantVariables();  
        	member = "invariants_";
        	break;
		default:
			break;
        }

        // con_index advances for every variable, including skipped ones, so each X index stays
        // equal to the variable's position in the list.
        int con_index = 0;
        for (String con_var : condition_variables)
        {
            String subst_with = handler.getPreconditionVariableString(con_var);
            // getLastParameter is read right after getPreconditionVariableString for the same
            // variable, and a null result leaves var_type null so createUnification drops the type
            // argument.
            ParameterDefinition par = handler.getLastParameter();
            String var_type = null == par ? null : par.getType();
            // Since && binds tighter than ||, a line is emitted when a parameter was found, or,
            // for invariants only, when isPrePar() is true; e.g. precondition variable A with
            // conversion "a" and type "int" at index 0 gives the comment "//unify X0 with a (A)"
            // and a preconditions_.unify call with 0, getVariableValue("a") and "int".
            if (null != par || type == INVARIANTS_MAPPING && handler.isPrePar())
            {
                cond_check.addLineOfCode("//unify X" + con_index + " with " + subst_with + " (" + con_var + ")", 0);
                cond_check.addLineOfCode(createUnification(member, con_index, subst_with, var_type));
            }
            con_index++;
        }
        
        MethodCall check_cond_call = new MethodCall(member + ".checkCondition", false);
        
        // Invariant checks store the boolean outcome in result_value and map it to INVARIANT_TRUE
        // or INVARIANT_FALSE, whereas pre- and postcondition checks return the checkCondition
        // result directly.
        if (type == INVARIANTS_MAPPING)
        {
        	String res_var_name = "result_value";
        	LineOfCode result_value_line = new LineOfCode(boolean.class.getSimpleName(), res_var_name, check_cond_call.getLine(), 0);
            cond_check.addLineOfCode(result_value_line);
            cond_check.addReturnStatement(new TernaryOperator(res_var_name, "INVARIANT_TRUE", "INVARIANT_FALSE"));
        }
        else
        	cond_check.addReturnStatement(check_cond_call);

    }
    
    /**
     * Produces member.unify(index, getVariableValue("name")) and appends the type in quotes as a
     * third argument only when a type is known.
     */
    private static MethodCall createUnification(String member, int index, String internal_name, String type)
    {
    	if (null != type)
			return new MethodCall(new StringBuilder().append(member).append(".").append("unify").toString(),
                    						                                                    true,
                    						                                                    index + "",
                    						                                                    "getVariableValue(\"" + internal_name + "\")",
                    						                                                    "\"" + type + "\"");
    	return new MethodCall(new StringBuilder().append(member).append(".").append("unify").toString(),
							                                                    true,
							                                                    index + "",
							                                                    "getVariableValue(\"" + internal_name + "\")");
    }
    
    /**
     * Uses the precondition variables for both plans and actions; variable P with conversion "p"
     * emits param_name_conversions_.put("P", "p");.
     */
    private static void createParameterNameConversions(ConstructorSource constructor, PlanElementXMLHandler handler)
    {
        List<String> pre_cond_params = handler.getPreconditionVariables();        
        for (String param : pre_cond_params)
        {
            String conversion = handler.getPreconditionVariableString(param);
            StringBuilder buffer = new StringBuilder("param_name_conversions_.put(\"").append(param).append('"');
            buffer.append(',').append(' ').append('"');
            buffer.append(conversion).append('"').append(')');
            buffer.append(';');
            constructor.addLineOfCode(buffer.toString(), 0);
        }
    }
    /**
     * Emits one incoming_parameters_.add("name"); line per incoming parameter, in the handler's
     * list order.
     */
    private static void createIncomingParameterAdd(ConstructorSource constructor, PlanElementXMLHandler handler)
    {
    	List<ParameterDefinition> parameters = handler.getIncomingParameters();        
        for (ParameterDefinition parameter : parameters)
        {
            StringBuilder buffer = new StringBuilder("incoming_parameters_.add(\"").append(parameter.getName()).append('"');
            buffer.append(')').append(';');
            constructor.addLineOfCode(buffer.toString(), 0);
        }
    }
    
    /**
     * The name goes between quotes inside a Java string literal, so it must contain no double
     * quote or backslash for the generated source to compile.
     */
    private static void setInternalName(ConstructorSource constructor, String internal_name)
    {
       StringBuilder buffer = new StringBuilder("internal_name_ = \"");
       buffer.append(internal_name);
       buffer.append("\";");
       constructor.addLineOfCode(buffer.toString(), 0);
    }
    /**
     * The Prolog signature is embedded inside a Java string literal, so the same quoting rule
     * applies to it as to the internal name; the next two helpers follow the same pattern for
     * postconditions and invariants.
     */
    private static String createPreconditionAssignment(String precondition)
    {
        StringBuilder buffer = new StringBuilder("setPrecondition(\"");
        buffer.append(precondition);
        buffer.append("\");");
        return buffer.toString();
    }
    private static String createPostconditionAssignment(String postcondition)
    {
        StringBuilder buffer = new StringBuilder("setPostcondition(\"");
        buffer.append(postcondition);
        buffer.append("\");");
        return buffer.toString();
    }
    private static String createInvariantAssignment(String invariant)
    {
        StringBuilder buffer = new StringBuilder("setInvariant(\"");
        buffer.append(invariant);
        buffer.append("\");");
        return buffer.toString();
    }
    /**
     * The call target is always the execution_ field, which traverseAction declares with the ini's
     * execution class type.
     */
    private static StringBuilder parseMethodExecutionLocation(ActionsIniXMLHandler handler)
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("execution_");
        buffer.append('.');
        return buffer;
    }
    /**
     * Builds the comma-and-space separated argument list for the execution call; with no exec
     * parameters it stays empty, giving a call such as execution_.pick();.
     */
    private static StringBuilder createExecParameter(ActionXMLHandler action_handler, ActionsIniXMLHandler actions_ini_handler)
    {
        StringBuilder buffer = new StringBuilder();
        List<Parameter> exec_parameters = action_handler.getExecParameters();
        if (exec_parameters.isEmpty())
            return buffer;
        
        boolean first = true;
        for (Parameter parameter: exec_parameters)
        {
            if (first)
                first = false;
            else
            {
                buffer.append(',');
                buffer.append(' ');
            }
            String category = parameter.getCategory();
            String value = parameter.getValue();
            // Precedence groups this as equals("object") or (ends with "-object" and does not
            // start with "constant"), so "constant-int-object" falls through to the last branch
            // and is emitted verbatim.
            if (category.equals("object") || category.endsWith("-object") && !category.startsWith("constant") )
            {
                String type = category;
                if (null == type)
                    type = "object";
                // Maps "object" and "int-object" to Integer, "string-object" to String,
                // "double-object" to Double; any other "x-object" becomes a cast to x as written,
                // e.g. "double-object" with value "Speed" yields
                // (Double)getVariableValue("<converted Speed>").
                if (type.equals("object"))
                    type = "Integer";
                else
                {
                    int index = type.indexOf("-object");
                    if (index != -1)
                        type = type.substring(0, index);
                    if (type.equals("string"))
                        type = "String";
                    else if (type.equals("int"))
                        type = "Integer";
                    else if (type.equals("double"))
                        type = "Double";                        
                }                
                buffer.append('(');
                buffer.append(type);
                buffer.append(')');
                buffer.append("getVariableValue(\"");
                buffer.append(action_handler.getPreconditionVariableString(value));
                buffer.append("\")");
            }
            else if (category.equals("string"))
            {
                buffer.append("\"");
                buffer.append(value);
                buffer.append("\"");
            }
            else
            {
                buffer.append(value);
            }
        }
        return buffer;
    }    
}
