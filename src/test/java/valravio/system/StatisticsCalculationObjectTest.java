/*
 * Checks StatisticsCalculationObject's mean and deviation when it receives more values than its
 * buffer size, and the histogram it builds from fewer values than that size. It also checks that
 * toString and printResult round only what they print, never the stored maximum.
 */
package valravio.system;

import org.jfree.data.statistics.HistogramDataset;
import org.junit.Assert;
import org.junit.Test;

/**
 * StatisticsCalculationObject with more values than its buffer holds, and with fewer.
 */
public class StatisticsCalculationObjectTest {

	@Test
	public void fullBufferGivesTheDeviationOfTheValuesItHolds() {
		StatisticsCalculationObject statistics = new StatisticsCalculationObject("test", 4);
		// Each call adds two values, so eight values reach a buffer that holds four.
		for (int i = 0; i < 4; i++)
			statistics.update(1.0, 3.0);

		// mean 2, the four saved values 1,3,1,3 lie 1 from it: 4/(4-1)
		Assert.assertEquals(2.0, statistics.getMean(), 1e-9);
		Assert.assertEquals(4.0 / 3.0, statistics.getDeviation(), 1e-9);
	}

	@Test
	public void histogramBinsOnlyTheAddedValues() {
		StatisticsCalculationObject statistics = new StatisticsCalculationObject("test", 10);
		statistics.update(5.0, 6.0, 7.0);

		// The buffer has room for ten values but holds three. The bin counts must add up to three,
		// and the first bin must start at the smallest value, 5.0.
		HistogramDataset dataset = statistics.createHistogramDataset("test", 3);
		double count = 0;
		for (int bin = 0; bin < dataset.getItemCount(0); bin++)
			count += dataset.getYValue(0, bin);
		Assert.assertEquals(3.0, count, 0.0);
		Assert.assertEquals(5.0, dataset.getStartXValue(0, 0), 0.0);
	}

	@Test
	public void toStringLeavesTheMaximumUnrounded() {
		StatisticsCalculationObject statistics = new StatisticsCalculationObject("test", 4);
		statistics.update(1.234);

		// The printed maximum shows two decimals, 1.23, while getMax still returns 1.234.
		Assert.assertTrue(statistics.toString().startsWith("test max 1.23\n"));
		Assert.assertEquals(1.234, statistics.getMax(), 0.0);
	}

	@Test
	public void printResultLeavesTheMaximumUnrounded() {
		StatisticsCalculationObject statistics = new StatisticsCalculationObject("test", 4);
		statistics.update(1.234);

		// printResult(true) must leave the stored maximum unrounded, just as toString does.
		statistics.printResult(true);
		Assert.assertEquals(1.234, statistics.getMax(), 0.0);
	}
}
