package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.toolkit.XMLElementComparator;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class PrologConditionXMLHandlerTest extends TestCase
{
	private PrologConditionXMLHandler handler_ = null;
	
	private static final String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR;
	private static final String WORKING_PATH = PATH
			+ HighLevelConst.REL_PROLOG_CONDITION_DIR;
	private static final String INTERNAL_NAME = "xmlhander-test";
	/**
	 * Reference document that both tests compare their saved output against; it is never deleted.
	 */
	private static final File reference_file_ = new File(WORKING_PATH, INTERNAL_NAME
			+ "-reference.xml");

	private HighLevelProject project_;
	
	public PrologConditionXMLHandlerTest(String name)
	{
		super(name);
	}

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();

		// Removes any leftover output before each test so a stale file cannot make a save or
		// comparison pass.
		removeTestFiles();
		project_ = new HighLevelProject();
		project_.setDataDir(PATH);
		// Relative path, so the test must run with the project root as working directory.
		File working_xsd = new File("data/xsd/prolog-condition.xsd");
		project_.setPrologConditionXSD(working_xsd);
	}

	@Override
	protected void tearDown() throws Exception
	{
		handler_ = null;

		removeTestFiles();
		super.tearDown();
	}

	/**
	 * Removes all files of this test which were created on
	 * purpose.
	 */
	private void removeTestFiles()
	{
		// Both calls print only; a failed delete does not fail the test.
		System.out.println("TestFile exists: " + getFile().exists());
		System.out.println("TestFile delete: " + getFile().delete());
	}
	
	/**
	 * @return The main working file of the test.
	 */
	private File getFile()
	{
		return new File(WORKING_PATH, INTERNAL_NAME + ".xml");
	}

	/**
	 * A prolog-condition is built up in the XMLhandler. Afterwards
	 * it is saved and compared with a reference file.
	 * The created XML file is validated against its xsd file.
	 */
	public void testSave()
	{
		handler_ = new PrologConditionXMLHandler(project_);
		handler_.setFile(getFile());
		handler_.setGoal("isPerfect(X)");
		handler_.setStatement("isSexy(X)");
		// Inserting at position 1 after one statement appends, so the order is isSexy then
		// isSuper, which the reference file must match.
		handler_.setStatement("isSuper(X)", 1);
		
		
		// save writes to the file set above, inside the prolog condition directory of the test
		// data.
		boolean can_save = handler_.save();
		assertEquals("can save", true, can_save);
		
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		// validateXML returns null on failure, so these checks show both files are valid against
		// their schemas.
		assertEquals("doc is null", false, doc == null);
		assertEquals("refernce doc is null", false, reference_doc == null);
		
		XMLElementComparator comp = new XMLElementComparator();
		// The comparator returns 0 only when the saved and reference roots match.
		assertEquals("equal", 0,
				comp.compare(doc.getRootElement(), reference_doc.getRootElement()));

		handler_.save();
	}

	/**
	 * After a reference prolog-condition was loaded with the XMLhandler
	 * the resulting file is compared to the original reference file.
	 * The created XML file is validated against its xsd file.
	 */
	public void testOpenFileAndSave()
	{
		// Loading the reference and saving it unchanged checks that parsing and getDoc round-trip
		// losslessly.
		handler_ = new PrologConditionXMLHandler(reference_file_);
		handler_.setFile(getFile());
		
		boolean can_save = handler_.save();
		assertEquals("can save", true, can_save);
		
		Document doc = XMLHandler.validateXML(getFile());
		Document reference_doc = XMLHandler.validateXML(reference_file_);
		assertEquals("doc is null", false, doc == null);
		assertEquals("refernce doc is null", false, reference_doc == null);
		
		XMLElementComparator comp = new XMLElementComparator();
		int compare_val = comp.compare(doc.getRootElement(), reference_doc.getRootElement());
		assertEquals("equal", 0, compare_val);

		handler_.save();
	}
}
