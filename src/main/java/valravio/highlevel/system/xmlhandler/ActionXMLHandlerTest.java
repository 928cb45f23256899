/*
 * Round-trip tests for the action handler: one test builds an action in memory, the other reopens
 * a reference file. Each saves, then checks that the written root equals the reference root, with
 * XMLElementComparator returning 0. setUp deletes any leftover output and points a fresh project
 * at the component test data and the action schema; tearDown deletes the output again.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class ActionXMLHandlerTest extends TestCase {
	private final static String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR ;
	private final static String WORKING_PATH = PATH + HighLevelConst.REL_ACTION_DIR;
	private final static String INTERNAL_NAME = "xmlhandler-test";
	private final static File reference_file_ = new File(WORKING_PATH, "xmlhandler-test-reference.xml");
	
	private HighLevelProject project_;
	private ActionXMLHandler handler_ = null;
	
	public ActionXMLHandlerTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		removeTestFiles();
		
		project_ = new HighLevelProject();
		project_.setDataDir(PATH);
		File working_xsd = new File("data/xsd/action.xsd");
		project_.setActionXSD(working_xsd);
	}

	@Override
	protected void tearDown() throws Exception {
		handler_ = null;
		removeTestFiles();
		super.tearDown();
	}
	
	private void removeTestFiles() {
		// The result of delete is ignored, so a file that does not exist causes no failure.
		getFile().delete();
	}
	
	private File getFile() {
		return new File(WORKING_PATH, "xmlhandler-test.xml");
	}
	
	public void testSave() {
		handler_ = new ActionXMLHandler(project_);
		// The test expects the output file name to be this internal name plus ".xml", under the
		// action folder.
		handler_.setInternalName(INTERNAL_NAME);
		handler_.setPostcondition("post_cond_test", new ArrayList<String>());
		handler_.setPrecondition("pre_cond_test", "X","Y","AST");
		handler_.setMethodName("test_method");
		// Position 0 is the only valid index here, because the parameter list is still empty.
		handler_.setExecParam("global-param","repeat-count", 0);
		
		boolean can_save = handler_.save();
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
		// The name is set in memory so the saved copy is expected at getFile(), the same path that
		// testSave checks.
		handler_ = new ActionXMLHandler(reference_file_);
		handler_.setInternalName(INTERNAL_NAME);
		boolean can_save = handler_.save();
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
