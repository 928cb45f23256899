package valravio.toolkit.codegeneration;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ClassSourceTest through the JUnit 3 text runner in a folder the test makes, where it
 * writes and compiles its class into src and classes.
 */
public class ClassSourceTestTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void failsWhenTheGeneratedClassIsNotOnTheClassPath() throws IOException, InterruptedException {
		new File(folder_.getRoot(), "src").mkdir();
		File classes = new File(folder_.getRoot(), "classes");
		classes.mkdir();
		String class_path = System.getProperty("java.class.path");

		Assert.assertEquals(0, run(classes.getPath() + File.pathSeparator + class_path));
		Assert.assertEquals(1, run(class_path));
	}

	private int run(String class_path) throws IOException, InterruptedException {
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				class_path, junit.textui.TestRunner.class.getName(), ClassSourceTest.class.getName())
				.directory(folder_.getRoot()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}
}
