/*
 * Feeds one advice message with a single entry to IntermediateCLangParser and expects exactly one
 * addDynamicAction call. The calls are counted through an anonymous DynamicContentControl.
 */
package valravio.system.server.parser;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.DynamicContentControl;

/**
 * IntermediateCLangParser on advice heard from the online coach.
 */
public class IntermediateCLangParserTest
{
	/**
	 * The counter starts at 0 because JUnit creates a new instance for each test.
	 */
	private int actions_ = 0;

	@Test
	public void adviceWithOneEntryGivesOneAction()
	{
		IntermediateCLangParser parser = new IntermediateCLangParser(new DynamicContentControl() {
			@Override
			public void addDynamicAction(String id, String[] preconditions, int validity, Object... params)
			{
				actions_++;
			}
		});
		parser.parseAdvice("(hear 250 online_coach_left (advice (150 (ppos opp {1} 1 1 \"our16\")"
				+ " (do our {2} (mark {1})))))");
		Assert.assertEquals(1, actions_);
	}
}
