/*
 * Builds a "Jump" menu whose two items forward to the JumpInterface given at construction, calling
 * jumpToNextGoal or jumpToPrevGoal on it. registerToMenuBar drives the build, createJumpMenu fixes
 * the list of actions and createMenu turns each action into a menu item. Each action reads
 * jump_interface_ only when it fires, so the class keeps no goal state of its own.
 */
package valravio.highlevel.gui.navigation;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class JumpMenu {

	// - Member -------------------------------------------------------------------------

	private JumpInterface jump_interface_;

	// - Constructors -------------------------------------------------------------------
	
	public JumpMenu(JumpInterface jump_interface) {
		// Shared by both actions and read each time one fires, so it must be non-null before any
		// item is chosen.
		this.jump_interface_ = jump_interface;
	}

	// - Public method implementations --------------------------------------------------
	
	public void registerToMenuBar(JMenuBar menu_bar) {
		menu_bar.add(createJumpMenu(menu_bar));
	}

	// - Menufactory methods ------------------------------------------------------------
	
	protected JMenu createJumpMenu(JMenuBar menu_bar) {
		// The order of this list is the top-to-bottom order of the menu items: next, then
		// previous.
		List<AbstractAction> actions = new Vector<AbstractAction>();
		actions.add(new JumpToNextGoalAction());
		actions.add(new JumpToPrevGoalAction());
		return createMenu("Jump", menu_bar, actions);
	}

	protected JMenu createMenu(String menu_title, JMenuBar menu_bar,
			List<AbstractAction> actions) {
		JMenu menu = new JMenu(menu_title);
		for (AbstractAction action : actions) {
			// A JMenuItem built from an action takes its label and the ACCELERATOR_KEY set in the
			// action's constructor, so Ctrl+Right and Ctrl+Left work without opening the menu.
			menu.add(new JMenuItem(action));
			menu.addActionListener(action);
		}
		return menu;
	}

	// - Actions ------------------------------------------------------------------------

	private class JumpToNextGoalAction extends AbstractAction {
		private static final long serialVersionUID = -3679647127070296895L;
		
		public JumpToNextGoalAction() {
			super("Jump To Next Goal");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_RIGHT, ActionEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			jump_interface_.jumpToNextGoal();
		}
	}

	private class JumpToPrevGoalAction extends AbstractAction {
		private static final long serialVersionUID = -3679647127070296895L;
		
		public JumpToPrevGoalAction() {
			super("Jump To Previous Goal");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_LEFT, ActionEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			jump_interface_.jumpToPrevGoal();
		}
	}
}
