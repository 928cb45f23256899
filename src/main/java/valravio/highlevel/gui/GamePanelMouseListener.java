package valravio.highlevel.gui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import valravio.system.highlevel.gui.strategyscans.DribbleAction;
import valravio.system.highlevel.gui.strategyscans.KickAction;
import valravio.system.highlevel.gui.strategyscans.PlanAction;
import valravio.system.highlevel.gui.strategyscans.RunAction;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

/**
 * Edits a world state on a GameVisualisationPanel through a WorldStateModifier: a press selects
 * the player under the mouse (or clears the selection on empty field), dragging moves the
 * selected player, and the popup trigger opens the WSMPopUpMenue menus. It also listens to those
 * menus' items, which it repaints after, and to the tables they open, whose edits it writes back
 * into the selected player and its actions.
 */
public class GamePanelMouseListener extends MouseAdapter implements ActionListener, TableModelListener {

	/** Column names of the action table, in the order of its cells. */
	private static final String[] ACTION_COLUMNS = { "StartX", "StartY", "EndX", "EndY", "Type" };

	/** Index of the Type column of the action table. */
	private static final int TYPE_COLUMN = 4;

	private WorldStateModifier modifier_;

	/** Panel coordinates of the last press. */
	private int last_clicked_x_ = 0;
	private int last_clicked_y_ = 0;

	/** Listens to the one-column "Type" table that creates a new action. */
	private TableModelListener create_event_listener_ = new CreateActionListener();

	/**
	 * @param modifier changes the world state and the actions of its players
	 */
	public GamePanelMouseListener(WorldStateModifier modifier) {
		modifier_ = modifier;
	}

	/**
	 * @return the x panel coordinate of the last press
	 */
	public int getLastClickedX() {
		return last_clicked_x_;
	}

	/**
	 * @return the y panel coordinate of the last press
	 */
	public int getLastClickedY() {
		return last_clicked_y_;
	}

	/**
	 * @return the listener for the table that creates an action of the selected player
	 */
	public TableModelListener getCreateEventListener() {
		return create_event_listener_;
	}

	/**
	 * Selects the player under the mouse, or clears the selection when no player is there.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		last_clicked_x_ = e.getX();
		last_clicked_y_ = e.getY();

		// findObjectToCoordinates also refreshes the hit boxes that isInRectangle tests.
		modifier_.findObjectToCoordinates(last_clicked_x_, last_clicked_y_);
		boolean on_player = modifier_.isInRectangle(last_clicked_x_, last_clicked_y_);
		if (on_player) {
			modifier_.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			// Clears the selection, so a drag started on empty field moves nothing.
			modifier_.unselectPlayer();
		}

		if (e.isPopupTrigger()) {
			showPopup(e, on_player);
		}
	}

	/**
	 * Moves the selected player to the mouse; does nothing without a selected player.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		modifier_.movePlayer(e.getX(), e.getY());
		modifier_.rePaint();
	}

	/**
	 * Ends a move: the actions of the moved player follow it, and every player of the map is
	 * written into the world state.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Runs on every release, including a plain click without a drag.
		modifier_.updatePlayerActionMap();
		modifier_.syncWoldStateWithMap();
		modifier_.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		modifier_.rePaint();

		// Some platforms trigger popups on release rather than on press.
		if (e.isPopupTrigger()) {
			// Uses the release position, which after a drag differs from the press.
			showPopup(e, modifier_.isInRectangle(e.getX(), e.getY()));
		}
	}

	/**
	 * Shows the action menu over a player, otherwise the menu for adding a player or the ball.
	 */
	private void showPopup(MouseEvent e, boolean on_player) {
		// A new menu object is built for every popup.
		WSMPopUpMenue menues = new WSMPopUpMenue(this, modifier_);
		JPopupMenu popup = on_player ? menues.createActionPopupMenu() : menues.createNewPlayerPopUpMenue();
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * A menu item changed the world state or the actions: show them anew. Item listeners run in
	 * any order, but the repaint is drawn only after all of them.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		modifier_.rePaint();
	}

	/**
	 * Writes an edited cell back: the action table (StartX, StartY, EndX, EndY, Type) into the
	 * selected player's action it shows, the player table (BodyFacingDirection,
	 * RelativeHeadFacingDirection, Abstraction) into the selected player.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		TableModel model = (TableModel) e.getSource();
		int row = e.getFirstRow();
		// A negative first row marks a header or structure change, which carries no cell edit.
		if (modifier_.getSelectedPlayer() == null || row < 0) {
			return;
		}
		// A table with a "StartX" column is the action table. Any other is taken as the player
		// table.
		if (findColumn(model, ACTION_COLUMNS[0]) >= 0) {
			updateAction(model, row, e.getColumn());
		} else {
			updatePlayer(model, row);
		}
		modifier_.rePaint();
	}

	/**
	 * Writes an edited action table row into the selected player's action it was made from. The
	 * table does not name its action, so the action is the one that equals the row in every cell
	 * but the edited one: earlier edits of the same table were already written back.
	 */
	private void updateAction(TableModel model, int row, int column) {
		// Holds the four coordinates only; the type is read separately as text.
		double[] cells = new double[TYPE_COLUMN];
		for (int i = 0; i < TYPE_COLUMN; i++) {
			cells[i] = toDouble(model.getValueAt(row, findColumn(model, ACTION_COLUMNS[i])));
		}
		String type = String.valueOf(model.getValueAt(row, findColumn(model, ACTION_COLUMNS[TYPE_COLUMN])));

		ArrayList<ScannedAction> actions = modifier_.getSelectedPlayerActions();
		// Only the first matching action is changed. Two equal actions are indistinguishable, so
		// either may be the one updated.
		for (int a = 0; a < actions.size(); a++) {
			ScannedAction action = actions.get(a);
			double[] values = { action.getStartX_(), action.getStartY_(), action.getEndX_(), action.getEndY_() };
			// When the Type cell was edited, the old type cannot match, so it is not compared.
			// Otherwise the type must match, and the edited coordinate is skipped. For example,
			// action (1,2,3,4,"run") with EndX edited to 5 still matches row (1,2,5,4,"run").
			boolean same = column == TYPE_COLUMN || action.getType().equals(type);
			for (int i = 0; i < TYPE_COLUMN; i++) {
				// Exact comparison holds, because a double's string form parses back to the same
				// value.
				same = same && (i == column || values[i] == cells[i]);
			}
			if (same) {
				if (column == TYPE_COLUMN) {
					// The type is the class, so a new type replaces the action.
					actions.set(a, createAction(cells[0], cells[1], cells[2], cells[3], type));
				} else {
					action.setStartX_(cells[0]);
					action.setStartY_(cells[1]);
					action.setEndX_(cells[2]);
					action.setEndY_(cells[3]);
				}
				return;
			}
		}
	}

	/**
	 * Writes an edited player table row into the selected player and the world state.
	 */
	private void updatePlayer(TableModel model, int row) {
		Player player = modifier_.getSelectedPlayer();
		player.setBodyFacingDirection(toDouble(model.getValueAt(row, findColumn(model, "BodyFacingDirection"))));
		player.setRelativeHeadFacingDirection(toDouble(model.getValueAt(row, findColumn(model, "RelativeHeadFacingDirection"))));

		// The cast truncates toward zero, so "3.7" becomes 3.
		int abstraction = (int) toDouble(model.getValueAt(row, findColumn(model, "Abstraction")));
		// Only player abstractions change the slot: 0 is the ball, and the world state ends the
		// process on values outside -11..11.
		if (abstraction != player.getAbstraction() && player.getAbstraction() != 0
				&& abstraction != 0 && abstraction >= -11 && abstraction <= 11) {
			// Writing the player invalid frees its old slot; setting its position makes it valid
			// again before it is written into the new one.
			SafeVector2D position = new SafeVector2D(player.getPosition());
			player.setInvalid();
			modifier_.syncWoldStateWithMap();
			player.setAbstraction(abstraction);
			player.setPosition(position);
		}
		// Writes the player into its current slot, including the facing directions set above.
		modifier_.syncWoldStateWithMap();
	}

	/**
	 * @return the index of the column of the given name, or -1 if the table has none
	 */
	private static int findColumn(TableModel model, String name) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnName(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Table cells hold the numbers they were filled with, or the text an edit left in them.
	 */
	private static double toDouble(Object cell) {
		// Surrounding spaces are allowed. Text that is not a number throws NumberFormatException
		// out of the listener.
		return Double.parseDouble(String.valueOf(cell).trim());
	}

	/**
	 * Creates the action of the given type: "run", "kick" and "dribble" as in the strategy-scan
	 * files, any other type as a plan action of that name.
	 */
	private static ScannedAction createAction(double start_x, double start_y, double end_x, double end_y, String type) {
		// Types are compared case-sensitively, so "Run" becomes a plan action named "Run".
		if (type.equals("run")) {
			return new RunAction(start_x, start_y, end_x, end_y);
		} else if (type.equals("kick")) {
			return new KickAction(start_x, start_y, end_x, end_y);
		} else if (type.equals("dribble")) {
			return new DribbleAction(start_x, start_y, end_x, end_y);
		}
		return new PlanAction(start_x, start_y, end_x, end_y, type);
	}

	/**
	 * Adds an action of the entered type to the selected player. It starts and ends at the
	 * player's position; its end is then set through the action's own table.
	 */
	private class CreateActionListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			TableModel model = (TableModel) e.getSource();
			Player player = modifier_.getSelectedPlayer();
			// The type is read from the first column of the edited row. A blank entry adds
			// nothing.
			String type = String.valueOf(model.getValueAt(e.getFirstRow(), 0)).trim();
			if (player == null || type.isEmpty()) {
				return;
			}
			double x = player.getPosition().getX();
			double y = player.getPosition().getY();
			modifier_.addActionToSelectedPlayer(createAction(x, y, x, y, type));
			modifier_.rePaint();
		}
	}
}
