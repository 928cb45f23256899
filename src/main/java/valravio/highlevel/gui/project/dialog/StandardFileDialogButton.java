/*
 * Lets the user pick a file or directory with a JFileChooser and writes its canonical path into
 * the bound text field, with no follow-up on other lines.
 */
package valravio.highlevel.gui.project.dialog;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class StandardFileDialogButton extends FileDialogButton {

	private static final long serialVersionUID = -49834711773730406L;

	public StandardFileDialogButton(JTextField text_field, String path) {
		super(text_field, path);

		// Stores the field that isPressed writes the chosen path into.
		text_field_ = text_field;

	}

	@Override
	public void isPressed(boolean directories_only) {

		JFileChooser filedialog = new JFileChooser();

		// set the current directory to either its current value, or if its empty-> default
	        filedialog.setCurrentDirectory(new File(path_));
  	  if (directories_only) {
  		  filedialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  	  }

	    filedialog.showOpenDialog(this);

	    File path = filedialog.getSelectedFile();
	    try {
	    	// On cancel the selection is null and nothing changes; otherwise path_ moves to the
	    	// chosen directory or to the chosen file's parent, so the next chooser starts there.
	    	if ( path != null ) {
		    	String filename = path.getCanonicalPath();
		    	text_field_.setText(filename);
		    	if ( directories_only ) {
		    		path_ = filename;
		    	} else {
		    		path_ = path.getParentFile().getCanonicalPath();
		    	}
	    	}

	    } catch ( IOException ex) {

	    }

	    startAdditionalActivities();

	}


	/**
	 * Left empty, so this button only fills its own field.
	 */
	@Override
	protected void startAdditionalActivities() {

		// Empty

	}


}
