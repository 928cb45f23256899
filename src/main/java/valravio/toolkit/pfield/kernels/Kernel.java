/*
 * Contract for stamping values onto a potential field around one position.
 */
package valravio.toolkit.pfield.kernels;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public interface Kernel {
	public void apply(BasicPotentialField field, SafeVector2D position);
}
