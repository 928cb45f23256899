/*
 * Builds a TestSingleInstanceStorage around a Conditions subclass whose overridden checks print
 * each call and return fixed 0 or 1 answers for particular arguments. This makes condition results
 * predictable without live field data.
 */
package valravio.system.highlevel.decisionmaking;

import junit.framework.TestCase;

import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.lowlevel.conditions.Conditions;

public class MSMDecisionMakingExampleTest extends TestCase {

	private SingleInstanceStorage sis_;
	private TestConditions conditions_;
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Created first because the storage takes the conditions object in its constructor.
		conditions_ = new TestConditions();
		sis_ = new TestSingleInstanceStorage(conditions_);
		
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	
	public void testDribbleConditionEvaluation()
	{
	}
	
	
	/**
	 * A derived Conditions object which stubs certain conditions to allow it to evaluate to true or false regardless of the FLD.
	 */
	private class TestConditions extends Conditions
	{
		/**
		 * @see valravio.system.lowlevel.conditions.Conditions#hasBall(int)
		 */
		public int hasBall(int abstraction) {
			// Returns 1 only for -10; every other argument, 7 included, gives 0.
			System.out.println("check has ball " + abstraction);
			if (abstraction == 7)
				return 0;
			if (abstraction == -10)
				return 1;
			return 0;
		}
		
		
		
		/**
		 * @see valravio.system.lowlevel.conditions.Conditions#withinAttackDistance(int, int)
		 */
		public int withinAttackDistance(int self, int enemy) {
			System.out.println("withinAttackDistance " + self + " " + enemy);
			// Only the pair self 7 and enemy -10 yields 1.
			if (self == 7 && enemy == -10)
				return 1;
			return 0;
		}

	    public int setSlowDribbling(int abstraction) {
			System.out.println("set slow dribbling " + abstraction);
			// Returns 1 only for an abstraction of 9.
			if (abstraction == 9)
				return 1;
			return 0; 
		}

	    public int allowedDirectionFastDribble(int abstraction) {
			System.out.println("Set aggressive dribbling " + abstraction);
			if (abstraction == 9)
				return 1;
			return 0;
		}

	    /**
	     * Always 1, whatever the state.
	     */
	    public int enemyTeamCanNotInterceptWithin3Cycles() {
			System.out.println("Enemy can not intercept within3 cycles " );
			return 1; 
		}
    
	}
		
}
