/*
 * JUnit tests that drive a Prolog engine built over a ConditionsGateway and a SingleStateStorage.
 * The tests expect conditions_call goals to reach the same-named methods of the inner
 * TestEvaluation. testYProlog times two ways of reordering passPartner facts and checks that both
 * give the same first answer. testCheckCondition runs goals and checks the bindings, the failures,
 * and the formalizations recorded in the storage. testAnglesList passes a cons-built list of
 * doubles through the engine. clause_, goal_ and result_ are static and are reassigned from test
 * to test, so each test rebuilds clause_ before use.
 */
package valravio.highlevel.system;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import valravio.highlevel.system.yprolog.DoubleNumber;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.StringTerm;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;
import valravio.system.StatisticsCalculationObject;

public class ConditionsGatewayTest extends TestCase
{
	// For the test case
	public static String TEST_STRING_1 = "ts1";
	public static String TEST_STRING_2 = "ts2";
	
	// The instance to test
	private Storage storage_ = new SingleStateStorage();
	private TestEvaluation eval_ = new TestEvaluation();
	/**
	 * The gateway and the engine share storage_, so results recorded during queries can be read
	 * back later through storage_.getFormalizations.
	 */
	private ConditionsGateway cg_ = new ConditionsGateway(storage_, eval_);
	private Prolog prolog_ = new Prolog(cg_,storage_);
	private static StringBuilder clause_ = new StringBuilder();
	private static TermList goal_;
	private static TermList result_;
	
	/**
	 * Used as the loop count in testYProlog and passed to both statistics objects.
	 */
	private static final int TESTCOUNT = 10000;
	/**
	 * Constructor.
	 * @param testName name of the test case
	 */
	public ConditionsGatewayTest( final String testName )
	{
		super( testName );
	}

	// Overrides

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	/**
	 * Replaces prolog_ with a fresh engine over the same gateway and storage and loads passPartner
	 * 1..11 in ascending order. It also resets clause_, which is why the later appends in
	 * testYProlog start from an empty builder.
	 */
	public void setUpReorganizationTest()
	{
		prolog_ = new Prolog(cg_,storage_);
		prolog_.consult("isRightPartner(3).");
		prolog_.consult("isRightPartner(4).");
		// X is ignored, so pass(1,Y) yields the first passPartner value that is also an
		// isRightPartner. That is 3 in ascending order and 4 once 4 is moved to the front.
		prolog_.consult("pass(X,Y) :- passPartner(Y), isRightPartner(Y).");
		prolog_.consult("passPartner(1).");
		prolog_.consult("passPartner(2).");
		prolog_.consult("passPartner(3).");
		prolog_.consult("passPartner(4).");
		prolog_.consult("passPartner(5).");
		prolog_.consult("passPartner(6).");
		prolog_.consult("passPartner(7).");
		prolog_.consult("passPartner(8).");
		prolog_.consult("passPartner(9).");
		prolog_.consult("passPartner(10).");
		prolog_.consult("passPartner(11).");
		
		clause_ = new StringBuilder();		
	}
	
	private StatisticsCalculationObject times_reorganize_ = new StatisticsCalculationObject("Reorganizing",TESTCOUNT);
	
	/**
	 * The timed span covers building the order list as well as the reorganize call. The order puts
	 * 4 before 3, so the first pass answer becomes 4.
	 */
	public void reorganize()
	{

		long start = System.nanoTime();
		ArrayList<Integer> sort = new ArrayList<Integer>();
		sort.add(4);
		sort.add(3);
		sort.add(1);
		sort.add(2);
		sort.add(5);
		sort.add(6);
		sort.add(7);
		sort.add(8);
		sort.add(9);
		sort.add(10);
		sort.add(11);
		// Arguments are predicate name, arity 1 and the target order; the final 0 is passed as is.
		prolog_.reorganize("passPartner", 1, sort, 0);
		long end = System.nanoTime();
		times_reorganize_.update(end-start);
	}
	
	
	private StatisticsCalculationObject times_remove_ = new StatisticsCalculationObject("Removing",TESTCOUNT);

	/**
	 * Deletes every passPartner/1 clause and reconsults them in the same order reorganize builds,
	 * so both paths should give the same first solution.
	 */
	public void remove()
	{
		long start = System.nanoTime();
		
		prolog_.remove("passPartner", 1);
		prolog_.consult("passPartner(4).");
		prolog_.consult("passPartner(3).");
		prolog_.consult("passPartner(1).");
		prolog_.consult("passPartner(2).");
		prolog_.consult("passPartner(5).");
		prolog_.consult("passPartner(6).");
		prolog_.consult("passPartner(7).");
		prolog_.consult("passPartner(8).");
		prolog_.consult("passPartner(9).");
		prolog_.consult("passPartner(10).");
		prolog_.consult("passPartner(11).");
		long end = System.nanoTime();
		times_remove_.update(end-start);
	}
		
		
	/**
	 * Tests the remove vs reorganize.
	 */
	public void testYProlog()
	{
		// Each round rebuilds the engine before timing, so only the engine from the last round is
		// queried below.
		for (int i=0; i<TESTCOUNT;i++)
		{
			setUpReorganizationTest();
			remove();
		}
		
		prolog_.setTrace(true);
		clause_.append("pass(1,Y).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		// assertResult flattens the arguments of pass(1,4) into [1,4].
		assertResult(result_, new int[] {1,4});
		System.out.println("End of Test1: "+ result_+ " ("+times_remove_.getMean()+")");
	
		// Here reorganize is tested
		for (int i=0; i<TESTCOUNT;i++)
		{
			setUpReorganizationTest();
			reorganize();
		}
		prolog_.setTrace(true);
		clause_.append("pass(1,Y).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		assertResult(result_, new int[] {1,4});
		System.out.println("End of Test2: "+ result_+ " ("+times_reorganize_.getMean()+")");
		
		// Compares mean timings, so the outcome depends on the machine.
		assertTrue(times_remove_.getMean() > times_reorganize_.getMean()); 
	}
	
	/**
	 * Tests the check_condition method.
	 */
	public void testCheckCondition()
	{
		// not(fail) succeeds, giving a non-null result; plain fail yields null.
		clause_ = new StringBuilder();
		clause_.append("not(fail).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNotNull(prolog_.query(goal_));

		clause_ = new StringBuilder("fail.");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNull(prolog_.query(goal_));

		prolog_.consult("loves(romeo,juliet).");
		prolog_.consult("loves(rosaline,romeo).");		
		clause_ = new StringBuilder("loves(romeo,juliet),loves(rosaline,romeo).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNotNull(prolog_.query(goal_));
		clause_ = new StringBuilder("loves(romeo,juliet),loves(romeo,rosaline).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNull(prolog_.query(goal_));		
		// Succeeds because Y can bind to juliet.
		clause_ = new StringBuilder("loves(romeo,juliet),loves(romeo,Y).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNotNull(prolog_.query(goal_));
		
		clause_ = new StringBuilder("gurkerl(1).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNull(prolog_.query(goal_));

		// gurkerl has no clauses, so the query fails with null instead of raising an error, and
		// its negation below succeeds.
		clause_ = new StringBuilder("gurkerl(X).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNull(prolog_.query(goal_));

		clause_ = new StringBuilder("not(gurkerl(X)).");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNotNull(prolog_.query(goal_));
		
		prolog_.consult("test1(100).");
		prolog_.consult("test2(3).");
		clause_ = new StringBuilder("test1(X),test2(Y).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		
		// The result list holds test1(100) and test2(3), each of arity 1, which flattens to
		// [100,3].
		assertResult(result_,new int[] {100,3});

		prolog_.consult("testTrue :- conditions_call('testTrue',[]).");		
		clause_ = new StringBuilder("testTrue.");
		goal_ = prolog_.parseGoal(clause_.toString());
		assertNotNull(prolog_.query(goal_));

		// testUndefined returns -1, which the tests expect to fail the goal.
		prolog_.consult("testUndefined :- conditions_call(testUndefined,[]).");
				
		clause_ = new StringBuilder("testUndefined.");
		goal_ = prolog_.parseGoal(clause_.toString());		
		assertNull(prolog_.query(goal_));
		
		// Negating an undefined result also fails, so -1 is kept apart from 0. Negating testFalse,
		// which returns 0, succeeds.
		prolog_.consult("testNotUndefined :- not(conditions_call('testUndefined',[])).");
		clause_ = new StringBuilder("testNotUndefined.");
		goal_ = prolog_.parseGoal(clause_.toString());		
		assertNull(prolog_.query(goal_));
		prolog_.consult("testNotFalse :- not(conditions_call('testFalse',[])).");
		clause_ = new StringBuilder("testNotFalse.");
		goal_ = prolog_.parseGoal(clause_.toString());		
		assertNotNull(prolog_.query(goal_));

		prolog_.consult("player(0).");
		prolog_.consult("player(1).");
		prolog_.consult("player(2).");
		
		// player tries X = 0, 1, 2 with distance 2.0. 0 gives -1, 1 gives 0 because 2.0 is not
		// below 1.2, and 2 gives 1 because the string is ts1. Only X = 2 survives.
		prolog_.consult("testFirstUndefined(X) :- player(X),conditions_call('testArgs',[X,2.0,'" + TEST_STRING_1 + "']).");
		
		clause_ = new StringBuilder("testFirstUndefined(X).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		assertResult(result_,new int[] {2});
		
		// The first call accepts X = 1 because 1.0 < 1.2. The second call then accepts Y = 1 (0.5
		// < 1.2) and, on retry, Y = 2 (ts1), giving (1,1) and then (1,2).
		prolog_.consult("testTwoSolutionsFirstUndefined(X,Y) :- player(X),conditions_call('testArgs',[X,1.0,'" + TEST_STRING_2 + "']),player(Y),conditions_call('testArgs',[Y,0.5,'" + TEST_STRING_1 + "']).");
		clause_ = new StringBuilder("testTwoSolutionsFirstUndefined(X,Y).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		assertResult(result_,new int[] {1,1});
		result_ = prolog_.nextSolution();
		assertNotNull(result_);
		assertResult(result_,new int[] {1,2});		

		prolog_.consult("a(0).");
		prolog_.consult("a(1).");
		prolog_.consult("a(2).");
		prolog_.consult("a(3).");
		prolog_.consult("a(4).");
		clause_ = new StringBuilder("a(X).");
		goal_ = prolog_.parseGoal(clause_.toString());		
		result_ = prolog_.query(goal_);
		
		// counter follows the solutions a(0), a(1), and so on; the loop stops when nextSolution
		// returns null.
		int counter = 0;
		assertResult(result_,new int[] {counter});
		while ((result_ = prolog_.nextSolution()) != null)
		{
			assertResult(result_,new int[] {++counter});
		}
		
		// test conditions_call of Evaluation
		prolog_.consult("unification(X) :- conditions_call('unify',[X]).");
		clause_ = new StringBuilder("unification(X).");
		goal_ = prolog_.parseGoal(clause_.toString());		
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		assertResult(result_, new int[] {1});
		result_ = prolog_.nextSolution();
		assertNull(result_);		

		// test conditions_call of Evaluation with 2 params
		// the Evaluation will unify the two variables with some values
		prolog_.consult("another_unification(X,Y) :- conditions_call('unify2',[X,Y]).");
		clause_ = new StringBuilder("another_unification(X,Y).");
		goal_ = prolog_.parseGoal(clause_.toString());		
		result_ = prolog_.query(goal_);
		assertNotNull(result_);		
		assertResult(result_,new int[] {2,3});
		result_ = prolog_.nextSolution();
		assertNotNull(result_);
		assertResult(result_,new int[] {3,2});
		result_ = prolog_.nextSolution();
		assertNotNull(result_);
		assertResult(result_,new int[] {1,1});
		result_ = prolog_.nextSolution();
		assertNull(result_);

		// unify3 binds Y to ts1 because 0.8 < 1. testArgs with distance 5.0 then gives -1 for X =
		// 0, 0 for X = 1 and 1 for X = 2.
		prolog_.consult("third_unification(X) :- player(X),conditions_call('unify3',[0.8,Y]),conditions_call('testArgs',[X,5.0,Y]).");
		clause_ = new StringBuilder("third_unification(X).");
		goal_ = prolog_.parseGoal(clause_.toString());
		result_ = prolog_.query(goal_);
		assertNotNull(result_);		
		assertResult(result_,new int[] {2});
		result_ = prolog_.nextSolution();
		assertNull(result_);
		
		// These mirror the 1, 0 and -1 codes returned by TestEvaluation. Calls that returned -2 or
		// 2 after binding are expected to be stored as T.
		final int T = 1;
		final int F = 0;
		final int U = -1;
		
		// Test the formalization storage
  	    HashMap<String,Integer> expected_formalizations = new HashMap<String,Integer>();
		expected_formalizations.put("testTrue()",T);
		expected_formalizations.put("testFalse()",F);
		expected_formalizations.put("testUndefined()",U);
		expected_formalizations.put("unify(1)",T);
		expected_formalizations.put("unify2(2,3)", T);
		expected_formalizations.put("unify2(3,2)", T);
		expected_formalizations.put("unify2(1,1)", T);
		expected_formalizations.put("unify3(0.8," + TEST_STRING_1 + ")", T);		
		expected_formalizations.put("testArgs(0,2.0," + TEST_STRING_1 + ")",U);
		expected_formalizations.put("testArgs(1,2.0," + TEST_STRING_1+ ")",F);
		expected_formalizations.put("testArgs(2,2.0," + TEST_STRING_1+ ")",T);
		expected_formalizations.put("testArgs(0,1.0," + TEST_STRING_2+ ")",U);
		expected_formalizations.put("testArgs(1,1.0," + TEST_STRING_2+ ")",T);
		expected_formalizations.put("testArgs(0,0.5," + TEST_STRING_1+ ")",U);
		expected_formalizations.put("testArgs(1,0.5," + TEST_STRING_1+ ")",T);
		expected_formalizations.put("testArgs(2,0.5," + TEST_STRING_1+ ")",T);
		expected_formalizations.put("testArgs(0,5.0," + TEST_STRING_1+ ")",U);
		expected_formalizations.put("testArgs(1,5.0," + TEST_STRING_1+ ")",F);
		expected_formalizations.put("testArgs(2,5.0," + TEST_STRING_1+ ")",T);

		
		// The 0 argument is passed through as is.
		HashMap<String,Integer> formalizations = storage_.getFormalizations(0);
		compareHashMaps(formalizations,expected_formalizations);
		
	    // Test storage of removed objects	
		prolog_.remove("player(1)");
		clause_ = new StringBuilder("player(1)");
		goal_ = prolog_.parseGoal(clause_.toString());	
		result_ = prolog_.query(goal_);
		assertNull(result_);
	}
	
	private void compareHashMaps(HashMap<String,Integer> actual, HashMap<String,Integer> expected)
	{
		// Only keys present in actual are checked. An unexpected key fails, but expected keys that
		// were never recorded are not reported.
		for (String condition : actual.keySet())
		{
			Integer expected_value = expected.get(condition);
			Integer actual_value = actual.get(condition);
			assertNotNull("Condition " + condition, expected_value);
			assertNotNull("Condition " + condition, actual_value);
			assertEquals("Condition " + condition, expected_value.intValue(), actual_value.intValue());
		}
	}
	
	/**
	 * Collects the arguments of every term in the result list, in order, and compares them with
	 * result. Any length mismatch fails without a message.
	 */
	private void assertResult(TermList tl, int[]result)
	{
		ArrayList<Integer> actual = new ArrayList<Integer>(); 
		
		while (tl != null)
		{
			Term term = tl.getTerm();
			updateActualResult(actual,term);
			tl = tl.next;
		}
		if(actual.size() != result.length)
			fail();
		for (int i = 0; i < result.length; i++)
		{
			assertEquals("Argument " + i, result[i], actual.get(i).intValue());
		}
	}

	/**
	 * Each argument must print as an integer, or parseInt throws.
	 */
	private void updateActualResult(ArrayList<Integer> actual_arguments, Term term)
	{
		for (int i = 0; i < term.getArity(); i++)
		{
			int arg = Integer.parseInt(term.getarg(i).toString());
			actual_arguments.add(arg);
		}
	}

	public void testBuildClause()
	{	
	}
	
	/**
	 * Tests the ProtoplExample version of variable size of arguments.
	 */

	public void testAnglesList() 
	{
		clause_ = new StringBuilder();
		double[] angles = {33.9,11.444,0.0099,-99};
		// Build the list from the innermost element outwards
		Term t = new Term("null",0);
		// Builds the list from the back, so angles[0] ends up in the outermost cons: cons(33.9,
		// cons(11.444, cons(0.0099, cons(-99, null)))).
		for (int i = angles.length-1; i >= 0; i--)
		{
			Term outer = new Term("cons",new Term[] {new DoubleNumber(angles[i]),t});
			t = outer;
		}
		Term list = t;
		
		clause_.append("getElement(Angle, Angles).");
		goal_ = prolog_.parseGoal(clause_.toString());
		// Binds the Angles variable of the parsed goal directly to the built list before querying,
		// so the first Angle found is 33.9.
		goal_.getTerm().getarg(1).bind(list);
		result_ = prolog_.query(goal_);
		assertEquals(Double.valueOf(((DoubleNumber)result_.getTerm().getarg(0).getReference()).getNumber()), Double.valueOf(angles[0]));
		// getAngles supplies the same four values. testAngle accepts only positive angles, so
		// 33.9, 11.444 and 0.0099 give three solutions and -99 gives none.
		prolog_.consult("testAngle :- conditions_call('getAngles',[Angles]), getElement(Angle, Angles), conditions_call('testAngle',[Angle]).");

		clause_ = new StringBuilder();
		clause_.append("testAngle.");
		goal_ = prolog_.parseGoal(clause_.toString());		
		result_ = prolog_.query(goal_);
		assertNotNull(result_);
		result_ = prolog_.nextSolution();
		assertNotNull(result_);
		result_ = prolog_.nextSolution();
		assertNotNull(result_);
		result_ = prolog_.nextSolution();
		assertNull(result_);
	}
	
	/**
	 * Its methods return 1 for true, 0 for false and -1 for undefined. The methods that bind their
	 * Term arguments return -2 or 2, which the tests expect to mean a single solution or more
	 * solutions to follow.
	 */
	public class TestEvaluation implements Evaluation
	{
		public int testTrue()
		{
			return 1;
		}
		
		public int testFalse()
		{
			return 0;
		}
		
		public int testUndefined()
		{
			return -1;
		}
		
		/**
		 * Object 1 depends only on distance. Object 2 gives 1 for ts1, 0 for ts2, and otherwise
		 * breaks out. Any other object, including 0, gives -1.
		 */
		public int testArgs(int object, double distance, String test_string)
		{
			switch(object)
			{
				case 1: // TODO we need a approx equal method here
					if (distance < 1.2)
						return 1;
					else
						return 0;
				case 2: 
					if (test_string.equals(TEST_STRING_1))
						return 1;
					if (test_string.equals(TEST_STRING_2))
						return 0;
					break;
			}
			return -1;	
		}
		
		public int getAngles(Term angles)
		{
			System.out.println("Calling getAngles");
			// Unbinds first so a retried call can bind a fresh list.
			if (angles.bound())
				angles.unbind();
			double[] angles_array = {33.9,11.444,0.0099,-99.0};
			angles.bind(Term.createListFrom(angles_array));
			return 1;
		}
		
		public int testAngle(double angle)
		{
			System.out.println("Calling testAngle " + angle);
			return angle > 0 ? 1 : 0;
		}
		
		public int unify(Term term)
		{
			term.bind(new IntNumber(1));
			return -2;
		}

		/**
		 * Kept on the evaluation instance, so each retry of unify2 within one test moves to the
		 * next pair.
		 */
		private int unify2_call_count_ = 0;
		public int unify2(Term t1, Term t2)
		{
			switch (unify2_call_count_)
			{
				case 0:
					t1.bind(new IntNumber(2));
					t2.bind(new IntNumber(3));
					break;
				case 1:
					t1.bind(new IntNumber(3));
					t2.bind(new IntNumber(2));
					break;
				case 2:
					t1.bind(new IntNumber(1));
					t2.bind(new IntNumber(1));
					// Incremented here because this branch returns before the shared increment, so
					// any later call reaches the default branch and returns 0.
					unify2_call_count_++;
					return -2;
				default:
					return 0;
			}
			unify2_call_count_++;
			return 2;			
		}
		
		public int unify3(double distance, Term unify_string)
		{
			// At or above 1 the string is left unbound and 0 is returned.
			if (distance < 1)
			{
				unify_string.bind(new StringTerm(TEST_STRING_1));
				return -2;
			}
			return 0;
		}
		
	}
		
}
