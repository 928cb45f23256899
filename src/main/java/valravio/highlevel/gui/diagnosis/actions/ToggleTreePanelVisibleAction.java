/*
 * Swing action labelled "Toggle Sidebar" and bound to F11. Each trigger publishes a tree-panel
 * state event through the shared DiagnosisEventHandler.
 */
package valravio.highlevel.gui.diagnosis.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.TreePanelStateChangedEvent;

public class ToggleTreePanelVisibleAction extends AbstractAction {

	private static final long serialVersionUID = -8806759076836443440L;

	public ToggleTreePanelVisibleAction() {
		super("Toggle Sidebar");
		// A modifier value of 0 means plain F11 with no Ctrl, Alt or Shift.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		// The action keeps no visibility state; it only asks for a toggle, so the current state
		// lives with whoever handles the event.
		DiagnosisEventHandler
				.getInstance()
				.publish(new TreePanelStateChangedEvent(
						TreePanelStateChangedEvent.StateUpdate.TOGGLE_VISIBLE));
	}

}
