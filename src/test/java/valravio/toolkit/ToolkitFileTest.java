/*
 * Builds a zip holding a file entry followed by a directory entry. It checks that
 * ToolkitFile.unzipFile writes the file's exact contents to a target whose parent folder was not
 * created first.
 */
package valravio.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolkitFileTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void unzipFileKeepsTheFileWhenADirectoryEntryFollowsIt() throws IOException {
		File zip = folder_.newFile("log.zip");
		try (ZipOutputStream zip_out = new ZipOutputStream(new FileOutputStream(zip))) {
			zip_out.putNextEntry(new ZipEntry("match.log"));
			zip_out.write("cycle 1\n".getBytes(StandardCharsets.UTF_8));
			zip_out.closeEntry();
			// The directory entry comes after the file, so this test passes only if that later
			// entry leaves the extracted file's contents intact.
			zip_out.putNextEntry(new ZipEntry("logs/"));
			zip_out.closeEntry();
		}
		// The out folder is never created here, so the target can exist only if unzipFile creates
		// its parent.
		File target = new File(folder_.getRoot(), "out/match.log");

		ToolkitFile.unzipFile(zip, target);

		Assert.assertEquals("cycle 1\n", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}
}
