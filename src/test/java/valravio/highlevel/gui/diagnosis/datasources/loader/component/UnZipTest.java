/*
 * The test builds a zip with one entry, player/3.log, and places a stale file under old/ in the
 * target folder. It runs UnZip with a fresh DoneLoadingCallback. It checks that only the entry's
 * top folder remains and that the extracted bytes match.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;

/**
 * UnZip clears its target folder (through ToolkitDirectory) and copies the entries out (through
 * Streamer).
 */
public class UnZipTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void oldContentIsClearedAndTheEntryIsExtracted() throws Exception {
		byte[] content = "(init l 3 before_kick_off)\n".getBytes("UTF-8");
		File zip = folder_.newFile("logs.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("player/3.log"));
		zos.write(content);
		zos.closeEntry();
		zos.close();
		File target = folder_.newFolder("target");
		File stale = new File(target, "old/stale.log");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), content);

		UnZip unzip = new UnZip();
		unzip.setSource(zip);
		unzip.setTargetFolder(target);
		// The assertions follow at once, so they rely on execute having finished extracting when
		// it returns.
		unzip.execute(new DoneLoadingCallback());

		// "player" alone means the whole old folder was removed, not just the file inside it.
		Assert.assertArrayEquals(new String[] { "player" }, target.list());
		Assert.assertArrayEquals(content, Files.readAllBytes(new File(target, "player/3.log").toPath()));
	}
}
