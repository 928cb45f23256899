package valravio.system.tactics.coach;

import org.junit.Assert;
import org.junit.Test;

/**
 * The marking advice the online coach says to its players.
 */
public class CLangCreatorAdviceTest
{
	@Test
	public void adviceHasBalancedBrackets()
	{
		String advice = CLangCreator.getCompleteDefenderAssignments(new int[] {1, 2, 3}, 10);
		// Equal lengths after dropping all ")" or all "(" mean as many opening as closing
		// brackets. The advice is the failure text.
		Assert.assertEquals(advice, advice.replace(")", "").length(), advice.replace("(", "").length());
	}
}
