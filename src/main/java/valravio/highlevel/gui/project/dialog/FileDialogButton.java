package valravio.highlevel.gui.project.dialog;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Parent class for some fast filechooser buttons.
 * <p>
 * These buttons are used to connect a button
 * type file with a {@link JTextField},
 * so that the selected file or directory 
 * is set in the {@link JTextField}.
 * </p>
 */
public abstract class FileDialogButton extends JButton {
	private static final long serialVersionUID = 1268320097353767800L;
	
	/**
	 * The path to the file which is selected
	 * or should be selected in file dialog.
	 */
	protected String path_;
	
	/**
	 * The {@link JTextField} where the selected
	 * file or directory should be passed.
	 */
	protected JTextField text_field_;
	
	/**
	 * The button shows "..."; path is where the file dialog starts.
	 */
	public FileDialogButton(JTextField text_field, String path) {
		super("...");
		
		text_field_ = text_field;
		path_ = path;
	}
	
	/**
	 * Is used to start a {@link JFileChooser}.
	 * 
	 * @param directories_only		true when looking for directories
	 */
	public abstract void isPressed(boolean directories_only);
	
	/**
	 * Is used to start some additional activities
	 * after a {@link JFileChooser} is started from
	 * {@link #isPressed(boolean)}.
	 */
	protected abstract void startAdditionalActivities();
	
	/**
	 * Is used to set the path of the {@link JFileChooser}.
	 * 
	 * @param path			the given path
	 */
	public void setPath(String path) {
		// Changes only the start path for later file dialogs; the text field is left as it is.
		path_ = path;
	}
}
