package valravio.system;

import org.junit.Assert;
import org.junit.Test;

/**
 * TimeObject with more samples than it stores.
 */
public class TimeObjectTest {

	@Test
	public void deviationIsTakenOverTheStoredSamples() {
		TimeObject timing = new TimeObject(0, "test", 4, TimeObject.NO_EXTRA_STORING);
		for (int i = 0; i < 4; i++) {
			timing.update(10, i);
			timing.update(30, i);
		}

		// average 20, the four stored samples 10,30,10,30 lie 10 from it: 40/(4-1)
		Assert.assertEquals(20, timing.getAvg());
		Assert.assertEquals(13, timing.getDev());
	}
}
