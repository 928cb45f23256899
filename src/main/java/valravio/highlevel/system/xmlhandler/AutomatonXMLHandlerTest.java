/*
 * Round-trip tests for the automaton handler, comparing a saved file with a reference through
 * XMLElementComparator, which must return 0. testSave builds a four-state automaton in memory.
 * testOpenFileAndSave parses the reference, which fills the initial state and every state element,
 * and saves it under the test internal name. setUp prepares a project on the component test data
 * with the automaton schema and deletes old output; tearDown deletes it again, printing what
 * happened.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.InitialState;
import valravio.highlevel.system.components.State;
import valravio.highlevel.system.components.Transition;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class AutomatonXMLHandlerTest extends TestCase {
	private AutomatonXMLHandler handler_ = null;
	private final static String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR ;
	private final static String WORKING_PATH = PATH + HighLevelConst.REL_AUTOMATON_DIR;
	private final static String INTERNAL_NAME = "xmlhandler-test";
	private final static File reference_file_ = new File(WORKING_PATH, "xmlhandler-test-reference.xml");
	
	private HighLevelProject project_;
	
	public AutomatonXMLHandlerTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		removeTestFiles();
		
		project_ = new HighLevelProject();
		project_.setDataDir(PATH);
		File working_xsd = new File("data/xsd/automaton.xsd");
		project_.setAutomatonXSD(working_xsd);
	}

	@Override
	protected void tearDown() throws Exception {
		handler_ = null;
		removeTestFiles();
		super.tearDown();
	}
	
	private void removeTestFiles() {
		System.out.println("TestFile exists: " + getFile().exists());
		System.out.println("TestFile delete: " + getFile().delete());
	}
	
	private File getFile() {
		return new File(WORKING_PATH, "xmlhandler-test.xml");
	}
	
	public void testSave() {
		handler_ = new AutomatonXMLHandler(project_);
		handler_.setInternalName(INTERNAL_NAME);
		Condition is_super = new Condition("isSuper","X","Y");
		Condition is_sexy = new Condition("isSexy","X");
		Condition is_here = new Condition("isHere","X");
		Condition is_there = new Condition("isThere","X");
		Condition final_condition = new Condition("finalCondition");
		// The graph built here: initial state 0 carries two conditions and goes to 1 under isHere
		// and to 2 under isThere. State 1 goes to 2 and to 3, state 2 goes to 3, and state 3 is
		// final with no transitions.
		InitialState initial_state = new InitialState(0);
		State state_1 = new State(1);
		State state_2 = new State(2);
		State state_3 = new State(3);
		state_3.setFinal(true);
		initial_state.addConditions(is_super,is_sexy);
		initial_state.addTransition(new Transition(1, is_here));
		initial_state.addTransition(new Transition(2, is_there));
		state_1.addTransition(new Transition(2, is_there));
		state_1.addTransition(new Transition(3, final_condition));
		state_2.addTransition(new Transition(3, final_condition));
		// setInitialState also stores state 0 in the handler's map, so only states 1 to 3 need
		// setState. The transitions were attached beforehand, and the map holds these same
		// objects.
		handler_.setInitialState(initial_state);
		handler_.setState(state_1);
		handler_.setState(state_2);
		handler_.setState(state_3);
		boolean can_save = handler_.save();
		// The error line is printed so that a failed save shows its reason before the assertion
		// fails.
		System.out.println("after save " + handler_.getErrorLine());
		assertEquals("can save",true, can_save );
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null",false, doc == null);
		assertEquals("refernce doc is null",false, reference_doc == null);
		XMLElementComparator comp = new XMLElementComparator();
		assertEquals("equal", 0, comp.compare(doc.getRootElement(), reference_doc.getRootElement()));
		handler_.save();
	}
	
	public void testOpenFileAndSave() {
		// The reference is parsed only when it validates; otherwise the error line is printed and
		// the initial state stays null.
		handler_ = new AutomatonXMLHandler(reference_file_);
		handler_.setInternalName(INTERNAL_NAME);
		boolean can_save = handler_.save();
		System.out.println("after save");
		assertEquals("can save",true, can_save );
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null",false, doc == null);
		assertEquals("refernce doc is null",false, reference_doc == null);
		XMLElementComparator comp = new XMLElementComparator();
		int compare_val = comp.compare(doc.getRootElement(), reference_doc.getRootElement());
		assertEquals("equal", 0, compare_val);
		handler_.save();
	}

}
