package valravio.system.server.synchronisation;

import org.junit.Assert;
import org.junit.Test;

/**
 * SynchronisationStatistics as Synchronisation feeds it: the arrival of every sense_body and see.
 */
public class SynchronisationCountsTest
{
	@Test
	public void cyclesWithAndWithoutSeeAreCountedApart()
	{
		SynchronisationStatistics statistics = new SynchronisationStatistics(null);

		statistics.beginSense(1000L);
		statistics.beginSee(31000L);
		// a second see in the same cycle is no further cycle
		statistics.beginSee(61000L);
		statistics.beginSense(101000L);
		// no see in this cycle: its commands could only follow the sense
		statistics.beginSense(201000L);

		// A cycle is counted when the next sense arrives. 1000 to 101000 had a see and 101000 to
		// 201000 had none. The cycle opened at 201000 counts nowhere yet.
		Assert.assertEquals(1, statistics.getCommandsAfterSee());
		Assert.assertEquals(1, statistics.getCommandsAfterSense());
		Assert.assertEquals(201000L, statistics.getLastSense());
	}
}
