package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

/**
 * Tests the {@link PlanXMLHandler} class.
 * <p>
 * Tests whether plan-xml-files can be read properly.
 */
public class PlanXMLHandlerTest extends TestCase {

	private PlanXMLHandler handler_ = null;

	private final static String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR;

	private final static String WORKING_PATH = PATH + HighLevelConst.REL_PLAN_DIR;

	private final static String INTERNAL_NAME = "xmlhandler-test";

	private final static File reference_file_ = new File(WORKING_PATH, INTERNAL_NAME + "-reference.xml");

	private HighLevelProject project_;

	/**
	 * @param name
	 *            name of the test
	 */
	public PlanXMLHandlerTest(final String name) {
		super(name);
	}

	/**
	 * Prepare by setting up paths.
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Leftovers from an earlier run are deleted so save() writes a fresh file.
		removeTestFiles();
		project_ = new HighLevelProject();
		project_.setDataDir(PATH);
		// Relative to the working directory, so tests must run from the project root.
		final File working_xsd = new File("data/xsd/plan.xsd");
		project_.setPlanXSD(working_xsd);
	}

	/**
	 * cleanup
	 * @throws Exception
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		handler_ = null;
		removeTestFiles();
		super.tearDown();
	}

	/**
	 * cleans the test up.
	 */
	private void removeTestFiles() {
		System.out.println("TestFile " + getFile() + " exists: " + getFile().exists());
		System.out.println("TestFile " + getFile() + " delete: " + getFile().delete());
	}

	/**
	 * gets the test file.
	 * @return test file
	 */
	private File getFile() {
		return new File(WORKING_PATH, INTERNAL_NAME + ".xml");
	}

	/**
	 * Opens file writes and checks for equality.
	 */
	public void testOpenFileAndSave() {
		handler_ = new PlanXMLHandler(reference_file_);
		// Setting the internal name makes save() write to the test file instead of over the
		// reference file.
		handler_.setInternalName(INTERNAL_NAME);
		final boolean can_save = handler_.save();
		assertEquals("can save", true, can_save);

		final Document doc = XMLHandler.validateXML(getFile());
		final Document reference_doc = XMLHandler.validateXML(reference_file_);

		assertEquals("doc is null", false, doc == null);
		assertEquals("refernce doc is null", false, reference_doc == null);

		final XMLElementComparator comp = new XMLElementComparator();
		// A result of 0 means the saved document matches the reference element by element.
		final int compare_val = comp.compare(doc.getRootElement(), reference_doc.getRootElement());
		assertEquals("equal", 0, compare_val);
		handler_.save();
	}
}
