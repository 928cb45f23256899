/*
 * Checks that saveToResource and both append overloads of ToolkitResource throw IOException when
 * the write fails, rather than returning normally.
 */
package valravio.toolkit;

import java.io.File;
import java.io.IOException;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Writing to /dev/full fails with "No space left on device", as on a full disk.
 */
public class ToolkitResourceSaveTest {

	private static final String FULL_DEVICE = "/dev/full";

	@Before
	public void needsFullDevice() {
		// Assume skips these tests, rather than failing them, where /dev/full does not exist.
		Assume.assumeTrue(new File(FULL_DEVICE).exists());
	}

	@Test(expected = IOException.class)
	public void saveToResourceReportsAWriteError() throws Exception {
		ToolkitResource.saveToResource(FULL_DEVICE, "cycle 1\n");
	}

	@Test(expected = IOException.class)
	public void appendToPathReportsAWriteError() throws Exception {
		ToolkitResource.append(FULL_DEVICE, "cycle 1\n");
	}

	@Test(expected = IOException.class)
	public void appendToFileReportsAWriteError() throws Exception {
		ToolkitResource.append(new File(FULL_DEVICE), "cycle 1\n");
	}
}
