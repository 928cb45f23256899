package valravio.highlevel.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LogfileReaderBase as ServerReaderHandler drives it through RCGReader.
 */
public class LogfileReaderBaseTest
{
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * A reader made from a URL (the remote game of the diagnosis window) reads the game again
	 * after reset().
	 */
	@Test
	public void resetRereadsAReaderMadeFromAUrl() throws Exception
	{
		File rcg = new File("data/diagnosis/logs/202612121402-ValraVio_0-vs-Enemy_0/202612121402-ValraVio_0-vs-Enemy_0.rcg");
		File gz = folder_.newFile("game.rcg.gz");
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
		out.write(Files.readAllBytes(rcg.toPath()));
		out.close();

		RCGReader reader = new RCGReader(gz.toURI().toURL(), false);
		int first_cycle = reader.next().getCycle();
		while (reader.hasNext())
			reader.next();
		reader.reset();
		Assert.assertTrue(reader.hasNext());
		Assert.assertEquals(first_cycle, reader.next().getCycle());
	}
}
