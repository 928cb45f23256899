/*
 * Stub action for testing plan generation: it takes the name TestAction, sets Prolog goals for its
 * pre- and postconditions, and does nothing when run.
 */
package valravio.highlevel.system.generation;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;

public class TestAction extends Action{

	private static final long serialVersionUID = -2532703062707819108L;
	private TestExecution execution_;

	public TestAction(Prolog prolog, Execution execution) {
		super(prolog);
		// The cast requires a TestExecution; any other Execution throws ClassCastException here.
		execution_ = (TestExecution) execution;
	
		internal_name_ = "TestAction";
			
		// These goal names follow the lowercased-name plus _pre/_post form that
		// traversePlanElement writes.
		setPrecondition ( "testaction_pre(X0,X1)" );
		setPostcondition ( "testaction_post(A,B,C)" );
		
	}

	public void run() {
	}

	protected Execution getExecution() {
		return execution_;
	}

}
