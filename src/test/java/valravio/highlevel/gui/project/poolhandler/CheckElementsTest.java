/*
 * Each test runs CheckElements.main with System.out captured and inspects the printed text. One
 * test uses the data set's project. Another builds a small project in a temporary folder: copies
 * of two schemas, a conditions-ini, and two conditions, where only hasBall may resolve and flying
 * must be reported. The last test passes no argument.
 */
package valravio.highlevel.gui.project.poolhandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CheckElements from the repository root (it reads data/xsd and the source of Conditions there):
 * the conditions are checked against the methods the project's conditions-ini names.
 */
public class CheckElementsTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void dataSetConditionsFindTheirMethods() {
		String out = runMain("data/standard");

		Assert.assertTrue(out, out.contains("Loading condition methods..."));
		Assert.assertTrue(out, out.contains("Finished condition check."));
		Assert.assertFalse(out, out.contains("ini unset"));
		Assert.assertFalse(out, out.contains("Method 'hasBall' does not exist."));
		Assert.assertFalse(out, out.contains("Method 'isPlayOn' does not exist."));
	}

	@Test
	public void conditionWithoutMethodIsReported() throws IOException {
		// the schema locations point to ../../../xsd, as in the data set
		File root = new File(folder_.getRoot(), "project");
		// The xsd folder sits beside project, so from project/conditions/condition the path
		// ../../../xsd reaches it.
		File xsd_dir = folder_.newFolder("xsd");
		for (String xsd : new String[] { "condition.xsd", "conditions-ini.xsd" })
			Files.copy(new File("data/xsd", xsd).toPath(), new File(xsd_dir, xsd).toPath());
		// The ini names the package, class and method that CheckElements looks condition methods
		// up in.
		write(new File(root, "conditions/conditions-ini/conditions-ini.xml"), "<?xml version=\"1.0\"?>"
				+ "<conditions-ini" + schema("conditions-ini") + "><package>valravio.system.lowlevel.conditions</package>"
				+ "<class>Conditions</class><method>checkCondition</method></conditions-ini>");
		write(new File(root, "conditions/condition/hasBall.xml"), condition("hasBall"));
		// flying is expected to have no matching method, which is why its line must appear in the
		// output.
		write(new File(root, "conditions/condition/flying.xml"), condition("flying"));

		String out = runMain(root.getPath());

		Assert.assertTrue(out, out.contains("flying : Method 'flying' does not exist."));
		Assert.assertFalse(out, out.contains("Method 'hasBall' does not exist."));
	}

	@Test
	public void missingProjectPathIsReported() {
		// With no arguments, the usage message is the only output.
		Assert.assertEquals("Missing required argument <project path>.\n", runMain());
	}

	private static String condition(String name) {
		return "<?xml version=\"1.0\"?><condition" + schema("condition") + "><internal-name>" + name + "</internal-name><method>"
				+ name + "</method><parameters><object/></parameters></condition>";
	}

	/**
	 * Builds the attributes that tie a document to its schema, three folders up, in the xsd
	 * folder.
	 */
	private static String schema(String name) {
		return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"../../../xsd/" + name + ".xsd\"";
	}

	/**
	 * Swaps System.out for an autoflushing buffer and restores it in finally, even if main throws.
	 * It returns everything printed.
	 */
	private static String runMain(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			CheckElements.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * Parent folders are created first, since FileWriter does not create them.
	 */
	private static void write(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
	}
}
