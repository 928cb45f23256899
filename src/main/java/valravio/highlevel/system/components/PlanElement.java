/*
 * Serializable base for plan parts that carries the Prolog engine, a unique id, condition checks
 * and a variables_ map of parameter values. setParameterBindings, run once per use in a parent
 * plan, sorts each incoming parameter into either a binding to a parent variable or a parsed
 * constant. init then fills variables_ from those constants and from the parent's current values.
 * Preconditions are checked against variables_ itself, and fillClone copies the parameter tables
 * into a fresh instance made by a subclass clone.
 */
package valravio.highlevel.system.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;

public abstract class PlanElement implements Serializable
{
    private static final long serialVersionUID = -8339836503332787158L;
    protected Prolog prolog_;

    /**
     * Shared counter across all instances, so each new element gets the next id.
     */
    private static int id_count_ = 0;
    protected int id_;
    protected String internal_name_;

    public static final int INVARIANT_TRUE = 1;
    public static final int INVARIANT_UNDEFINED = 0;
    public static final int INVARIANT_FALSE = -1;

    public static final String INVARIANT_UNDEFINED_STRING = "INVARIANT_UNDEFINED";
    public static final String INVARIANT_TRUE_STRING = "INVARIANT_TRUE";
    public static final String INVARIANT_FALSE_STRING = "INVARIANT_FALSE";

    /**
     * Built by setPrecondition; checkPreconditions needs it set first.
     */
    protected SubstitutionCondition preconditions_;
    protected Condition postconditions_;
    protected Condition invariants_;

    protected HashMap<String, String> parameter_types_;
    /**
     * Maps a parameter name to its converted name; names without an entry convert to themselves.
     */
    protected HashMap<String, String> param_name_conversions_;

    /**
     * Parameter names in positional order, matched index by index against a node's incoming used
     * parameters.
     */
    protected ArrayList<String> incoming_parameters_;
    protected ArrayList<ParameterBinding> parameter_bindings_;

    protected ArrayList<ConstantParameter> constant_parameters_;

    /**
     * Current parameter values; init and setUnifiedVariables clear and refill this same map rather
     * than replacing it.
     */
    protected HashMap<String, Object> variables_;

    /**
     * Links a converted parameter name of this element to the converted name of a parent variable
     * whose value it copies in init.
     */
    protected static class ParameterBinding
    {
        private String internal_converted_param_;
        private String parental_converted_param_;

        public ParameterBinding(String internal_converted_param,
                String parental_converted_param)
        {
            internal_converted_param_ = internal_converted_param;
            parental_converted_param_ = parental_converted_param;
        }

        public String getInternalParam()
        {
            return internal_converted_param_;
        }

        public String getParentalParam()
        {
            return parental_converted_param_;
        }

        @Override
        public ParameterBinding clone()
        {
            return new ParameterBinding(internal_converted_param_,
                    parental_converted_param_);
        }
    }

    /**
     * A converted parameter name with a fixed value parsed from a literal argument.
     */
    protected static class ConstantParameter
    {
        private String internal_converted_name_;
        private Object value_;

        public ConstantParameter(String internal_converted_name, Object value)
        {
            internal_converted_name_ = internal_converted_name;
            value_ = value;
        }

        public String getInternalConvertedName()
        {
            return internal_converted_name_;
        }

        public Object getValue()
        {
            return value_;
        }

        @Override
        public ConstantParameter clone()
        {
            return new ConstantParameter(internal_converted_name_, value_);
        }
    }

    public PlanElement(Prolog prolog)
    {
        prolog_ = prolog;

        parameter_types_ = new HashMap<String, String>();
        param_name_conversions_ = new HashMap<String, String>();

        variables_ = new HashMap<String, Object>();

        parameter_bindings_ = new ArrayList<ParameterBinding>();
        incoming_parameters_ = new ArrayList<String>();
        constant_parameters_ = new ArrayList<ConstantParameter>();

        id_ = id_count_++;
    }

    /**
     * deep clone of PlanElement
     */
    @Override
    public abstract PlanElement clone();

    /**
     * Copies the name and every parameter table into the clone, clearing the clone's own entries
     * first; the clone keeps the id from its own construction, and bindings and constants are
     * copied element by element.
     */
    protected void fillClone(PlanElement clone)
    {
        clone.internal_name_ = internal_name_;

        clone.variables_.clear();
        clone.parameter_types_.clear();
        clone.param_name_conversions_.clear();
        clone.incoming_parameters_.clear();
        clone.parameter_bindings_.clear();
        clone.constant_parameters_.clear();

        for (String key : variables_.keySet())
        {
            clone.variables_.put(key, variables_.get(key));
        }

        for (String key : parameter_types_.keySet())
        {
            clone.parameter_types_.put(key, parameter_types_.get(key));
        }

        for (String key : param_name_conversions_.keySet())
        {
            clone.param_name_conversions_.put(key, param_name_conversions_
                    .get(key));
        }

        for (String param : incoming_parameters_)
        {
            clone.incoming_parameters_.add(param);
        }

        for (ParameterBinding binding : parameter_bindings_)
        {
            clone.parameter_bindings_.add(binding.clone());
        }

        for (ConstantParameter constant : constant_parameters_)
        {
            clone.constant_parameters_.add(constant.clone());
        }
        
      
    }

    public int getID()
    {
        return id_;
    }

    public ArrayList<ParameterBinding> getParameterBindings()
    {
        return parameter_bindings_;
    }

    /**
     * Nothing is loaded for a null parent, not even constants, so an element with no parent starts
     * with an empty map.
     */
    public void init(PlanElement plan_parent)
    {
        variables_.clear();

        if (plan_parent == null)
        {
            return;
        }

        // Constants go in first and parent bindings after, so a binding and a constant on the same
        // name end with the parent's value.
        for (ConstantParameter param : constant_parameters_)
        {
            variables_.put(param.getInternalConvertedName(), param.getValue());
        }

        Object value;

        for (ParameterBinding param : parameter_bindings_)
        {
            // Reads the parent's current value; a parent variable not yet set yields null.
            value = plan_parent.getVariableValue(param.getParentalParam());
            variables_.put(param.getInternalParam(), value);
        }
    }

    public void printVariables(String text)
    {

        System.out.println(text);

        for (String key : variables_.keySet())
        {
            System.out.println(key + " " + variables_.get(key));
        }

    }

    /**
     * Appends to the existing bindings and constants without clearing them, so a second call for
     * the same element adds duplicates.
     */
    public void setParameterBindings(PlanElementNode node,
            PlanElement plan_parent)
    {
        if (plan_parent == null)
        {
            System.err
                    .println("bind parameter parent is null in set ParameterBindings "
                            + id_);
            return;
        }

        int incoming_length = node.getIncomingUsedParameters().size();
        int param_length = incoming_parameters_.size();

        // On a count mismatch nothing is bound, and the mismatch is only printed.
        if (incoming_length != param_length)
        {
            System.err.println("Incorrect Parameter length "
                    + node.getInternalName() + " used by "
                    + plan_parent.getInternalName());
            System.err.println("Expected " + param_length + " but received "
                    + incoming_length);
            return;
        }

        String type;
        ParameterDefinition definition;

        String internal_name;
        String parental_name;

        ConstantParameter constant_param;

        for (int i = 0; i < param_length; i++)
        {

            definition = node.getIncomingUsedParameters().get(i);
            // Position i of the node's arguments is paired with position i of this element's
            // declared parameters.
            internal_name = getConvertedParameter(incoming_parameters_.get(i));
            type = definition.getType();

            // Types ending in "-object", or "object" itself, are variables passed on from the
            // parent by name; any other type is a literal.
            if (type.endsWith("-object") || type.equals("object"))
            {
                parental_name = plan_parent.getConvertedParameter(definition
                        .getName());
                parameter_bindings_.add(new ParameterBinding(internal_name,
                        parental_name));
            }
            else
            {
                if (type.equals("int"))
                {
                    // For type "int" the argument's name is the literal, so name "5" gives
                    // constant 5; a non-numeric name throws NumberFormatException.
                    constant_param = new ConstantParameter(internal_name,
                            Integer.parseInt(definition.getName()));
                }
                else if (type.equals("double"))
                {
                    constant_param = new ConstantParameter(internal_name,
                            Double.parseDouble(definition.getName()));
                }
                else
                // seen as string
                {
                    constant_param = new ConstantParameter(internal_name,
                            definition.getName());
                }

                constant_parameters_.add(constant_param);
            }
        }

    }

    /**
     * Returns the converted name when one is registered, otherwise the name unchanged.
     */
    public String getConvertedParameter(String parameter)
    {
        String converted = param_name_conversions_.get(parameter);

        if (converted != null)
        {
            return converted;
        }

        return parameter;
    }

    public boolean checkPreconditions()
    {
        return preconditions_.checkCondition();
    }

    public int checkInvariants()
    {
        // Maps the boolean result to INVARIANT_TRUE or INVARIANT_FALSE; this method never returns
        // INVARIANT_UNDEFINED.
        return (invariants_.checkCondition() ? INVARIANT_TRUE : INVARIANT_FALSE);
    }

    public boolean checkPostconditions()
    {
        return postconditions_.checkCondition();
    }

    /**
     * Replaces all current values with the given entries, dropping any name not in
     * unified_variables.
     */
    public void setUnifiedVariables(HashMap<String, Object> unified_variables)
    {
        variables_.clear();

        for (String key : unified_variables.keySet())
        {
            variables_.put(key, unified_variables.get(key));
        }

    }
    
    public void setInternalName(String internal_name)
    {
        internal_name_ = internal_name;
    }

    public String getInternalName()
    {
        return internal_name_;
    }

    public void setPrecondition(String precondition)
    {
        // Passes the variables_ map object itself, the same one that init and setUnifiedVariables
        // refill.
        preconditions_ = new SubstitutionCondition(precondition, prolog_,
                variables_);
    }

    public void setPostcondition(String postcondition)
    {
        postconditions_ = new Condition(postcondition, prolog_);
    }

    public void setInvariant(String invariant)
    {
        invariants_ = new Condition(invariant, prolog_);
    }

    public Object getVariableValue(String variable)
    {
        return variables_.get(variable);
    }
    
    public HashMap<String, Object> getVariables()
    {
        return variables_;
    }

    public abstract boolean isValid();

}
