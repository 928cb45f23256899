/*
 * Exercises YPrologDynamicAction end to end. Prolog facts are consulted, and actions built from
 * Prolog queries and a reflected TestExecution method are added as children of one plan node. Each
 * hl_.decide call is then handled by LinearDecisionMaking. TestExecution records every invoked
 * call, and checkTestResult compares that record with the expected values built alongside the
 * decisions.
 */
package valravio.highlevel.system;

import java.lang.reflect.Method;
import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.YPrologDynamicAction;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;

import org.junit.After;
import org.junit.Before;

public class DynamicActionTest extends TestCase
{
	private Prolog prolog_;
	private HighLevelGateway hl_;
	private TestExecution execution_;
	private PlanElementNode root_;
	private LinearDecisionMaking dm_;

	@Override
	@Before
	public void setUp() throws Exception 
	{
		prolog_ = new Prolog(null,new FullStorage());
		hl_ = new HighLevelGateway();
		execution_ = new TestExecution();
		// The root carries no element, and decisionRequired only casts the elements of its
		// children, so this null is never read as an Action.
		root_ = new PlanElementNode((PlanElement)null, null);
		dm_ = new LinearDecisionMaking(root_);
	}

	@Override
	@After
	public void tearDown() throws Exception 
	{
	}

	public void testDynamicAction()
	{
		hl_.addDecisionEventListener(dm_);
		ArrayList<Integer> est = new ArrayList<Integer>();
		Method method = null;
		try {
			prolog_.consult("test(1).");
			// getMethod only finds public methods, so TestExecution's addCall overloads are
			// public; the parameter types pick the one-argument overload.
			method = execution_.getClass().getMethod("addCall", Integer.class);
			YPrologDynamicAction action = new YPrologDynamicAction(hl_, prolog_, "test1", new String[]{"test(X)"}, 10, execution_, method, "X0");
			root_.addChild(new PlanElementNode(action,null));
			for (int i=0; i<10; i++)
			{
				hl_.setTime(hl_.getTime()+1);
				hl_.decide("test");
				// Each decision is expected to record 1, the argument of the consulted test(1)
				// fact.
				est.add(1);
			}
			prolog_.consult("test2(100).");
			prolog_.consult("test3(3).");
			prolog_.consult("test4(1).");
			prolog_.consult("test5(2).");
			method = execution_.getClass().getMethod("addCall", Integer.class,Integer.class);
			action = new YPrologDynamicAction(hl_, prolog_, "test2", new String[]{"test2(100)","test2(X)","test3(Y)","not(not(test4(Z))),test5(Z)"}, 5, execution_, method, "X0","X1");
			root_.addChild(new PlanElementNode(action,null));
			// Removing test(1) is meant to make the first child's query fail, so the ordered scan
			// in decisionRequired moves on to the test2 action.
			prolog_.remove("test(1).");
			for (int i=0; i<5; i++)
			{
				hl_.setTime(hl_.getTime()+1);
				hl_.decide("test");
				// 300 is 100 times 3, from the test2 and test3 facts, which is the product the
				// two-argument addCall stores.
				est.add(300);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		checkTestResult(est, execution_.getCalls());
	}
	
	/**
	 * Checks the call count first, then each recorded value against the expected one at the same
	 * index, so the order of calls matters.
	 */
	public void checkTestResult(ArrayList<Integer> est, ArrayList<Integer> calls)
	{
		assertEquals("CallCount", est.size(), calls.size());
		for (int i=0;i<calls.size(); i++)
		{
			assertEquals(calls.get(i), est.get(i));
		}
	}

	public class TestExecution implements Execution
	{
		private ArrayList<Integer> calls_;
		public TestExecution()
		{
			calls_ = new ArrayList<Integer>();
		}
		public void addCall(Integer x1)
		{
			System.out.println("addCall("+x1+")");
			calls_.add(x1);
		}
		public void addCall(Integer x1, Integer x2)
		{
			System.out.println("addCall("+x1+","+x2+")");
			// Stores the product rather than the pair, so one Integer list serves both overloads.
			calls_.add(x1*x2);
		}
		public ArrayList<Integer> getCalls() {return calls_;}
	}
	
	private class LinearDecisionMaking implements DecisionEventListener
	{
		private PlanElementNode	root_;
		public LinearDecisionMaking(PlanElementNode root)
		{
			root_ = root;
		}
		/**
		 * Scans children in insertion order and runs only the first action whose preconditions
		 * pass. If none passes, nothing runs. A child element that is not an Action throws
		 * ClassCastException.
		 */
		@Override
		public void decisionRequired(DecisionEvent event)
		{
			PlanElementNode actual = root_;
			for (int i=0; i<root_.getChildren().size(); i++)
			{
				actual = root_.getChildren().get(i);
				Action action = (Action) actual.getElement();
				System.out.println("Actual " +action.getInternalName());
				if (action.checkPreconditions() )
				{
					System.out.println("Running");
					action.run();
					return;
				}
			}
		}
		@Override
		public void reset() {}
		@Override
		public long getLastPerformanceMicroSeconds() {return 0;}
		@Override
		public void addAction(PlanElement action, String type) {}
		
	}
}
