/*
 * Base for plan elements that do their work in run() and carry the Execution returned by
 * getExecution(). clone() builds a new instance of the runtime subclass by reflection, passing the
 * same Prolog and the result of getExecution(), then hands that instance to fillClone. isValid
 * returns true unless a subclass overrides it.
 */
package valravio.highlevel.system.components;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;

public abstract class Action extends PlanElement implements Serializable {
    private static final long serialVersionUID = -3365130643119886379L;

    //***************************************************************************************************
    // public 

	public Action(Prolog prolog) {
        super(prolog);
    }

    /**
     * The subclass needs a public constructor whose parameter types are exactly the runtime class
     * of prolog_ and Execution, because getConstructor matches declared types exactly and does not
     * accept supertypes. On any reflection failure a message goes to standard error and null is
     * returned, so callers must allow for a null clone.
     */
    @Override
	public Action clone() {
		Action clone;
        try {
            clone = getClass().getConstructor(prolog_.getClass(), Execution.class).newInstance(prolog_,getExecution());
            fillClone(clone);
            return clone;
        } catch (SecurityException ex) {
            System.err.println("Action clone - Security Exception");
        } catch (NoSuchMethodException ex) {
            System.err.println("Action clone - NoSuchMethod Exception");
        } catch (IllegalArgumentException ex) {
            System.err.println("Action clone - IllegalArgument Exception");
        } catch (IllegalAccessException ex) {
            System.err.println("Action clone - IllegalAccess Exception");
        } catch (InstantiationException ex) {
            System.err.println("Action clone - Instantiation Exception");
        } catch (InvocationTargetException ex) {
            System.err.println("Action clone - InvocationTarget Exception");
        }
        
        return null;
	}
	
	//***************************************************************************************************
    // protected methods
    
	/**
	 * Returns an instance of Execution to be stored internally in the action.
	 * 
	 * @return the Execution
	 */
	protected abstract Execution getExecution();

	//***************************************************************************************************
    // abstract methods

	/**
	 * This method describes what is done in the execution phase of this action.
	 */
	public abstract void run();

	//***************************************************************************************************
    // implementations of methods defined in PlanElement
	
	@Override
	public boolean isValid() {
		return true;
	}
}
