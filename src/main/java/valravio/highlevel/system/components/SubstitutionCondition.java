/*
 * Condition that queries Prolog and copies the variable bindings of the answers into a map
 * supplied by the caller. checkCondition walks every answer term in the list.
 * updateUnifiedVariables recurses into compound arguments and stores each bound leaf under its
 * variable name.
 */
package valravio.highlevel.system.components;

import java.util.HashMap;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.yprolog.DoubleNumber;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.StringTerm;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;

public class SubstitutionCondition extends Condition {

    /**
     * This is the caller's map, held by reference. checkCondition clears it and writes into it, so
     * the caller sees the results directly.
     */
    private HashMap<String, Object> unified_variables_;



    public SubstitutionCondition(String condition, Prolog prolog , HashMap<String, Object> unified_variables){
        super(condition, prolog);
        this.unified_variables_ = unified_variables;
    }
    
    public void setPrecondition(TermList condition) {
    	this.condition_ = condition;
    }
    
    
    /**
     * Check the condition and return true if satisfied and a substitution exist.
     */
    public boolean checkCondition() {
        TermList terms = prolog_.query(condition_);
        // A null result means there is no answer. The map is cleared so that bindings from an
        // earlier call do not remain.
        if(terms == null){
        	this.unified_variables_.clear();
            return false;
        }
        Term t;
        // Every answer in the list is processed. A variable bound in more than one answer keeps
        // the value from the last one, because put overwrites.
        do {
            t = terms.getTerm();
            updateUnifiedVariables(t);
            terms = terms.next;
        } while(terms != null);
        return true;
    }




    private void updateUnifiedVariables(Term term) {

        Term[] t_args = term.getArgs();
        for(Term arg: t_args){
            // Only arguments with id UNDEFINED_TERM are examined. Those of arity 0 are leaves; the
            // others are searched recursively.
            if(arg.getID() == Term.UNDEFINED_TERM){
                if(arg.getArity() == 0){
                    if(arg.bound()){
                    	Term arg_ref = arg.getReference();

                    	Object value;
                    	if(arg_ref instanceof IntNumber){
                            value = ((IntNumber)arg.getReference()).getNumber();
                    	} else if(arg_ref instanceof DoubleNumber){
                    		value = ((DoubleNumber)arg_ref).getNumber();
                    	} else if(arg_ref instanceof StringTerm) {
                    		value = ((StringTerm)arg_ref).toString();
                    	} else {
                            value = null;
                            System.err.println("Error: Wrong type in SubstitutionCondition.updateUnifiedVariables");
                        }
                        arg.unbind();
                        unified_variables_.put(arg.toString(), value);
                    }
                } else{
                    updateUnifiedVariables(arg);
                }
            }
        }
    }

    
    /**
     * The cast needs an Integer. A stored Double or String throws ClassCastException, and an
     * unknown name returns null.
     */
    public Integer getVariableSubstitution(String variable){
    	return (Integer)unified_variables_.get(variable);
    }
}
