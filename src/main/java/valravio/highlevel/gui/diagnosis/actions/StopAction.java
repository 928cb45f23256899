/*
 * Swing action labelled "Stop" and bound to Alt+S. Each trigger publishes a play-mode change
 * carrying STOP through the shared DiagnosisEventHandler.
 */
package valravio.highlevel.gui.diagnosis.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.MonitorPlayModeChangedEvent;

public class StopAction extends AbstractAction {

	private static final long serialVersionUID = -2783675021162251490L;

	public StopAction() {
		super("Stop");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		// Mirrors PlayAction: the event type is the same, and only the STOP value tells listeners
		// to halt playback.
		DiagnosisEventHandler.getInstance()
			.publish(new MonitorPlayModeChangedEvent(
					MonitorPlayModeChangedEvent.PlayModeUpdate.STOP));
	}

}
