package valravio.system.tactics.coach;

import org.junit.Assert;
import org.junit.Test;

/**
 * Team name matching through StringCompare's Levenshtein distance.
 */
public class EnemyTeamNameInfoTest {

	@Test
	public void shortestDistanceIgnoresCaseAndTakesTheClosestName() {
		EnemyTeamNameInfo info = new EnemyTeamNameInfo(new String[] { "HELIOS", "HELIOS_base", "helios2009" });

		// HELIOS_base and Helios_Base differ only in case, which gives 0.
		Assert.assertEquals(0, info.getShortestDistance("Helios_Base"));
		// "helios2009" is one substitution away, "helios" four insertions.
		Assert.assertEquals(1, info.getShortestDistance("Helios2008"));
	}
}
