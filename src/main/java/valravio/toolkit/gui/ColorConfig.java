package valravio.toolkit.gui;

import java.awt.Color;

/**
 * Colour settings shared by the visualisations.
 */
public class ColorConfig {

	/**
	 * Alpha of transparent colours: about a quarter opaque, as the visualisations' own translucent
	 * areas use.
	 */
	private static final int TRANSPARENT_ALPHA = 63;

	/**
	 * Returns a see-through variant of the given colour, for areas drawn over players and the
	 * field.
	 *
	 * @param color the opaque colour
	 * @return the same red, green and blue with a low alpha
	 */
	public static Color getTransparentColor(Color color) {
		// An alpha of 63 out of 255 is about 25 percent opaque. The given colour's own alpha is
		// ignored.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), TRANSPARENT_ALPHA);
	}
}
