/*
 * The test writes a generated text file and chains Download, GZip, UnGZip and WriteFile into one
 * PipedCommand. It runs the command with a callback whose success task releases a latch and waits
 * at most 20 seconds. Only then are the target's bytes compared with the source.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.Download;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.GZip;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.UnGZip;
import valravio.highlevel.gui.diagnosis.datasources.loader.component.WriteFile;

/**
 * A file sent through the loader pipes Download, GZip, UnGZip and WriteFile, each in its own
 * thread, arrives unchanged.
 */
public class GZipRoundTripTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void fileComesOutOfGZipAndUnGZipUnchanged() throws Exception {
		StringBuilder text = new StringBuilder();
		// Each line is 22 characters plus the digits of i, so the file is 5000 × 22 + 18890 =
		// 128890 bytes.
		for(int i = 0; i < 5000; i++)
			text.append("(show ").append(i).append(" ((b) 0 0 0 0))\n");
		byte[] content = text.toString().getBytes("UTF-8");
		File source = folder_.newFile("match.rcg");
		Files.write(source.toPath(), content);
		// The copy folder does not exist yet, so the test passes only if the chain creates it.
		File target = new File(folder_.getRoot(), "copy/match.rcg");

		Download download = new Download();
		download.setSource(source.toURI().toString());
		WriteFile write_file = new WriteFile();
		write_file.setTarget(target);
		// Filters are added in pipe order, each feeding the next, and the written file is the end
		// of the chain.
		PipedCommand command = new PipedCommand();
		command.addFilter(download);
		command.addFilter(new GZip());
		command.addFilter(new UnGZip());
		command.addFilter(write_file);

		// false means the latch timed out, because the success task did not run within 20 seconds.
		Assert.assertTrue("the pipes did not finish", run(command));
		Assert.assertArrayEquals(content, Files.readAllBytes(target.toPath()));
	}

	private boolean run(PipedCommand command) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		DoneLoadingCallback callback = new DoneLoadingCallback();
		callback.addSuccessTask(new CallbackTask() {
			public void execute() {
				done.countDown();
			}
		});
		command.execute(callback);
		// await returns true once countDown has run and false after 20 seconds, which keeps the
		// target from being read before the pipes report success.
		return done.await(20, TimeUnit.SECONDS);
	}
}
