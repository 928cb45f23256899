package valravio.highlevel.system;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.components.YPrologDynamicCondition;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.lowlevel.conditions.Conditions;

/**
 * Resolves condition names to methods of the evaluation object by reflection, caching results per
 * time step in Storage and letting dynamic conditions override evaluation.
 */
public final class ConditionsGateway implements ConditionsCall, TimeEventListener {
    /**
     * Static and shared by every instance, so buildClause is not safe for concurrent calls even
     * though other methods are synchronized.
     */
    private static StringBuilder clause_ = new StringBuilder(); // shared buffer for
                                                                // buildClause()

    private HashMap<String, Method> condition_pool_;
    private ArrayList<YPrologDynamicCondition> dynamic_conditions_;
    private ArrayList<Integer> cond_to_remove_ = new ArrayList<Integer>();

    private int time_;
    private Storage storage_;
    private Evaluation evaluation_;

    private static final int INITIAL_MAP_SIZE = 128;

    public ConditionsGateway(Storage storage, Evaluation evaluation) {
        this.storage_ = storage;
        this.evaluation_ = evaluation;
        this.condition_pool_ = new HashMap<String, Method>(INITIAL_MAP_SIZE);
        this.dynamic_conditions_ = new ArrayList<YPrologDynamicCondition>();
        this.init();
    }

    private void init() {
        try {
            // The map is keyed by name alone, so overloaded methods overwrite each other and the
            // last one returned wins.
            for (Method method : this.evaluation_.getClass().getDeclaredMethods()) {
                this.condition_pool_.put(method.getName(), method);
            }

            // Superclass methods are added only for a direct Conditions subclass, and added last,
            // so they replace subclass methods of the same name.
            if (this.evaluation_.getClass().getSuperclass() == Conditions.class) {
                for (Method method : this.evaluation_.getClass().getSuperclass().getDeclaredMethods()) {
                    this.condition_pool_.put(method.getName(), method);
                }
            }

            return;
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after a caught exception, ending the process.
        System.exit(-1);
    }

    /**
     * Add this condition at the end of the list, replacing an existing
     * condition with the same condition string.
     * 
     * @param condition
     */
    @Override
    synchronized public void addDynamicCondition(YPrologDynamicCondition condition) {
        YPrologDynamicCondition ref = null;

        // With several equal entries only the last found is removed.
        for (YPrologDynamicCondition dynamic_condition : this.dynamic_conditions_) {
            if (dynamic_condition.getCondition().equals(condition.getCondition()))
                ref = dynamic_condition;
        }

        if (ref != null)
            this.dynamic_conditions_.remove(ref);

        this.dynamic_conditions_.add(condition);
    }

    /**
     * Returns the evaluation of the first dynamic condition matching the
     * clause if it is valid at the current time, otherwise -1.
     */
    synchronized private int checkDynamicCondition(String clause) {
        for (YPrologDynamicCondition dynamic_condition : this.dynamic_conditions_) {
            // Only the first matching condition counts; if it has expired, -1 is returned even
            // when a later entry would match.
            if (dynamic_condition.checkConditionString(clause)) {
                if (dynamic_condition.isValid(this.time_)) {
                    return dynamic_condition.getEvaluation();
                } else
                    return -1;
            }
        }

        return -1;
    }

    synchronized private void removeInvalidDynamicConditions() {
        this.cond_to_remove_.clear();

        // Scanning from the back stores indices in descending order, so each removal leaves the
        // indices still to remove valid.
        for (int i = this.dynamic_conditions_.size() - 1; i >= 0; i--) {
            if (this.dynamic_conditions_.get(i).isValid(this.time_) == false) {
                this.cond_to_remove_.add(i);
            }
        }
        // indices were collected in descending order, remove by index from the back
        for (int i = 0; i < this.cond_to_remove_.size(); i++) {
            // intValue() picks remove(int); passing the Integer would call remove(Object) and
            // search for that value instead.
            this.dynamic_conditions_.remove(this.cond_to_remove_.get(i).intValue());
        }
    }

    public void printDynamicConditions() {
        System.out.println("* DYNAMIC CONDITIONS *");
        for (YPrologDynamicCondition dynamic_condition : this.dynamic_conditions_) {
            System.out.println("  Condition " + dynamic_condition.getCondition() + " valid? "
                    + dynamic_condition.isValid(this.time_));
        }
        System.out.println("**********************");
    }

    /**
     * Check the given condition with the parameters given. The parameters will
     * be unified further down the recursion and only if to_unify is true.
     * 
     * @param to_unify
     *            TRUE if the condition is still to unify, otherwise FALSE.
     */
    @Override
    public int checkCondition(String condition, boolean to_unify, Object... objects) {
        String clause = null;

        // First thing we'll do is build a String to check the Storage if there
        // is already an evaluation for this condition and parameterlist - if
        // to_unify is false, as it is assumed that the parameters are already
        // fully instantiated.
        if (to_unify == false) {
            // A null varargs array means the call passed no parameter list, so the clause is built
            // without objects.
            if (objects == null)
                clause = this.buildClause(condition);
            else
                clause = this.buildClause(condition, objects);

            int evaluation = this.storage_.getEvaluation(this.time_, clause);
            // Any stored value other than 1 or 0 counts as a cache miss.
            if (evaluation == 1 || evaluation == 0)
                return evaluation;
        }

        // NEXT, CHECK DYNAMIC CONDITIONS
        int condition_evaluation = this.checkDynamicCondition(clause);
        if (condition_evaluation != -1) {
            this.storage_.addFormalization(this.time_, clause, condition_evaluation);
            return condition_evaluation;
        }

        // DETERMINE THE METHOD
        Method method = this.condition_pool_.get(condition);
        // An unknown condition name terminates the process.
        if (method == null) {
            System.err.println("No method registered for condition " + condition);
            System.exit(-1);
        }

        try {
            // FINALLY, CHECK THE CONDITION
            condition_evaluation = (Integer) method.invoke(this.evaluation_, objects);

            // The clause is built only after the call, from the objects that may have been unified
            // during the method call.
            if (to_unify)
                clause = this.buildClause(condition, objects);

            // NOW, REGISTER THE CONDITION AT STORAGE
            this.storage_.addFormalization(this.time_, clause, (condition_evaluation == 2 || condition_evaluation == -2) ? 1 : condition_evaluation);
            return condition_evaluation;
        } catch (InvocationTargetException ex) {
            System.err.println("check Condition (" + condition + "/" + clause + ") - InvocationTargetException");
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            System.err.println("check Condition (" + condition + "/" + clause + " to unify " + to_unify
                    + ") - IllegalArgumentException");
            for (Object object : objects) {
                System.err.println("param " + object + " class " + object.getClass().getName());
            }
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            System.err.println("check Condition (" + condition + "/" + clause + ") - IllegalAccessExcpetion");
        }
        // Any reflection failure ends the process; the return only satisfies the compiler.
        System.exit(-1);
        return 0;
    }

    /**
     * Build a clause for the given condition.
     * 
     * Example: buildClause("condition", new Integer[]{1, 2, 3}) builds:
     * condition(1,2,3)
     * 
     * @param condition
     * @param objects
     *            an array of objects which is converted by
     *            <code>object.toString()</code>.
     */
    public static String buildClause(String condition, Object... objects) {
        // Reusing the static builder means the returned String is the only stable result.
        clause_.delete(0, clause_.length());
        clause_.append(condition);
        clause_.append('(');
        boolean first = true;
        for (Object object : objects) {
            if (first == false) {
                clause_.append(',');
            } else
                first = false;
            // A null object throws here.
            clause_.append(object.toString());
        }
        clause_.append(')');
        return clause_.toString();
    }

    /**
     * Clear the condition pool.
     */
    public void clearConditionPool() {
        this.condition_pool_.clear();
    }

    /**
     * Get the condition pool.
     */
    public HashMap<String, Method> getConditionPool() {
        // The live map is returned, so caller changes affect lookups.
        return this.condition_pool_;
    }

    /**
     * A time update arrived.
     */
    @Override
    public void timeChanged(TimeEvent event) {
        this.time_ = event.getTime();
        // Expired dynamic conditions are dropped once for each time update.
        this.removeInvalidDynamicConditions();
    }
}
