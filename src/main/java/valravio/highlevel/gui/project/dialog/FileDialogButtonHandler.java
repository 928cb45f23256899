package valravio.highlevel.gui.project.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used if any {@link FileDialogButton} should be pressed.
 */
public class FileDialogButtonHandler implements ActionListener {
	/**
	 * Chosen when the handler is made, so one handler gives the same mode to every button it
	 * serves.
	 */
	private boolean directories_only_;
	
	/**
	 * Construct a {@link FileDialogButtonHandler}.
	 *  
	 * @param directories_only		<code>true</code> if only directories are allowed to select
	 */
	public FileDialogButtonHandler(boolean directories_only) {
		// The event source must be a FileDialogButton, or the cast in actionPerformed fails.
		directories_only_ = directories_only;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		((FileDialogButton) e.getSource()).isPressed(directories_only_);
	}
}
