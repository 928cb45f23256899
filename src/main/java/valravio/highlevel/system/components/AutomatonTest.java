/*
 * JUnit tests that load automaton XML files and consult facts plus the Prolog code generated from
 * the automaton into a fresh Prolog. They then check how many solutions or valid automata result.
 * The Prolog is built with a stub ConditionsCall that answers 1 to every condition and ignores
 * dynamic conditions. The evaluation tests hand the automaton to an AutomatonCollector and run it
 * over time slots 0 to 3, while the transition test queries one Transition directly.
 */
package valravio.highlevel.system.components;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.generation.PrologCode;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.highlevel.system.AutomatonCollector;
import valravio.system.lowlevel.execution.DummyHighLevelGateway;

public class AutomatonTest extends TestCase {

	//***************************************************************************************************
    // members

	private Prolog prolog_;
	private TestSingleInstanceStorage single_instance_storage_;

	private AutomatonCollector collector_;

	//***************************************************************************************************
    // public methods

	public AutomatonTest(String name) {
		super(name);
	}
    
    /**
     * The test data directory is set before the storage is created. A fresh Prolog is built before
     * every test, so facts consulted by one test do not carry over to the next. The storage's
     * gateway must be a DummyHighLevelGateway, or the cast fails.
     */
    @Override
	protected void setUp() throws Exception {
        HighLevelConst.setTestDataDir(HighLevelConst.COMPONENT_TEST_DATA_DIR);
		single_instance_storage_ = new TestSingleInstanceStorage();

        DummyHighLevelGateway hlgw = (DummyHighLevelGateway) single_instance_storage_.getHighLevelGateway();
        collector_ = new AutomatonCollector(hlgw);
        
        ConditionsCall conditions = new TestConditions();
		FullStorage storage = new FullStorage();
		prolog_ = new Prolog(conditions,storage);
        
        super.setUp();
    }

    @Override
	protected void tearDown() throws Exception {
        super.tearDown();
    }
	
	//***************************************************************************************************
    // test methods
    
    public void testEvaluation(){
		Automaton automaton = fillFullKnowledgeBase();
		
		// By this point fillFullKnowledgeBase has already consulted the facts and the generated
		// automaton code into prolog_.
		automaton.setProlog(prolog_);


		ArrayList<Integer> time_slots = new ArrayList<Integer>();
		
		for (int i=0;i<4;i++){
			time_slots.add(i);
		}
		
		collector_.addEvaluationAutomaton(automaton);
		ArrayList<Automaton> result_list = collector_.getValidAutomata(time_slots);
		int counter = 0;
		for (Automaton result : result_list){
			System.out.println("-------------- result "+(counter++));
			System.out.println(result.getUnifiedVariablesString());
		}
		assertEquals("result size ",3,result_list.size());
    }

	/**
	 * Queries isFine(Y) against the facts isFine(3) and isFine(4). With Y unbound there are 2
	 * solutions. With Y bound to 3 or to 4 there is 1 solution each, and the bindings equal the
	 * input map. With Y bound to 5 there are none, and the bindings differ.
	 */
	public void testTransition() {
		fillFullKnowledgeBase();
		valravio.highlevel.system.xmlhandler.Condition condition = new valravio.highlevel.system.xmlhandler.Condition("isFine","Y");
		
		Transition transition = new Transition(2,condition);
		transition.setProlog(prolog_,"autotwo_1_");

		// An empty map leaves Y unbound for the first query; the same map is then reused with Y
		// overwritten each time.
		HashMap<String,Integer> unified_variables = new HashMap<String,Integer>();

		boolean query_result = transition.checkConditions(unified_variables);
		int counter = getSolutionCount(transition, query_result);
		assertEquals("!unified",2,counter);

		unified_variables.put("Y",3);
		query_result = transition.checkConditions(unified_variables);
		boolean equal_vars = compareVariableMaps(unified_variables,transition.getUnifiedVariables());
		counter = getSolutionCount(transition, query_result);
		assertEquals("unified 3",1,counter);
		assertTrue("map unified 3",equal_vars);

		unified_variables.put("Y",4);
		query_result = transition.checkConditions(unified_variables);
		equal_vars = compareVariableMaps(unified_variables,transition.getUnifiedVariables());
		counter = getSolutionCount(transition, query_result);
		assertEquals("unified 4",1,counter);
		assertTrue("map unified 4",equal_vars);

		unified_variables.put("Y",5);
		query_result = transition.checkConditions(unified_variables);
		equal_vars = compareVariableMaps(unified_variables,transition.getUnifiedVariables());
		counter = getSolutionCount(transition, query_result);
		assertEquals("unified 4",0,counter);
		assertFalse("map unified 4",equal_vars);

}
	
	/**
	 * Counts the first answer plus each further solution, so a false query_result gives 0 and
	 * nextSolution is never called.
	 */
	private int getSolutionCount(Transition transition, boolean query_result){
		int counter = 0;
		while (query_result){
			counter++;
			query_result = transition.nextSolution();
		}
		return counter;
	}

	/**
	 * The maps count as equal only if they have the same size and equal values for every key of
	 * map1. A key missing from map2 yields null there and so a mismatch.
	 */
	private boolean compareVariableMaps(HashMap<String, Integer> map1, HashMap<String, Integer> map2) {
		if (map1.size() != map2.size()){
			System.out.println("map1 size "+map1.size()+" map2 "+map2.size());
			return false;
		}
		for (String key : map1.keySet()){
			if (!map1.get(key).equals(map2.get(key))){
				System.out.println("value1 "+map1.get(key)+" value2 "+map2.get(key));
				return false;
			}
		}
		return true;
	}
    
    //***************************************************************************************************
    // private classes

    private class TestConditions implements ConditionsCall {

		@Override
		public int checkCondition(String condition, boolean to_unify, Object... objects) {
			return 1;
		}

		@Override
		public void addDynamicCondition(YPrologDynamicCondition condition) {
		}
    }
    
    //***************************************************************************************************
    // private methods

    private Automaton fillFullKnowledgeBase() {
		// Facts are consulted one per call, before the generated automaton code. The returned
		// automaton still needs setProlog before it can be run.
		File handler_file = new File(HighLevelConst.AUTOMATON_DIR+"autoTwo.xml");
		AutomatonXMLHandler handler = new AutomatonXMLHandler(handler_file);
		Automaton automaton = new Automaton(handler);

		// isHappy pairs each isSuper value 1 or 2 with a second value. Of those second values, 3
		// and 4 satisfy both isSexy and isFine, while 5 satisfies neither.
		final int FACT_COUNT = 10;
		String[] facts_ = new String[FACT_COUNT];
    	facts_[0] = "isSuper(1).";
    	facts_[1] = "isSuper(2).";
    	facts_[2] = "isHappy(1,3).";
    	facts_[3] = "isHappy(1,4).";
    	facts_[4] = "isHappy(2,3).";
    	facts_[5] = "isHappy(2,5).";
    	facts_[6] = "isSexy(3).";
    	facts_[7] = "isSexy(4).";
    	facts_[8] = "isFine(3).";
    	facts_[9] = "isFine(4).";
		
    	
    	for (String fact : facts_){
    		prolog_.consult(fact);
    	}
    	
    	StringBuilder automaton_code = PrologCode.traverseAutomaton(handler);
    	prolog_.consult(automaton_code.toString());

    	return automaton;
	}


	public void testEvaluation2(){
		// Same flow as testEvaluation but on auto.xml, with isSexy(2) added and no isFine facts;
		// here five valid automata are expected.
		File handler_file = new File(HighLevelConst.AUTOMATON_DIR+"auto.xml");
		AutomatonXMLHandler handler = new AutomatonXMLHandler(handler_file);
		Automaton automaton = new Automaton(handler);
		
		final int FACT_COUNT = 9;
		String[] facts_ = new String[FACT_COUNT];
		facts_[0] = "isSuper(1).";
		facts_[1] = "isSuper(2).";
		facts_[2] = "isHappy(1,3).";
		facts_[3] = "isHappy(1,4).";
		facts_[4] = "isHappy(2,3).";
		facts_[5] = "isHappy(2,5).";
		facts_[6] = "isSexy(3).";
		facts_[7] = "isSexy(4).";
		facts_[8] = "isSexy(2).";
		
		for (String fact : facts_){
			prolog_.consult(fact);
		}
		
		StringBuilder automaton_code = PrologCode.traverseAutomaton(handler);
		prolog_.consult(automaton_code.toString());
		
		automaton.setProlog(prolog_);

		ArrayList<Integer> time_slots = new ArrayList<Integer>();
		
		for (int i=0;i<4;i++){
			time_slots.add(i);
		}
		
		collector_.addEvaluationAutomaton(automaton);
		ArrayList<Automaton> result_list = collector_.getValidAutomata(time_slots);
		int counter = 0;
		for (Automaton result : result_list){
			System.out.println("-------------- result "+(counter++));
			System.out.println(result.getUnifiedVariablesString());
		}
		assertEquals("result size ",5,result_list.size());
}
	
}
