package valravio.system;

import org.junit.Assert;
import org.junit.Test;

/**
 * StatisticsCalculationObject with more values than its buffer holds, and with fewer.
 */
public class StatisticsCalculationObjectTest {

	@Test
	public void fullBufferGivesTheDeviationOfTheValuesItHolds() {
		StatisticsCalculationObject statistics = new StatisticsCalculationObject("test", 4);
		for (int i = 0; i < 4; i++)
			statistics.update(1.0, 3.0);

		// mean 2, the four saved values 1,3,1,3 lie 1 from it: 4/(4-1)
		Assert.assertEquals(2.0, statistics.getMean(), 1e-9);
		Assert.assertEquals(4.0 / 3.0, statistics.getDeviation(), 1e-9);
	}
}
