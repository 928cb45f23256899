/*
 * JUnit 3 tests that write a condition file through ConditionXMLHandler and compare it with a
 * stored reference file. setUp deletes any leftover output file and points a fresh project at the
 * component test data directory and the condition schema. tearDown deletes the output again, so
 * each test starts with no file present. Each test saves, reloads both files with
 * XMLHandler.validateXML, and expects the comparator to return 0 for their root elements.
 */
package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class ConditionXMLHandlerTest extends TestCase {
	private ConditionXMLHandler handler_ = null;

	private static final String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR;
	private static final String WORKING_PATH = PATH + HighLevelConst.REL_CONDITION_DIR;
	private static final String INTERNAL_NAME = "xmlhander-test";
	private static final File reference_file_ = new File(WORKING_PATH, "xmlhander-test-reference.xml");

	private HighLevelProject project_;

	public ConditionXMLHandlerTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		removeTestFiles();

		project_ = new HighLevelProject();
		project_.setDataDir(PATH);

		// This relative path is resolved against the current working directory, so the schema is
		// only found when tests run from the directory holding data/xsd.
		File working_xsd = new File("data/xsd/condition.xsd");
		project_.setConditionXSD(working_xsd);

	}

	@Override
	protected void tearDown() throws Exception {
		handler_ = null;
		removeTestFiles();
		super.tearDown();
	}

	/**
	 * Prints whether the file existed and whether deletion succeeded; File.delete on a missing
	 * file just returns false, so this is harmless before the first save.
	 */
	private void removeTestFiles() {
		File test_file = getFile();
		System.out.println("TestFile exists: " + test_file.exists());
		System.out.println("TestFile delete: " + test_file.delete());
	}

	/**
	 * The expected output location: the condition working directory plus the internal name with
	 * ".xml".
	 */
	private File getFile() {
		return new File(WORKING_PATH, INTERNAL_NAME + ".xml");
	}

	public void testSave() {
		handler_ = new ConditionXMLHandler(project_);
		handler_.setInternalName(INTERNAL_NAME);
		handler_.setMethod("testMethod");
		// Positions interleave with appends: constant at 0, double appended at 1, int at 2, then
		// the null-valued "object" appended at 3, stored with an empty value and range 1.0 to
		// 11.0, and string at 4. The list therefore ends up in call order.
		handler_.setParameter("constant", "HighLevelConst.PARAM_CONSTANT", 0);
		handler_.setParameter("double", "2.3");
		handler_.setParameter("int", "1", 2);
		handler_.setParameter("object", null);
		handler_.setParameter("string", "String", 4);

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
	 * Round trip: parsing the reference and saving it under the test name must give the same root
	 * structure, so parsing and getDoc have to agree.
	 */
	public void testOpenFileAndSave() {
		handler_ = new ConditionXMLHandler(reference_file_);
		handler_.setInternalName(INTERNAL_NAME);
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

}
