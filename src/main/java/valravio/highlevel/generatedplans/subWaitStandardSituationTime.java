/*
 * Sets up a plan taking Self, InitialCycle and WaitingTime. Its postcondition and invariant both
 * take InitialCycle as argument 0 and WaitingTime as argument 1. Before either is checked, the
 * current values of those two variables are unified into those positions. The precondition has no
 * arguments and is checked directly.
 */
package valravio.highlevel.generatedplans;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Plan;

public class subWaitStandardSituationTime extends Plan {
    private static final long serialVersionUID = 1L;

    public subWaitStandardSituationTime(Prolog interpreter) { 
		super(interpreter);
        this.internal_name_ = "subWaitStandardSituationTime";
        
	        
	        
	        incoming_parameters_.add("Self");
            
        incoming_parameters_.add("InitialCycle");
            
        incoming_parameters_.add("WaitingTime");
            
		setPrecondition("subwaitstandardsituationtime_pre");
		setPostcondition("subwaitstandardsituationtime_post(InitialCycle,WaitingTime)");
		setInvariant("subwaitstandardsituationtime_inv(InitialCycle,WaitingTime)");
	}
	
	@Override
	public boolean checkPreconditions() {	
		return preconditions_.checkCondition();
	}
	
	@Override
	public boolean checkPostconditions() {
		
        // Values are read under the incoming parameter names, since no conversion entries are
        // registered here. Index 0 matches InitialCycle and index 1 matches WaitingTime in the
        // term.
        postconditions_.unify(0, getVariableValue("InitialCycle"),"object");
        postconditions_.unify(1, getVariableValue("WaitingTime"),"object");
        
            return postconditions_.checkCondition();
	}
	
	@Override
	public int checkInvariants() {
		
        // The same two bindings are repeated for the invariant term, which has the same argument
        // order as the postcondition.
        invariants_.unify(0, getVariableValue("InitialCycle"),"object");
        invariants_.unify(1, getVariableValue("WaitingTime"),"object");
        
            // Both unify calls must precede this check; swapping their indices would pair each
            // value with the other argument.
            if (invariants_.checkCondition())
			    return 1;
		
        else
			return -1;		
	}
	
    
}
