/*
 * Starts TestInputControllers in a child JVM whose only jinput plugin is the
 * SimulatedGamepadEnvironment class, with jinput's default plugin switched off, and checks what it
 * prints. Both tests go through run, which builds the command line and merges the child's error
 * stream into its output. It then reads every line and asserts exit code 0 before handing back the
 * text. Passing index "0" adds the component listing of that controller, including the kick and
 * dash components. Passing no index prints only the device list.
 */
package valravio.system.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Assert;
import org.junit.Test;

/**
 * TestInputControllers as its own process with the gamepad stand-in as jinput's only plugin, as
 * README starts it.
 */
public class TestInputControllersTest {

	@Test
	public void indexShowsTheComponentsOfThatController() throws IOException, InterruptedException {
		String out = run("0");

		Assert.assertTrue(out, out.contains("1 devices found."));
		Assert.assertTrue(out, out.contains(" 0: Simulated Gamepad (17 components)"));
		Assert.assertTrue(out, out.contains("    Rumblers found: 0"));
		Assert.assertTrue(out, out.contains("] kick\n"));
		Assert.assertTrue(out, out.contains("] dash\n"));
	}

	@Test
	public void withoutIndexOnlyTheListIsPrinted() throws IOException, InterruptedException {
		String out = run();

		Assert.assertTrue(out, out.contains(" 0: Simulated Gamepad (17 components)"));
		Assert.assertFalse(out, out.contains("Device type"));
	}

	private static String run(String... args) throws IOException, InterruptedException {
		// The first six slots are always the java binary, the two jinput properties, -cp, the
		// current class path and the main class; the test's own arguments follow from index 6, so
		// run("0") builds a seven-entry command.
		String[] command = new String[6 + args.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-Djinput.plugins=stubs.jinput.SimulatedGamepadEnvironment";
		command[2] = "-Djinput.useDefaultPlugin=false";
		command[3] = "-cp";
		command[4] = System.getProperty("java.class.path");
		command[5] = TestInputControllers.class.getName();
		System.arraycopy(args, 0, command, 6, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing the child's standard input at once means it gets end-of-stream if it ever reads
		// from it.
		process.getOutputStream().close();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder text = new StringBuilder();
		// The output is read to its end before waitFor, so the child can never block on a full
		// output pipe while the test waits for it to exit.
		for (String line = output.readLine(); line != null; line = output.readLine())
			text.append(line).append('\n');
		// The collected output is the assertion message, so a non-zero exit code shows everything
		// the child printed.
		Assert.assertEquals(text.toString(), 0, process.waitFor());
		return text.toString();
	}
}
