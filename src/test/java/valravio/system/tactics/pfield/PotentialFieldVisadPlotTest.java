package valravio.system.tactics.pfield;

import org.junit.Assert;
import org.junit.Test;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.Parameterization;
import valravio.toolkit.pfield.PotentialField;

/**
 * The normalisation the plot applies to the field it shows.
 */
public class PotentialFieldVisadPlotTest {

	@Test
	public void anEmptyFieldStaysZero() throws Exception {
		PotentialField field = new PotentialField(1, new SafeVector2D(0.0, 0.0), new Parameterization());
		field.update(null);

		// The field is normalised before the Java3D display is built; where Java3D is missing
		// building the display fails afterwards.
		try {
			new PotentialFieldVisadPlot(field);
		} catch (NoClassDefFoundError e) {
		}

		for (double[] column : field.getField())
			for (double value : column)
				Assert.assertEquals(0.0, value, 0.0);
	}
}
