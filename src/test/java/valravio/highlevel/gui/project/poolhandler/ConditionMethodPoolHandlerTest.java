/*
 * The test writes a minimal schema and a conditions-ini naming the Conditions class into a
 * temporary folder. It sets only that ini on an empty HighLevelProject and builds
 * ConditionMethodPoolHandler from it. It checks that the method withinEnemyHalf carries its doc
 * comment, with its first sentence at the start and its @param tag kept.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.MethodComponent;

/**
 * The condition methods' documentation, read from Conditions.java by ProjectDoclet through the
 * stand-in of the old doclet API (run from the repository root).
 */
public class ConditionMethodPoolHandlerTest {

	/**
	 * Requires package, class and method as strings in that order, which is all the ini below
	 * contains.
	 */
	private static final String XSD =
			"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:element name=\"conditions-ini\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"package\" type=\"xs:string\"/>"
			+ "<xs:element name=\"class\" type=\"xs:string\"/>"
			+ "<xs:element name=\"method\" type=\"xs:string\"/>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void conditionMethodCarriesItsDocComment() throws IOException {
		write("conditions-ini.xsd", XSD);
		File ini = write("conditions-ini.xml", "<?xml version=\"1.0\"?>"
				+ "<conditions-ini xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"conditions-ini.xsd\">"
				+ "<package>valravio.system.lowlevel.conditions</package><class>Conditions</class>"
				+ "<method>evaluate</method></conditions-ini>");
		// No other project files are set, so the handler can find the methods only through the
		// conditions ini.
		HighLevelProject project = new HighLevelProject();
		project.setConditionsIniXML(ini);

		ConditionMethodPoolHandler handler = new ConditionMethodPoolHandler(project, new ConsoleUserInfo());

		MethodComponent method = handler.getElement("withinEnemyHalf");
		Assert.assertNotNull(method);
		// The documentation is trimmed first because it may start with whitespace before its first
		// sentence.
		Assert.assertTrue(method.getDocumentation(),
				method.getDocumentation().trim().startsWith("Is the position within this enemy player's half?"));
		Assert.assertTrue(method.getDocumentation(), method.getDocumentation().contains("@param abstraction"));
	}

	/**
	 * Writes into the temporary folder's root and returns the File so the ini can be handed to the
	 * project.
	 */
	private File write(String name, String content) throws IOException {
		File file = new File(folder_.getRoot(), name);
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file;
	}
}
