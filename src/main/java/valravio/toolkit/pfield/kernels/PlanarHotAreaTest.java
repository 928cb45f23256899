/*
 * Applies the plane -0.1x (z 1, no y term, no offset) to a fresh field and writes it to test.png
 * for viewing. Nothing is asserted.
 */
package valravio.toolkit.pfield.kernels;

import junit.framework.TestCase;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.Parameterization;
import valravio.toolkit.pfield.PotentialField;

public class PlanarHotAreaTest extends TestCase{
	protected PlanarHotArea area_;
	@Override
	public void setUp() {
		area_= new PlanarHotArea(0.1,0.0,1.0,0.0);
	}

	public void testApply(){
		PotentialField field =
				new PotentialField(1, SafeVector2D.ZERO, new Parameterization());
		area_.apply(field);

		field.writeTo("test.png");

	}




}
