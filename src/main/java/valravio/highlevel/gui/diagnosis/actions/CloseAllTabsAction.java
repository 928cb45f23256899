/*
 * Swing action labelled "Close All Tabs" and bound to Ctrl+Shift+W. Each trigger publishes a
 * CloseAllTabsEvent through the shared DiagnosisEventHandler.
 */
package valravio.highlevel.gui.diagnosis.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.CloseAllTabsEvent;

public class CloseAllTabsAction extends AbstractAction {

	private static final long serialVersionUID = 8919673021614596138L;

	public CloseAllTabsAction() {
		super("Close All Tabs");
		// Shares the W key and Ctrl with CloseTabAction; the added Shift makes it a distinct
		// keystroke.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		DiagnosisEventHandler.getInstance().publish(new CloseAllTabsEvent());
	}

}
