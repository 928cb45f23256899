/*
 * The test stores three world states under cycles 40, 3 and 12 and opens GameVisualisation on
 * them. It finds the label and the scroll bar by walking the component tree. It then checks that
 * the window starts at the lowest cycle and that scroll bar value 1 shows the next cycle in sorted
 * order.
 */
package valravio.highlevel.gui;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

import valravio.system.worldmodel.WorldState;

/**
 * The test visualisation window steps through its world states in cycle order. Needs a display
 * (for example xvfb-run); without one the test is skipped.
 */
public class GameVisualisationTest {

	@Test
	public void scrollbarStepsThroughCyclesInOrder() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();
		// The keys are put in out of order, so the order shown cannot come from insertion: sorted,
		// they are 3, 12, 40.
		world_states.put(40, new WorldState());
		world_states.put(3, new WorldState());
		world_states.put(12, new WorldState());

		final GameVisualisation window = new GameVisualisation("Test", 1, world_states, null);
		try {
			JLabel label = (JLabel) find(window.getContentPane(), JLabel.class);
			final JScrollBar scrollbar = (JScrollBar) find(window.getContentPane(), JScrollBar.class);
			Assert.assertTrue(window.isVisible());
			Assert.assertEquals("Cycle 3", label.getText().trim());

			// invokeAndWait blocks until setValue has run on the event dispatch thread, so the
			// label check below comes after it.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					scrollbar.setValue(1);
				}
			});
			Assert.assertEquals("Cycle 12", label.getText().trim());
		} finally {
			window.dispose();
		}
	}

	/**
	 * Depth-first search that tests each child before descending into it. It returns the first
	 * component of the type, or null if there is none.
	 */
	private static java.awt.Component find(java.awt.Container container, Class<?> type) {
		for (java.awt.Component component : container.getComponents()) {
			if (type.isInstance(component))
				return component;
			if (component instanceof java.awt.Container) {
				java.awt.Component found = find((java.awt.Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
