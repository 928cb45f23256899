/*
 * Swing action labelled "Tile Frames" and bound to Alt+T. Each trigger publishes a
 * TileFramesInCurrentTabEvent through the shared DiagnosisEventHandler for listeners to arrange
 * the frames.
 */
package valravio.highlevel.gui.diagnosis.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.TileFramesInCurrentTabEvent;

public class TileFramesAction extends AbstractAction {

	private static final long serialVersionUID = -2120967024862863810L;

	public TileFramesAction() {
		super("Tile Frames");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		DiagnosisEventHandler
			.getInstance()
			.publish(new TileFramesInCurrentTabEvent());
	}

}
