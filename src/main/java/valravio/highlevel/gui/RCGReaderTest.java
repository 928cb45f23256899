/*
 * JUnit tests that open RCG files with RCGReader, mirroring off, check selected server and
 * player-type parameters parsed from each file, and print how long each file took. Both tests
 * expect the same values: one test uses the file listed in the constructor, the other a .gz log
 * named ulg5.
 */
package valravio.highlevel.gui;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import valravio.system.server.ServerParameters;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test for RCG Reader. This test relies on the RCG files
 * in the general-test-data collection.
 */
public class RCGReaderTest
{
	/**
	 * Tolerance for double comparisons; for example, the 44.4409 check passes for any value from
	 * 44.4408 to 44.4410.
	 */
	private static final double DELTA = 0.0001;

	private static final String FOLDER = "data/general-test/rcg-reader/";

	private List<String> files_;

	public RCGReaderTest()
	{
		// JUnit creates a new instance for each test method, so every test starts with this
		// one-file list.
		files_ = new Vector<String>();

		files_.add(FOLDER + "server_parameters.rcg");
	}

	/** Test for {@link RCGReader#getServerParameters()} */
	@Test
	public void testServerParametersParsing() throws IOException
	{
		for(String filename : files_)
		{
			long start = System.currentTimeMillis();
			RCGReader reader = new RCGReader(filename, false);
			ServerParameters server_parameters = reader.getServerParameters();

			Assert.assertFalse(server_parameters.getAllowMultDefaultType());
			Assert.assertEquals(50.0d, server_parameters.getAudioCutDist(), DELTA);
			Assert.assertEquals(false, server_parameters.getWindNone());
			Assert.assertEquals(false, server_parameters.getSynchMode());
			Assert.assertEquals(1.0d, server_parameters.getCatchableAreaLStretchMin(), DELTA);
			Assert.assertEquals("./", server_parameters.getGameLogDir());
			Assert.assertEquals(18l, server_parameters.getPlayerTypes());
			// The stamina increase maximum is taken for the player type with ID 6.
			Assert.assertEquals(44.4409d, server_parameters.getStaminaIncMax(server_parameters.getPlayerTypeByID(6)), DELTA);

			long end = System.currentTimeMillis();
			System.out.println("Time: " + (end - start));
		}
	}


	/** Test for {@link RCGReader#getServerParameters()} */
	@Test
	public void testServerParametersParsingV14() throws IOException
	{
		// Replaces the list for this test only, because the fresh instance per test leaves the
		// other test's list unchanged.
		files_ = new Vector<String>();
		files_.add("data/component-test/calculation/ptanalyzer/ulg5.rcg.gz");


		for(String filename : files_)
		{
			long start = System.currentTimeMillis();
			RCGReader reader = new RCGReader(filename, false);
			ServerParameters server_parameters = reader.getServerParameters();

			Assert.assertFalse(server_parameters.getAllowMultDefaultType());
			Assert.assertEquals(50.0d, server_parameters.getAudioCutDist(), DELTA);
			Assert.assertEquals(false, server_parameters.getWindNone());
			Assert.assertEquals(false, server_parameters.getSynchMode());
			Assert.assertEquals(1.0d, server_parameters.getCatchableAreaLStretchMin(), DELTA);
			Assert.assertEquals("./", server_parameters.getGameLogDir());
			Assert.assertEquals(18l, server_parameters.getPlayerTypes());
			Assert.assertEquals(44.4409d, server_parameters.getStaminaIncMax(server_parameters.getPlayerTypeByID(6)), DELTA);

			long end = System.currentTimeMillis();
			System.out.println("Time: " + (end - start));
		}
	}
}
