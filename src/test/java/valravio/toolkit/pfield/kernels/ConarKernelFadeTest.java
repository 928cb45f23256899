/*
 * Applies a ConarKernel with height 4 and radius 4 to an empty 105 × 68 field and checks the
 * cone's profile around its peak.
 */
package valravio.toolkit.pfield.kernels;

import org.junit.Assert;
import org.junit.Test;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;

/**
 * The cone a ConarKernel adds onto a field.
 */
public class ConarKernelFadeTest {

	@Test
	public void coneFadesFromItsHeightToZeroAtItsRadius() {
		BasicPotentialField field = new BasicPotentialField(105, 68);

		new ConarKernel(4.0, 4.0).apply(field, new SafeVector2D(0.5, 0.5));

		field.maxVal();
		int[] peak = field.getMaxPosition();
		for (int d = 0; d <= 5; d++)
			Assert.assertEquals("value " + d + " cells from the peak", Math.max(0.0, 4.0 - d),
					field.getValue(peak[0] + d, peak[1]), 1e-9);
		// No cell anywhere in the field may be negative.
		for (double[] column : field.getField())
			for (double value : column)
				Assert.assertTrue("value " + value, value >= 0.0);
	}
}
