/*
 * Tests ToolkitDirectory.clearDirectory on a fixture directory that must already exist and be
 * empty. The test creates ten files there, plus a subdirectory holding ten more, through
 * ToolkitFile, then checks the counts. It clears the directory and expects nothing left.
 */
package valravio.toolkit;

import java.io.File;

import junit.framework.TestCase;

public class ToolkitDirectoryTest extends TestCase {

	private ToolkitDirectory tool_dir_ = null;

	public ToolkitDirectoryTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		tool_dir_ = new ToolkitDirectory();
	}

	@Override
	protected void tearDown() throws Exception {
		tool_dir_ = null;
		super.tearDown();
	}

	public void testClearDirectory()
	{
		String dir_path = "data/general-test/toolkit-directory";
		
        File folder = new File(dir_path);
        assertTrue(folder.isDirectory());
        // Files left behind by an earlier aborted run make this precondition fail before anything
        // is created.
        assertEquals(0, folder.listFiles().length);
        int file_number = 10;
        for (int i = 0; i < file_number ; i++)
        {
	        ToolkitFile.createFile(dir_path + "/" + i);
        }
		ToolkitFile.createDirectoryIfNotExisting(dir_path + "/recursive");
        for (int i = 0; i < file_number ; i++)
        {
	        ToolkitFile.createFile(dir_path + "/recursive/" + i);
        }
        File sub_folder = new File(folder.getAbsolutePath()+"/recursive");
        // The ten files plus the "recursive" subdirectory give 11 entries.
        assertEquals(file_number + 1, folder.listFiles().length);
        assertEquals(file_number, sub_folder.listFiles().length);
        
        // kill 'em all!!!
		ToolkitDirectory.clearDirectory(dir_path);

		// folder is empty
        assertEquals(0, folder.listFiles().length);
	}
	
}
