/*
 * Swing action labelled "Restore Last Saved State" and bound to Ctrl+R. Each trigger publishes a
 * RestoreLastSavedStateEvent through the shared DiagnosisEventHandler.
 */
package valravio.highlevel.gui.diagnosis.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.RestoreLastSavedStateEvent;

public class RestoreLastSavedStateAction extends AbstractAction {

	private static final long serialVersionUID = 8919673021614596138L;

	public RestoreLastSavedStateAction() {
		super("Restore Last Saved State");
		// KeyEvent.CTRL_MASK is inherited from InputEvent, so this is the same Ctrl modifier the
		// other actions use.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DiagnosisEventHandler.getInstance().publish(new RestoreLastSavedStateEvent());
	}

}
