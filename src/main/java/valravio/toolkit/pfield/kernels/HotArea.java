/*
 * Contract for anything that adds values across a whole potential field.
 */
package valravio.toolkit.pfield.kernels;

import valravio.toolkit.pfield.BasicPotentialField;

public interface HotArea {
	public void apply(BasicPotentialField field);
}
