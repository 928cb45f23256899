/*
 * Round-trip tests for the actions-ini handler: testSave fills all four values and saves, and
 * testOpenFileAndSave reopens the reference file and saves a copy. Both compare the written root
 * with the reference root via XMLElementComparator and expect 0. Unlike the internal-name
 * handlers, the output path is set directly with setFile. setUp and tearDown delete the output
 * file, printing whether it existed and whether deletion succeeded.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class ActionsIniXMLHandlerTest extends TestCase {
	private ActionsIniXMLHandler handler_ = null;
	private final static String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR ;
	private final static String WORKING_PATH = PATH + HighLevelConst.REL_ACTIONS_INI_DIR;
	private final static String INTERNAL_NAME = "xmlhander-test";
	private final static File reference_file_ = new File(WORKING_PATH, "xmlhander-test-reference.xml");
	
	private HighLevelProject project_;
	
	public ActionsIniXMLHandlerTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		removeTestFiles();
		
		project_ = new HighLevelProject();
		project_.setDataDir(PATH);
		File working_xsd = new File("data/xsd/actions-ini.xsd");
		project_.setActionsIniXSD(working_xsd);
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
		return new File(WORKING_PATH, "xmlhander-test.xml");
	}
	
	public void testSave() {
		handler_ = new ActionsIniXMLHandler(project_);
		// setActionPackage replaces whatever the constructor read from a project file; the other
		// three setters belong to the parent handler.
		handler_.setActionPackage("actionpackage");
		handler_.setPackage("exection");
		handler_.setClass("TestClass");
		handler_.setMethod("method");
		// The comparison below reads getFile(), so the output is sent there explicitly.
		handler_.setFile(getFile());
		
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
	
	public void testOpenFileAndSave() {
		handler_ = new ActionsIniXMLHandler(reference_file_);
		// Sending the output to getFile() keeps the saved copy apart from the reference file it
		// was read from.
		handler_.setFile(getFile());
		boolean can_save = handler_.save();
		System.out.println("after save");
		assertEquals("can save",true, can_save );
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null",false, doc == null);
		assertEquals("refernce doc is null",false, reference_doc == null);
		XMLElementComparator comp = new XMLElementComparator();
		assertEquals("equal", 0, comp.compare(doc.getRootElement(), reference_doc.getRootElement()));
		handler_.save();
	}

}
