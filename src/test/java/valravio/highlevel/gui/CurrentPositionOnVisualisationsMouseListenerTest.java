/*
 * Checks that moving the mouse over a game panel reports the field position under the pointer. A
 * field point is turned into paint coordinates, a synthetic move event is dispatched there, and
 * the position that the listener hands to the stub frame is compared with the original point.
 */
package valravio.highlevel.gui;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.toolkit.math.SafeVector2D;

/**
 * Moving the mouse over a game panel reports the field position under it.
 */
public class CurrentPositionOnVisualisationsMouseListenerTest {

	private SafeVector2D reported_;

	@Test
	public void mouseMoveReportsFieldPosition() {
		GameVisualisationPanel panel = new GameVisualisationPanel();
		panel.setSize(868, 572);
		VisualisationInterface frame = new VisualisationInterface() {
			public void updateVisualisations() {
			}

			public void updateMousePosition(SafeVector2D position) {
				reported_ = position;
			}
		};
		panel.addMouseMotionListener(new CurrentPositionOnVisualisationsMouseListener(frame, panel));

		Point2D.Double paint = panel.transformToPaintCoordinate(new SafeVector2D(-30.0, 12.0));
		// The paint coordinates are truncated to whole pixels, so the assertions below allow a
		// slack of 0.2.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0L, 0, (int) paint.x, (int) paint.y, 0, false));

		Assert.assertEquals(-30.0, reported_.getX(), 0.2);
		Assert.assertEquals(12.0, reported_.getY(), 0.2);
	}
}
