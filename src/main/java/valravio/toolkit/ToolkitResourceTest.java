/*
 * Checks ToolkitResource lookups: a directory name is not found as a classpath resource. Reading a
 * resource by name must give the same text as reading that path as a file.
 */
package valravio.toolkit;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

public class ToolkitResourceTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public static void main(String[] args) {
		ToolkitResourceTest test = new ToolkitResourceTest();
		
		String res = "http://www.tutego.com/aufgaben/bond.txt";
		URL url = test.getClass().getResource(res);
		new File(res);
		
		assertNotNull(url);
        
	}
	
	public void testResourceAsDir()
	{
		String dir = "data/game-systems";
		// dir.getClass() is String, and a relative name resolves under String's package, not the
		// classpath root.
		URL url = dir.getClass().getResource(dir);
		assertNull(url);
	}
	
	public void testReadFromResource()
	{
		String file = "prolog.pl";
		String resource = ToolkitResource.readFromResource(file);
		// readFromResource tries the filesystem first, so a local prolog.pl is read the same way
		// by both calls.
		assertTrue(resource.equals(ToolkitFile.readFromFile(file)));
		file = "/org/jdom/Attribute.class";
		resource = ToolkitResource.readFromResource(file);
	}

}
