/*
 * Holds one parsed Prolog goal together with the Prolog that runs it. Callers bind goal arguments
 * to Java values with unify, then call checkCondition to learn whether the query has a solution.
 * Copies made by the copy constructor or by clone share the same parsed goal, so bindings made
 * through one are seen through the other.
 */
package valravio.highlevel.system.components;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.yprolog.DoubleNumber;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.StringTerm;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;

public class Condition {
    //***************************************************************************************************
    // public 

	public Condition(String condition,Prolog prolog){
		prolog_ = prolog;
		condition_ = prolog_.parseGoal(condition);
	}
	
	public Condition(Condition condition){
		prolog_ = condition.prolog_;
		condition_ = condition.condition_;
	}
	
	public String toString(){
		return condition_.toString();
	}

	/**
	 * A null query result means there is no solution. On success the arguments of the returned
	 * term are unbound, so the bindings from this query are not left on them.
	 */
	public boolean checkCondition(){
		TermList result = prolog_.query(condition_);

		if (result == null){
			return false;
		} else {
			for (Term arg : result.getTerm().getArgs()){
				arg.unbind();
			}
			return true;
		}
	}
	
    public void setPostcondition(TermList condition){
    	condition_ = condition;
    }

	public Condition clone(){
		return new Condition(this);
	}

	public Integer getVariableSubstitution(String variable){
		System.err.println("Error: YPrologPostcondition is not able to store unification results.");
		System.exit(-1);
		return null;
	}
    
    public Term getArg(int index){
        Term term = condition_.getTerm();
        return term.getarg(index);
    }

    /**
     * Any earlier binding of the argument is cleared first, and only arguments of arity 0 are
     * bound. "object" and "int-object" both expect an Integer; for example, unify(0, 7,
     * "int-object") binds argument 0 to the integer 7. "constant-object" and any other type string
     * leave the argument unbound. A value of the wrong class is caught and logged, and the
     * argument stays unbound.
     */
    public void unify(int index, Object object, String type){
        Term term = condition_.getTerm();
        Term arg = term.getarg(index);
        if (object == null){
            System.err.println("Error: Object to unify was null.");
            System.err.println("in condition "+toString());
        }
        arg.unbind();
        try {
            if (arg.getArity() == 0){

                if (type.equals("object")){
                    arg.bind(new IntNumber((Integer) object));
                } else if (type.equals("int-object")){
                    arg.bind(new IntNumber((Integer) object));
                } else if (type.equals("double-object")){
                    arg.bind(new DoubleNumber((Double) object));
                } else if (type.equals("string-object")){
                    arg.bind(new StringTerm((String) object));
                } else if (type.equals("constant-object")){
                    // constants stay unbound
                }
            }
        } catch (ClassCastException exc){
            System.err.println("UNIFYING "+index+"/"+object+"/"+type);
            System.err.println("TERM "+term.getarity());
            exc.printStackTrace();
        }
    }

    /**
     * Picks the term type from the runtime class of the value; a value that is not a Double,
     * Integer or String leaves the argument unbound.
     */
    public void unify(int index, Object object){
        Term term = condition_.getTerm();
        Term arg = term.getarg(index);
        if (object == null){
            System.err.println("Error: Object to unify was null.");
            System.err.println("in condition "+toString());
        }
        arg.unbind();
        if (arg.getArity() == 0){

            if (object instanceof Double){
                arg.bind(new DoubleNumber((Double) object));
            } else if (object instanceof Integer){
                arg.bind(new IntNumber((Integer) object));
            } else if (object instanceof String){
                arg.bind(new StringTerm((String) object));
            }
        }
    }

    //***************************************************************************************************
    // private 

    protected Prolog prolog_;
    protected TermList condition_;
}
