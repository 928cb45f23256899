package valravio.highlevel.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import valravio.highlevel.gui.navigation.VisualisationInterface;

/**
 * When this listener is added as mouse motion listener to a GameVisualisationPanel, every move
 * or drag of the mouse reports the field position under the mouse, in world coordinates, to the
 * visualisation interface, which shows it.
 */
public class CurrentPositionOnVisualisationsMouseListener extends MouseMotionAdapter
{
	/** Is told the position under the mouse. */
	private VisualisationInterface visualisation_interface_;

	/** Transforms the mouse coordinates into field positions. */
	private GameVisualisationPanel game_panel_;

	/**
	 * @param visualisation_interface the frame that shows the position
	 * @param game_panel the panel the listener is added to
	 */
	public CurrentPositionOnVisualisationsMouseListener(VisualisationInterface visualisation_interface,
	                                                    GameVisualisationPanel game_panel)
	{
		super();

		visualisation_interface_ = visualisation_interface;
		game_panel_ = game_panel;
	}

	/**
	 * Reports the position under the mouse.
	 */
	@Override
	public void mouseMoved(MouseEvent mouse_event)
	{
		visualisation_interface_.updateMousePosition(game_panel_.getMousePosition(mouse_event.getX(), mouse_event.getY()));
	}

	/**
	 * Reports the position under the mouse while a button is held, so a frame can move the object
	 * it has selected along with the mouse.
	 */
	@Override
	public void mouseDragged(MouseEvent mouse_event)
	{
		mouseMoved(mouse_event);
	}
}
