/*
 * JUnit 3 tests that write a conditions-ini file and compare it with a stored reference. setUp
 * removes leftover output and gives a fresh project the test data directory and the conditions-ini
 * schema; tearDown removes the output again. One test fills package, class and method by hand. The
 * other reads them from the reference. Both save to the same output file and expect the comparator
 * to return 0 for the two root elements.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class ConditionsIniXMLHandlerTest extends TestCase {
	private ConditionsIniXMLHandler handler_ = null;

	private static final String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR;
	private static final String WORKING_PATH = PATH + HighLevelConst.REL_CONDITIONS_INI_DIR;
	private static final String INTERNAL_NAME = "xmlhander-test";
	private static final File reference_file_ = new File(WORKING_PATH, "xmlhander-test-reference.xml");

	private HighLevelProject project_;

	public ConditionsIniXMLHandlerTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		removeTestFiles();

		project_ = new HighLevelProject();
		project_.setDataDir(PATH);

		// Resolved against the current working directory, like every relative File.
		File working_xsd = new File("data/xsd/conditions-ini.xsd");
		project_.setConditionsIniXSD(working_xsd);
	}

	@Override
	protected void tearDown() throws Exception {
		handler_ = null;
		removeTestFiles();
		super.tearDown();
	}

	private void removeTestFiles() {
		File test_file = getFile();
		System.out.println("TestFile exists: " + test_file.exists());
		System.out.println("TestFile delete: " + test_file.delete());
	}

	private File getFile() {
		return new File(WORKING_PATH, INTERNAL_NAME + ".xml");
	}

	public void testSave() {
		handler_ = new ConditionsIniXMLHandler(project_);
		handler_.setPackage("condition");
		handler_.setClass("TestClass");
		handler_.setMethod("method");
		// save returns false while no file name is set, and the project constructor only supplies
		// a folder, so the test sets the target explicitly.
		handler_.setFile(getFile());
		boolean can_save = handler_.save();
		System.out.println("after save");
		assertEquals("can save", true, can_save);
		
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null", false, doc == null);
		assertEquals("refernce doc is null", false, reference_doc == null);
		
		XMLElementComparator comp = new XMLElementComparator();
		assertEquals("equal", 0, comp.compare(doc.getRootElement(), reference_doc.getRootElement()));
		handler_.save();
	}

	/**
	 * Loading the reference fills package, class and method through IniXMLHandler. Redirecting to
	 * the output file keeps the reference untouched. Both files share one directory, so the
	 * relative schema location recomputed on save matches the one read in.
	 */
	public void testOpenFileAndSave() {
		handler_ = new ConditionsIniXMLHandler(reference_file_);
		handler_.setFile(getFile());
		boolean can_save = handler_.save();
		System.out.println("after save");
		assertEquals("can save", true, can_save);
		
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null", false, doc == null);
		assertEquals("refernce doc is null", false, reference_doc == null);
		
		XMLElementComparator comp = new XMLElementComparator();
		// A result of 0 means the comparator found the two trees equal.
		int compare_val = comp.compare(doc.getRootElement(), reference_doc.getRootElement());
		assertEquals("equal", 0, compare_val);
		handler_.save();
	}

}
