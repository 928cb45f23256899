package valravio.highlevel.gui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.gui.navigation.VisualisationInterface;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.worldmodel.MovingObject;
import valravio.toolkit.math.SafeVector2D;

/**
 * When this mouse listener is added to a GameVisualisationPanel, one can interactively move
 * the objects in a WorldState. For this to work, the WorldStateVisualisation has to contain
 * a WorldState. The visualisationInterface is needed to redraw the panels, when objects get moved.
 */
public class MoveObjectsOnVisualisationMouseListener implements MouseListener, MouseMotionListener
{
	/**
	 * Maximum distance between the pressed point and an object's position for the press to select
	 * that object. The mouse point is first converted by getMousePosition, so it is compared in
	 * world-state units.
	 */
	private static final double SELECT_DISTANCE = 1.0d;

	/** Needed to draw the WorldState. */
	private WorldStateVisualisation world_state_visualisation_;

	private VisualisationInterface visualisation_interface_;

	private GameVisualisationPanel game_panel_;

	public MoveObjectsOnVisualisationMouseListener(WorldStateVisualisation world_state_visualisation,
	                                               VisualisationInterface visualisation_interface,
	                                               GameVisualisationPanel game_panel)
	{
		super();

		world_state_visualisation_ = world_state_visualisation;
		visualisation_interface_ = visualisation_interface;
		game_panel_ = game_panel;
	}

	@Override
	public void mouseClicked(MouseEvent mouse_event)
	{

	}

	@Override
	public void mouseEntered(MouseEvent mouse_event)
	{
	}

	@Override
	public void mouseExited(MouseEvent mouse_event)
	{
	}

	/**
	 * Get the moving objects (ball and all players) and find out if the user tries
	 * to move one (the user has clicked at a MovingObject in the scene). If this
	 * is the case, mark it in the WorldStateVisualisation as the selected object.
	 */
	@Override
	public void mousePressed(MouseEvent mouse_event)
	{
		// Only button 1, the left button, selects. Presses of any other button leave the selection
		// and cursor unchanged and trigger no redraw.
		if(mouse_event.getButton() != 1)
		{
			return;
		}

		SafeVector2D mouse_position = game_panel_.getMousePosition(mouse_event.getX(), mouse_event.getY());

		List<MovingObject> moving_objects = new ArrayList<MovingObject>();
		world_state_visualisation_.getWorldState().getAllMovingObjects(moving_objects);

		// The loop does not stop at the first hit. If several valid objects lie within
		// SELECT_DISTANCE, the last one in list order stays selected.
		for(MovingObject moving_object : moving_objects)
		{
			if(moving_object.valid() && moving_object.getPosition().distance(mouse_position) < SELECT_DISTANCE)
			{
				world_state_visualisation_.selectAbstraction(moving_object.getAbstraction());
				game_panel_.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}

		// The redraw happens even when the press hit no object.
		visualisation_interface_.updateVisualisations();
	}

	/**
	 * When the left mouse button is released, the selected object gets unselected.
	 */
	@Override
	public void mouseReleased(MouseEvent mouse_event)
	{
		if(mouse_event.getButton() != 1)
		{
			return;
		}

		// The cursor is reset only if something was selected, so a release after a miss leaves the
		// cursor as it was.
		if(world_state_visualisation_.hasSelectedAbstraction())
		{
			world_state_visualisation_.unselectAbstraction();
			game_panel_.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		visualisation_interface_.updateVisualisations();
	}

	/**
	 * Finds out, which object is moved by the user. Updates the position of
	 * this object in the associated WorldState and redraws the scene.
	 */
	@Override
	public void mouseDragged(MouseEvent mouse_event)
	{
		SafeVector2D mouse_position = game_panel_.getMousePosition(mouse_event.getX(), mouse_event.getY());

		// Dragging without a selection only redraws. With a selection, the object jumps to the
		// mouse point rather than moving by the drag offset, so its position ends up exactly under
		// the cursor.
		if(world_state_visualisation_.hasSelectedAbstraction())
		{
			MovingObject moving_object = world_state_visualisation_.getWorldState().
				getMovingObject(world_state_visualisation_.getSelectedAbstraction());
			// The new position is written straight into the world state held by the visualisation.
			// No copy is made.
			moving_object.setPosition(mouse_position);
		}

		System.out.println("move " + world_state_visualisation_.getWorldState().hashCode());
		visualisation_interface_.updateVisualisations();
	}

	@Override
	public void mouseMoved(MouseEvent mouse_event)
	{
	}
}
