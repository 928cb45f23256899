/*
 * Reads the graz09 game system, saves it to a temporary path set through setFile, and reloads that
 * copy to check that uniform numbers 1 to 11 keep their role names.
 */
package valravio.system.highlevel.xmlhandler;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GameSystemXMLHandler saving a game system it has read.
 */
public class GameSystemXMLHandlerTest
{
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void savedGameSystemKeepsThePlayerRoles()
	{
		GameSystemXMLHandler handler = new GameSystemXMLHandler(new File("data/game-systems/graz09.xml"));
		File saved = new File(folder_.getRoot(), "graz09.xml");
		handler.setFile(saved);
		// getErrorLine is the failure message, so a failed save shows the handler's error.
		Assert.assertTrue(handler.getErrorLine(), handler.save());

		GameSystemXMLHandler reloaded = new GameSystemXMLHandler(saved);
		for (int unum = 1; unum <= 11; unum++)
		{
			Assert.assertEquals(handler.getPlayerType(unum).getRoleName(), reloaded.getPlayerType(unum).getRoleName());
		}
		// Uniform number 11 is also pinned to CentralStriker, so the check does not rest only on
		// the two handlers agreeing.
		Assert.assertEquals("CentralStriker", reloaded.getPlayerType(11).getRoleName());
	}
}
