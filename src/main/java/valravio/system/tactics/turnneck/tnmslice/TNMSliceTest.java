/*
 * Checks how points map to slice indices: a point on the positive x-axis is slice 0, one slightly
 * below it wraps to slice 31, while a point only barely below still maps to 0; points on the
 * negative x-axis map to slice 16.
 */
package valravio.system.tactics.turnneck.tnmslice;

import valravio.toolkit.math.SafeVector2D;

import org.junit.Assert;
import org.junit.Test;

public class TNMSliceTest {	
	@Test
	public void testGetSliceContainingPoint() {
		TNMSlice tnm = new TNMSlice();
		
		Assert.assertEquals(0, tnm.getSliceContainingPoint(new SafeVector2D(1,0)));
		Assert.assertEquals(31, tnm.getSliceContainingPoint(new SafeVector2D(1,-0.1)));
		Assert.assertEquals(0, tnm.getSliceContainingPoint(new SafeVector2D(1,-0.01)));
		Assert.assertEquals(16, tnm.getSliceContainingPoint(new SafeVector2D(-1,0)));
		Assert.assertEquals(16, tnm.getSliceContainingPoint(new SafeVector2D(-1,-0.1)));
		
	}
}
