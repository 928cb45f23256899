/*
 * Builds a "Zoom" menu of three items that forward to the ZoomInterface given at construction,
 * calling zoomIn, zoomOut or zoomReset on it. registerToMenuBar builds the menu and appends it to
 * the bar, createZoomMenu fixes the item order and createMenu turns each action into an item. Each
 * action reads zoom_interface_ only when it fires, so this class keeps no zoom state itself.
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

public class ZoomMenu {

	// - Member -------------------------------------------------------------------------

	private ZoomInterface zoom_interface_;

	// - Constructors -------------------------------------------------------------------
	
	public ZoomMenu(ZoomInterface zoom_interface) {
		// Shared by all three actions and read each time one fires, so it must be non-null before
		// any item is chosen.
		this.zoom_interface_ = zoom_interface;
	}

	// - Public method implementations --------------------------------------------------
	
	public void registerToMenuBar(JMenuBar menu_bar) {
		menu_bar.add(createZoomMenu(menu_bar));
	}

	// - Menufactory methods ------------------------------------------------------------
	
	protected JMenu createZoomMenu(JMenuBar menu_bar) {
		// The order of this list is the menu order: in, out, reset.
		List<AbstractAction> actions = new Vector<AbstractAction>();
		actions.add(new ZoomInAction());
		actions.add(new ZoomOutAction());
		actions.add(new ZoomResetAction());
		return createMenu("Zoom", actions);
	}

	protected JMenu createMenu(String menu_title, List<AbstractAction> actions) {
		JMenu menu = new JMenu(menu_title);
		for (AbstractAction action : actions) {
			// The item takes its name and ACCELERATOR_KEY from the action, so Ctrl+Plus,
			// Ctrl+Minus and Ctrl+0 work while the menu is closed.
			menu.add(new JMenuItem(action));
			menu.addActionListener(action);
		}
		return menu;
	}

	// - Actions ------------------------------------------------------------------------

	private class ZoomInAction extends AbstractAction {
		private static final long serialVersionUID = -3679647127070296895L;

		public ZoomInAction() {
			super("Zoom In");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_PLUS, ActionEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			zoom_interface_.zoomIn();
		}
	}
	
	private class ZoomOutAction extends AbstractAction {
		private static final long serialVersionUID = 4663854050322920241L;

		public ZoomOutAction() {
			super("Zoom Out");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_MINUS, ActionEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			zoom_interface_.zoomOut();
		}
	}
	
	private class ZoomResetAction extends AbstractAction {
		private static final long serialVersionUID = 9131080421191990968L;

		public ZoomResetAction() {
			super("Reset");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_0, ActionEvent.CTRL_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			zoom_interface_.zoomReset();
		}
	}

}
