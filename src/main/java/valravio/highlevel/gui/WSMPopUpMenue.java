/*
 * Builds the right-click popup menus for the world state editor and the small table windows their
 * items open. Each menu item wraps one of the inner AbstractAction classes, whose actionPerformed
 * either calls the WorldStateModifier directly (insert a player, add the ball, delete a player or
 * an action) or builds a one-row JTable from the current selection and shows it in its own frame.
 * Edits in that frame's table model are reported to a TableModelListener. The modifier supplies
 * the selected player and its actions, and the mouse listener supplies the last click position and
 * also receives the item events. A menu's items are fixed from the selection as it is when the
 * menu is built.
 */
package valravio.highlevel.gui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

import valravio.system.highlevel.gui.strategyscans.DribbleAction;
import valravio.system.highlevel.gui.strategyscans.KickAction;
import valravio.system.highlevel.gui.strategyscans.PlanAction;
import valravio.system.highlevel.gui.strategyscans.RunAction;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;

public class WSMPopUpMenue {

	/**
	 * Held for the object's lifetime. It gives the click position used to place new players, the
	 * ball and popup frames, and it also serves as the TableModelListener for edit tables.
	 */
	GamePanelMouseListener listener_ = null;
	WorldStateModifier     modifier_ = null;

	public WSMPopUpMenue(GamePanelMouseListener listener,
			WorldStateModifier modifier) {
		modifier_ = modifier;
		listener_ = listener;
	}

	/**
	 * Builds the menu for a clicked player: with a non-null action list it holds create, edit and
	 * delete-player entries, one edit entry per action and a DeleteAction submenu with the
	 * matching delete entries; with null, only create and edit.
	 */
	public JPopupMenu createActionPopupMenu() {
		JPopupMenu popup = new JPopupMenu();

		// get Actions for selected player, if present
		ArrayList<ScannedAction> list = modifier_.getSelectedPlayerActions();

		// A non-null but empty list still adds the DeleteAction submenu, which then has no
		// entries.
		if (list != null) {
			// create Menuitems for all actions
			JMenuItem item       = new JMenuItem(new ActionCreate());
			JMenuItem playerEdit = new JMenuItem(new ActionEditPlayer());
			JMenuItem playerDelete = new JMenuItem(new ActionDeletePlayer());

			item.addActionListener(listener_);
			playerDelete.addActionListener(listener_);
			popup.add(item);
			popup.add(playerEdit);
			popup.add(playerDelete);
			JMenu deleteMenue = new JMenu("DeleteAction");

			// Declared outside the loop, so an action of none of the four checked types reuses the
			// pair chosen in the previous iteration.
			AbstractAction absAction = null;
			AbstractAction delAction = null;
			// create Menu out of Array List of actions
			for (ScannedAction action : list) {
				if (action instanceof RunAction) {
					absAction = new ActionRun();
					delAction = new ActionDeleteRun();
				} else if (action instanceof DribbleAction) {
					absAction = new ActionDribble();
					delAction = new ActionDeleteDribble();
				} else if (action instanceof KickAction) {
					absAction = new ActionKick();
					delAction = new ActionDeleteKick();
				}  else if (action instanceof PlanAction) {
					absAction = new ActionPlan();
					delAction = new ActionDeletePlan();
				}
				// TODO Add other actions here
				JMenuItem menuItem = new JMenuItem(absAction);
				menuItem.addActionListener(listener_);
				JMenuItem deleteItem = new JMenuItem(delAction);
				deleteItem.addActionListener(listener_);
				popup.add(menuItem);
				deleteMenue.add(deleteItem);

			}
			popup.add(deleteMenue);
		} else {
			JMenuItem menuItem = new JMenuItem(new ActionCreate());
			JMenuItem playerEdit = new JMenuItem(new ActionEditPlayer());
			menuItem.addActionListener(listener_);
			popup.add(menuItem);
			popup.add(playerEdit);
		}
		return popup;
	}

	/**
	 * Menu for a click on empty field. Its actions read the last clicked coordinates from the
	 * mouse listener when they run.
	 */
	public JPopupMenu createNewPlayerPopUpMenue() {
		JPopupMenu menue = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(new ActionCreatePlayer());
		JMenuItem secondMenuItem = new JMenuItem(new ActionAddBall());
		menuItem.addActionListener(listener_);
		menue.add(menuItem);
		menue.add(secondMenuItem);
		return menue;

	}

	/**
	 * With an action, returns one row of its start and end coordinates and its type. With null, it
	 * returns a single empty Type cell, which is what ActionCreate shows so that a new action type
	 * can be entered.
	 */
	private JTable createActionEditTable(ScannedAction action) {

		if (action != null) {
			String[] columnNames = { "StartX", "StartY", "EndX", "EndY", "Type" };

			Object[][] data = {
					{action.getStartX_(), action.getStartY_(), action.getEndX_(),
							action.getEndY_(), action.getType()
					}
			};
			return new JTable(data, columnNames);
		} else {
			String[] columnNames = { "Type" };

			Object[][] data = {
					{""
					}
			};
			return new JTable(data, columnNames);
		}
	}

	/**
	 * Reads getSelectedPlayer three times, so a player must be selected when this runs.
	 */
	private JTable createPlayerEditTable() {
		String[] columnNames = { "BodyFacingDirection",
				"RelativeHeadFacingDirection", "Abstraction"
		};

		Object[][] data = {
				{modifier_.getSelectedPlayer().getBodyFacingDirection(),
						modifier_.getSelectedPlayer().getRelativeHeadFacingDirection(),
						modifier_.getSelectedPlayer().getAbstraction()
				}
		};

		return new JTable(data, columnNames);
	}

	/**
	 * The listener is attached to the table's model, so each cell edit in the popup fires a
	 * TableModelEvent to it. The frame is placed at the last click position.
	 */
	private void showTableAsPopUp(JTable table, TableModelListener tableListener) {
		JScrollPane scrollPane = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		table.getModel().addTableModelListener(tableListener);
		scrollPane.setVisible(true);
		JFrame frame = new JFrame();
		frame.add(scrollPane);
		frame.setLocation(listener_.getLastClickedX(), listener_.getLastClickedY());
		frame.setVisible(true);
		frame.pack();

	}



	private class ActionCreate extends AbstractAction {

		private static final long serialVersionUID = 3164087268297547260L;

		public ActionCreate(){
			super("Create Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("DEBUG>> NEUE ACTION ANLEGEN EVENT");

			JTable table = createActionEditTable(null);
			// New actions are reported to the listener's create-event listener rather than to
			// listener_ itself, which handles edits of existing entries.
			showTableAsPopUp(table, listener_.getCreateEventListener());

		}
	}

	private class ActionRun extends AbstractAction {

		private static final long serialVersionUID = -8944410026587189002L;

		public ActionRun() {
			super("Run Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> RUN ACTION EDITIEREN EVENT");
			ArrayList<ScannedAction> list = modifier_.getSelectedPlayerActions();
			// Opens one edit window per RunAction of the selected player, so a player with two run
			// actions gets two frames.
			for (ScannedAction action : list) {
				if (action instanceof RunAction) {
					JTable table = createActionEditTable(action);
					showTableAsPopUp(table, listener_);
				}
			}
		}

	}

	private class ActionPlan extends AbstractAction {

		private static final long serialVersionUID = 8622012054465131648L;


		public ActionPlan() {
			super("Plan Action");
		}

		/**
		 * Only logs; no table is opened for plan actions.
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> Plan ACTION EVENT");

		}
	}

	private class ActionDeletePlan extends AbstractAction {

		private static final long serialVersionUID = -5619984431656833542L;


		public ActionDeletePlan() {
			super("Delete Plan Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> Delete Plan ACTION EVENT");
			// Plan deletion passes "all", unlike the other delete actions, which pass their own
			// type name.
			modifier_.deleteActionFromSelectedPlayer("all");

		}
	}

	private class ActionDribble extends AbstractAction {

		private static final long serialVersionUID = 3141741068887050103L;


		public ActionDribble() {
			super("Dribble Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> DRIBBLE ACTION EDITIEREN EVENT");
			ArrayList<ScannedAction> list = modifier_.getSelectedPlayerActions();
			// Same pattern as ActionRun, restricted to DribbleAction entries.
			for (ScannedAction action : list) {
				if (action instanceof DribbleAction) {
					JTable table = createActionEditTable(action);
					showTableAsPopUp(table, listener_);
				}
			}
		}
	}

	private class ActionKick extends AbstractAction {

		private static final long serialVersionUID = -2920168440395894330L;

		public ActionKick(){
			super("Kick Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> KICK ACTION EDITIEREN EVENT");
			ArrayList<ScannedAction> list = modifier_.getSelectedPlayerActions();
			// Same pattern as ActionRun, restricted to KickAction entries.
			for (ScannedAction action : list) {
				if (action instanceof KickAction) {
					JTable table = createActionEditTable(action);
					showTableAsPopUp(table, listener_);
				}
			}
		}
	}

	private class ActionCreatePlayer extends AbstractAction {

		private static final long serialVersionUID = -4427807744147254014L;

		public ActionCreatePlayer(){
			super("Create Player");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("DEBUG>> CREATE PLAYER ACTION EVENT");
			// The new player is placed at the position where the popup was opened, taken from the
			// mouse listener.
			modifier_.insertNewPlayer(listener_.getLastClickedX(),
					listener_.getLastClickedY());

		}
	}

	private class ActionAddBall extends AbstractAction {

		private static final long serialVersionUID = -4427807744147254014L;

		public ActionAddBall(){
			super("Add Ball here");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("DEBUG>> ADD BALL EVENT");
			// The ball is placed at the last clicked position, as with new players.
			modifier_.addBallAtPosition(listener_.getLastClickedX(),
					listener_.getLastClickedY());

		}
	}

	private class ActionEditPlayer extends AbstractAction {

		private static final long serialVersionUID = 7184099086962437496L;

		public ActionEditPlayer(){
			super("Edit Player");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			System.out.println("DEBUG>> EDIT PLAYER ACTION EVENT");
			JTable table = createPlayerEditTable();
			// Changes to body facing, head facing or abstraction in this table are reported to
			// listener_.
			showTableAsPopUp(table, listener_);

		}
	}

	private class ActionDeletePlayer extends AbstractAction {

		private static final long serialVersionUID = -3462865707178854440L;

		public ActionDeletePlayer() {
			super("Delete Selected Player");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Acts on whatever player the modifier has selected at the moment the item is chosen.
			modifier_.deleteSelectedPlayer();

		}
	}

	private class ActionDeleteKick extends AbstractAction {

		private static final long serialVersionUID = -8605265835827543363L;


		public ActionDeleteKick() {
			super("Delete Kick Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> Delete ACTION EVENT");
			// The type string tells the modifier which kind of action to remove from the selected
			// player.
			modifier_.deleteActionFromSelectedPlayer("kick");

		}
	}

	private class ActionDeleteDribble extends AbstractAction {

		private static final long serialVersionUID = -7565372595358766760L;


		public ActionDeleteDribble() {
			super("Delete Dribble Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			System.out.println("DEBUG>> Delete ACTION EVENT");
			modifier_.deleteActionFromSelectedPlayer("dribble");

		}
	}

	private class ActionDeleteRun extends AbstractAction {

		private static final long serialVersionUID = 7242619770153073044L;


		public ActionDeleteRun() {
			super("Delete Run Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {

			modifier_.deleteActionFromSelectedPlayer("run");

		}
	}
}
