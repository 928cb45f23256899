package valravio.highlevel.system.xmlhandler;

import java.io.File;

import junit.framework.TestCase;

import valravio.highlevel.HighLevelConst;
import valravio.toolkit.XMLHandler;
import valravio.toolkit.filefilter.XMLFileFilter;

import org.jdom.Document;

public class XMLValidatorTest extends TestCase
{
	public static final String CORRECT = "correct";
	public static final String INCORRECT = "incorrect";
	
	public XMLValidatorTest(String name)
	{
		super(name);
	}

	@Override
	protected void setUp() throws Exception
	{
		// Sets the test data directory before the directory constants below are read.
		HighLevelConst.setTestDataDir(HighLevelConst.COMPONENT_TEST_DATA_DIR);
		
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	/**
	 * This test is in fact an integration test that tests all xsd files and their integration to the
     * XMLValidator.
	 */
	public void testValidateXML()
	{
		// Nothing to do here: Do the other tests.
	}
	
	/**
	 * Tests all files in the action directory against the action xsd file.
	 * (Actually used to test the XMLValidator)
	 */
	public void testActionXSD()
	{
		File dir = new File(HighLevelConst.ACTION_DIR);
		directoryLoop(dir);
	}

	/**
	 * Tests all files in the actions.ini directory against the actions.ini xsd file.
	 */
	public void testActionsIniXSD()
	{
		File dir = new File(HighLevelConst.ACTIONS_INI_DIR);
		directoryLoop(dir);
	}

	/**
	 * Tests all files in the automaton directory against the automaton xsd file.
	 */
	public void testAutomatonXSD()
	{
		File dir = new File(HighLevelConst.AUTOMATON_DIR);
		directoryLoop(dir);
	}

	/**
	 * Tests all files in the condition directory against the condition file.
	 */
	public void testConditionXSD()
	{
		File dir = new File(HighLevelConst.CONDITION_DIR);
		directoryLoop(dir);
	}

	/**
	 * Tests all files in the conditions.ini directory against the conditions file.
	 */
	public void testConditionsIniXSD()
	{
		File dir = new File(HighLevelConst.CONDITIONS_INI_DIR);
		directoryLoop(dir);
	}

	/**
     * Tests all files in the conditions.ini directory.
     */
    public void testPrologConditionXSD()
    {
        // Scans the same directory as testConditionsIniXSD.
        File dir = new File(HighLevelConst.CONDITIONS_INI_DIR);
        directoryLoop(dir);
    }	
	
	/**
     * Tests all files in the plan directory against the plan xsd file.
     */
    public void testPlanXSD()
    {
        File dir = new File(HighLevelConst.PLAN_DIR);
        directoryLoop(dir);
    }

    /**
     * Loops through all files in a directory and checks them.
     * @param dir The source directory of the files.
     */
    private void directoryLoop(File dir)
	{
		System.out.println("---------- COMPONENT TEST IN DIRECTORY " + dir);
		
        // listFiles returns null for a missing or unreadable directory, which makes this loop
        // throw NullPointerException.
        for (File file : dir.listFiles(new XMLFileFilter()))
		{
			Document doc = XMLHandler.validateXML(file);
			// getErrorLine reports the message from the last validateXML call, so it must be read
			// right after that call.
			System.out.println("XMLHandler Output for " + file.getName()
					+ ": " + XMLHandler.getErrorLine());
			
			// Expectation comes from the file name: any name containing "incorrect" must fail
			// validation, all others must pass.
			if (file.getName().contains(INCORRECT))
			{
				assertNull(file.getName(), doc);
			}
			else
			{
				assertNotNull(file.getName(), doc);
			}
		}
	}
}
