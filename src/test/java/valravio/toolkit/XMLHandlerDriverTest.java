/*
 * Writes XML files and a schema into a temporary folder and reads them through XMLHandler's static
 * methods. validateXML gives a JDOM Document or null, checkForWellformedness gives null for
 * malformed input, and getErrorLine gives the message checked after a failure. That message is
 * static, so each test reads it right after the call that should have set it.
 */
package valravio.toolkit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.jdom.Document;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XML files read through XMLHandler, which parses with the project's AElfred driver.
 */
public class XMLHandlerDriverTest {

	/**
	 * A plan root with at least one string action, since minOccurs defaults to 1, and an optional
	 * name attribute.
	 */
	private static final String XSD =
			"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:element name=\"plan\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"action\" type=\"xs:string\" maxOccurs=\"unbounded\"/>"
			+ "</xs:sequence><xs:attribute name=\"name\" type=\"xs:string\"/>"
			+ "</xs:complexType></xs:element></xs:schema>";

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void validFileIsReadAndValidatedAgainstTheSchemaItNames() throws IOException {
		// Placed at xsd/plan.xsd next to plan.xml, the relative path the XML file names.
		write("xsd/plan.xsd", XSD);
		File xml = write("plan.xml", "<?xml version=\"1.0\"?>"
				+ "<plan xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"xsd/plan.xsd\" name=\"attack\">"
				+ "<action>dribble</action><action>kick</action></plan>");

		Document doc = XMLHandler.validateXML(xml);

		// The error line is the failure message, so a null document shows why it failed.
		Assert.assertNotNull(XMLHandler.getErrorLine(), doc);
		Assert.assertEquals("attack", doc.getRootElement().getAttributeValue("name"));
		// Both action elements must reach the document in full.
		Assert.assertEquals(2, doc.getRootElement().getChildren("action").size());
	}

	@Test
	public void malformedFileIsRejectedWithTheParserMessage() throws IOException {
		// The action element is never closed before </plan>.
		File xml = write("broken.xml", "<plan><action>kick</plan>");

		Assert.assertNull(XMLHandler.checkForWellformedness(xml));
		// The message must start with "File", the file's path and "is not well-formed".
		Assert.assertTrue(XMLHandler.getErrorLine(),
				XMLHandler.getErrorLine().startsWith("File " + xml.getPath() + " is not well-formed"));
	}

	@Test
	public void fileWithoutSchemaReferenceIsRejectedWithAMessage() throws IOException {
		// Well-formed but without xsi:noNamespaceSchemaLocation, so no schema is named.
		File xml = write("plan.xml", "<?xml version=\"1.0\"?><plan name=\"attack\"/>");

		Assert.assertNull(XMLHandler.validateXML(xml));
		Assert.assertTrue(XMLHandler.getErrorLine(), XMLHandler.getErrorLine().contains(xml.getPath()));
	}

	private File write(String name, String content) throws IOException {
		File file = new File(folder_.getRoot(), name);
		// Creates the xsd subfolder for the schema; for files directly in the folder it changes
		// nothing.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file;
	}
}
