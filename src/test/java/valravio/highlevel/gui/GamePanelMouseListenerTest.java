/*
 * Drives the listener with synthetic mouse events and table edits, and reads the results from the
 * world state and the action list. setUp wires an unshown panel, a registered world-state
 * visualisation, player 7 and its run and kick into a WorldStateModifier, which the listener
 * wraps. event() converts field positions into the panel's pixel coordinates, so the tests can
 * press on players by field position. Two tests instead build a real frame, either from a scan
 * file or a modifier frame, and search its component tree for the panel. The actions_ list is the
 * one held in the modifier's map, so edits show up in it directly.
 */
package valravio.highlevel.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.gui.visualisation.ActionVisualisation;
import valravio.highlevel.gui.visualisation.Visualisation;
import valravio.highlevel.gui.visualisation.WorldStateVisualisation;
import valravio.system.highlevel.gui.strategyscans.DribbleAction;
import valravio.system.highlevel.gui.strategyscans.KickAction;
import valravio.system.highlevel.gui.strategyscans.RunAction;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Selecting, dragging and editing players and their actions on a game panel through a
 * WorldStateModifier, as the strategy-scan editor does.
 */
public class GamePanelMouseListenerTest {

	/** Own players 7 and 9; player 7 has a run action. */
	private static final String SCAN =
		"<strategy-scan><sketch><worldmodel><enemyplayers/><ownplayers>"
		+ "<player><id>7</id><x>-10.0</x><y>5.0</y><RelativeHeadFacingDirection>0.0</RelativeHeadFacingDirection>"
		+ "<BodyFacingDirection>0.0</BodyFacingDirection>"
		+ "<actions><action><start><x>-10.0</x><y>5.0</y></start><end><x>0.0</x><y>5.0</y></end>"
		+ "<type>run</type></action></actions></player>"
		+ "<player><id>9</id><x>20.0</x><y>0.0</y><RelativeHeadFacingDirection>0.0</RelativeHeadFacingDirection>"
		+ "<BodyFacingDirection>0.0</BodyFacingDirection></player>"
		+ "</ownplayers></worldmodel></sketch></strategy-scan>";

	/**
	 * Holds the scan file of the frame test; the folder is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private GameVisualisationPanel panel_;
	private WorldState world_state_;
	private WorldStateModifier modifier_;
	private GamePanelMouseListener listener_;
	private Player seven_;
	/**
	 * Also stored in the modifier's action map; tests read their edits from this list. Index 0 is
	 * the run and index 1 the kick.
	 */
	private ArrayList<ScannedAction> actions_;

	/**
	 * Player 7 at (-10, 5) with a run and a kick, put together the way the editor frames do.
	 */
	@Before
	public void setUp() {
		// The panel is never shown, so its size is set by hand. event() converts positions through
		// this panel's paint transform.
		panel_ = new GameVisualisationPanel();
		panel_.setSize(868, 572);
		WorldStateVisualisation world_state_visualisation = new WorldStateVisualisation(panel_, new ServerParameters());
		// Registers with panel_, so that setWorldStateOnRegisteredVisualisations below reaches
		// this visualisation.
		world_state_visualisation.register();

		seven_ = new Player(new SafeVector2D(-10.0, 5.0), new SafeVector2D(0.0, 0.0));
		seven_.setAbstraction(7);
		world_state_ = new WorldState();
		// Writes seven_'s data into the world state's slot 7. seven_ itself remains the key of the
		// action map.
		seven_.writeInto(world_state_.getPlayer(7));
		actions_ = new ArrayList<ScannedAction>();
		// The run goes from (-10, 5) to (0, 5) and the kick from (-10, 5) to (20, -5). Both start
		// at player 7's position.
		actions_.add(new RunAction(-10.0, 5.0, 0.0, 5.0));
		actions_.add(new KickAction(-10.0, 5.0, 20.0, -5.0));
		HashMap<Player, ArrayList<ScannedAction>> action_map = new HashMap<Player, ArrayList<ScannedAction>>();
		action_map.put(seven_, actions_);

		// The world state reaches the panel's visualisations before the modifier is built on the
		// same objects.
		panel_.setWorldStateOnRegisteredVisualisations(world_state_, false);
		modifier_ = new WorldStateModifier(world_state_, panel_, action_map);
		modifier_.setWorldStateVisualisation(world_state_visualisation);
		listener_ = new GamePanelMouseListener(modifier_);
	}

	@Test
	public void dragMovesPlayerOfStrategyScan() throws Exception {
		// The frame reads players 7 and 9, and 7's run, from this file.
		File scan = folder_.newFile("scan.xml");
		Files.write(scan.toPath(), SCAN.getBytes("UTF-8"));
		StrategyScanFrame frame = new StrategyScanFrame(scan, new ConsoleUserInfo());
		// Without a screen nothing lays the packed frame out.
		layOut(frame);
		// The frame builds its own panel and listener, so both are looked up in the frame instead
		// of being taken from setUp.
		GameVisualisationPanel panel = findPanel(frame.getContentPane());
		GamePanelMouseListener listener = null;
		// If no GamePanelMouseListener is registered, listener stays null and the press below
		// throws.
		for (MouseListener mouse_listener : panel.getMouseListeners()) {
			if (mouse_listener instanceof GamePanelMouseListener)
				listener = (GamePanelMouseListener) mouse_listener;
		}

		// Presses on player 7 at (-10, 5) and releases at (10, -5), a move of 20 m in x and -10 m
		// in y.
		listener.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, -10.0, 5.0));
		listener.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, 10.0, -5.0));
		listener.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, 10.0, -5.0));

		WorldState shown = null;
		// Reads the state shown by the frame's WorldStateVisualisation. If several are registered,
		// the last one is used.
		for (Visualisation visualisation : panel.getRegisteredVisualisations()) {
			if (visualisation instanceof WorldStateVisualisation)
				shown = visualisation.getWorldState();
		}
		// one pixel is about a tenth of a metre
		Assert.assertEquals(10.0, shown.getPlayer(7).getPosition().getX(), 0.2);
		Assert.assertEquals(-5.0, shown.getPlayer(7).getPosition().getY(), 0.2);
		// Player 9 at (20, 0) was not under the press, so its x must not change at all.
		Assert.assertEquals(20.0, shown.getPlayer(9).getPosition().getX(), 0.0);
	}

	/** The diagnosis window's editing frame draws the actions of its players (the kick in blue). */
	@Test
	@SuppressWarnings("unchecked")
	public void modifierFrameShowsTheActionsOfItsPlayers() throws Exception {
		// The frame is given setUp's world state, in which player 7 stands at (-10, 5).
		VisualisationModifierFrame frame = new VisualisationModifierFrame(world_state_, 0);
		layOut(frame);
		GameVisualisationPanel panel = findPanel(frame.getContentPane());
		// The frame's action map is private, so reflection puts player 7's run and kick into it.
		// The field name must match the frame's field.
		Field map = VisualisationModifierFrame.class.getDeclaredField("playerActionMap_");
		map.setAccessible(true);
		((HashMap<Player, ArrayList<ScannedAction>>) map.get(frame)).put(seven_, actions_);

		// Only the ActionVisualisation is drawn, into an offscreen image of the panel's laid-out
		// size.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (Visualisation visualisation : panel.getRegisteredVisualisations()) {
			if (visualisation instanceof ActionVisualisation)
				visualisation.draw(image.createGraphics());
		}
		// Any pixel that is exactly Color.BLUE passes; a blended shade of blue would not count.
		boolean blue = false;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				blue |= image.getRGB(x, y) == Color.BLUE.getRGB();
		Assert.assertTrue(blue);
	}

	@Test
	public void moveTakesActionsAlong() {
		// Drags player 7 from (-10, 5) to (0, 0).
		listener_.mousePressed(event(panel_, MouseEvent.MOUSE_PRESSED, -10.0, 5.0));
		listener_.mouseDragged(event(panel_, MouseEvent.MOUSE_DRAGGED, 0.0, 0.0));
		listener_.mouseReleased(event(panel_, MouseEvent.MOUSE_RELEASED, 0.0, 0.0));

		// Pixel rounding only places the new x near 0, so the run is checked against the actual
		// moved x.
		double moved_x = world_state_.getPlayer(7).getPosition().getX();
		Assert.assertEquals(0.0, moved_x, 0.2);
		ScannedAction run = modifier_.getSelectedPlayerActions().get(0);
		// The run keeps its 10 m length in x. For example, a moved x of 0.05 gives a start of 0.05
		// and an end of 10.05.
		Assert.assertEquals(moved_x, run.getStartX_(), 1e-9);
		Assert.assertEquals(moved_x + 10.0, run.getEndX_(), 1e-9);
	}

	@Test
	public void pressOnEmptyFieldDropsSelection() {
		// First selects player 7, then presses at (30, -20), where no player stands, and drags.
		// The drag must move nothing.
		listener_.mousePressed(event(panel_, MouseEvent.MOUSE_PRESSED, -10.0, 5.0));
		listener_.mouseReleased(event(panel_, MouseEvent.MOUSE_RELEASED, -10.0, 5.0));
		listener_.mousePressed(event(panel_, MouseEvent.MOUSE_PRESSED, 30.0, -20.0));
		listener_.mouseDragged(event(panel_, MouseEvent.MOUSE_DRAGGED, 40.0, -20.0));

		Assert.assertNull(modifier_.getSelectedPlayer());
		Assert.assertEquals(-10.0, world_state_.getPlayer(7).getPosition().getX(), 0.0);
	}

	@Test
	public void editedCellChangesTheActionTheTableShows() {
		select();
		// The table for the kick, which is index 1.
		TableModel kick_table = actionTable(actions_.get(1));

		// Column 2 is EndX. The value arrives as the String a cell editor would give, and must end
		// up as 25.5.
		kick_table.setValueAt("25.5", 0, 2);

		Assert.assertEquals(25.5, actions_.get(1).getEndX_(), 0.0);
		// The run at index 0 still ends at x 0, so only the action whose table was edited changed.
		Assert.assertEquals(0.0, actions_.get(0).getEndX_(), 0.0);
	}

	@Test
	public void editedTypeReplacesTheAction() {
		select();
		TableModel run_table = actionTable(actions_.get(0));

		// Column 4 is Type. Setting it to dribble puts a DribbleAction at index 0 that keeps the
		// run's end x of 0, and leaves the kick untouched.
		run_table.setValueAt("dribble", 0, 4);

		Assert.assertTrue(actions_.get(0) instanceof DribbleAction);
		Assert.assertEquals(0.0, actions_.get(0).getEndX_(), 0.0);
		Assert.assertTrue(actions_.get(1) instanceof KickAction);
	}

	@Test
	public void createTableAddsActionAtSelectedPlayer() {
		select();
		// A one-cell table stands in for the create dialog. Its listener comes from
		// getCreateEventListener, not from the listener itself.
		TableModel create_table = new JTable(new Object[][] { { "" } }, new String[] { "Type" }).getModel();
		create_table.addTableModelListener(listener_.getCreateEventListener());

		create_table.setValueAt("kick", 0, 0);

		// The new kick is appended as index 2 and starts at player 7's x of -10.
		Assert.assertEquals(3, actions_.size());
		Assert.assertTrue(actions_.get(2) instanceof KickAction);
		Assert.assertEquals(-10.0, actions_.get(2).getStartX_(), 0.0);
	}

	@Test
	public void createTableAddsNoActionAfterThePlayerIsDeleted() {
		select();
		// With the selected player deleted, a create edit must leave the list at its two actions.
		modifier_.deleteSelectedPlayer();
		TableModel create_table = new JTable(new Object[][] { { "" } }, new String[] { "Type" }).getModel();
		create_table.addTableModelListener(listener_.getCreateEventListener());

		create_table.setValueAt("kick", 0, 0);

		Assert.assertEquals(2, actions_.size());
	}

	@Test
	public void editedAbstractionMovesPlayerToThatSlot() {
		select();
		// Column 2 holds the abstraction, the player's slot number, and the other columns hold the
		// facing directions.
		TableModel player_table = new JTable(new Object[][] { { 0.0, 0.0, 7 } },
				new String[] { "BodyFacingDirection", "RelativeHeadFacingDirection", "Abstraction" }).getModel();
		player_table.addTableModelListener(listener_);

		// Setting it to 4 empties slot 7 and puts the player, still at x -10, into slot 4.
		player_table.setValueAt("4", 0, 2);

		Assert.assertFalse(world_state_.getPlayer(7).valid());
		Assert.assertTrue(world_state_.getPlayer(4).valid());
		Assert.assertEquals(-10.0, world_state_.getPlayer(4).getPosition().getX(), 0.0);
	}

	/** Selects player 7 with a click on it. */
	private void select() {
		// Pressing and releasing at one point, with no drag, selects player 7 without moving it.
		listener_.mousePressed(event(panel_, MouseEvent.MOUSE_PRESSED, -10.0, 5.0));
		listener_.mouseReleased(event(panel_, MouseEvent.MOUSE_RELEASED, -10.0, 5.0));
	}

	/** The table the popup menu opens for editing the given action. */
	private TableModel actionTable(ScannedAction action) {
		// A single row, in the column order the tests index: 0 StartX, 1 StartY, 2 EndX, 3 EndY, 4
		// Type.
		Object[][] data = { { action.getStartX_(), action.getStartY_(), action.getEndX_(), action.getEndY_(), action.getType() } };
		TableModel model = new JTable(data, new String[] { "StartX", "StartY", "EndX", "EndY", "Type" }).getModel();
		model.addTableModelListener(listener_);
		return model;
	}

	/** A left-button event at the paint position of the given field position. */
	private static MouseEvent event(GameVisualisationPanel panel, int id, double x, double y) {
		// The paint coordinate is rounded to whole pixels, which is why the position asserts need
		// tolerances.
		Point2D.Double paint = panel.transformToPaintCoordinate(new SafeVector2D(x, y));
		// Uses one click, no popup trigger and the left button.
		return new MouseEvent(panel, id, 0L, 0, (int) Math.round(paint.x), (int) Math.round(paint.y), 1, false,
				MouseEvent.BUTTON1);
	}

	private static void layOut(Container container) {
		// The container is laid out before its children, so each child has its size when its own
		// children are placed.
		container.doLayout();
		for (Component component : container.getComponents()) {
			if (component instanceof Container)
				layOut((Container) component);
		}
	}

	/**
	 * Searches depth first and returns the first GameVisualisationPanel found, or null if there is
	 * none.
	 */
	private static GameVisualisationPanel findPanel(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof GameVisualisationPanel)
				return (GameVisualisationPanel) component;
			if (component instanceof Container) {
				GameVisualisationPanel panel = findPanel((Container) component);
				if (panel != null)
					return panel;
			}
		}
		return null;
	}
}
