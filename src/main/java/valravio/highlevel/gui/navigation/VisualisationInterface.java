/*
 * Callbacks for refreshing visualisations and reporting the mouse position.
 */
package valravio.highlevel.gui.navigation;

import valravio.toolkit.math.SafeVector2D;

public interface VisualisationInterface {
	public void updateVisualisations();
	public void updateMousePosition(SafeVector2D position);
}
