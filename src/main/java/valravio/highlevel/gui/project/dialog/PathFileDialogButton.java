/*
 * Lets the user pick a file or directory and writes its canonical path into the bound text field.
 * It then walks a map of dialog lines keyed by relative file name, pointing each line's chooser at
 * the chosen directory and filling empty lines whose file exists there.
 */
package valravio.highlevel.gui.project.dialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class PathFileDialogButton extends FileDialogButton {

	private static final long serialVersionUID = -7117840022953773447L;

	protected HashMap<String, NewProjectDialogLine> path_lines_;

	public PathFileDialogButton(JTextField text_field, String path, HashMap<String, NewProjectDialogLine> path_lines) {
		super(text_field, path);

		path_lines_ = path_lines;
	}

	@Override
	public void isPressed(boolean directories_only) {

		JFileChooser filedialog = new JFileChooser();

		// set the current directory to either its current value, or if its empty-> default
	    filedialog.setCurrentDirectory(new File(path_));
	    if (directories_only) {
	    	filedialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    }

	    // The chooser's return value is ignored; a null selection leaves the field and path_
	    // unchanged.
	    filedialog.showOpenDialog(this);

	    File file = filedialog.getSelectedFile();
	    if ( file != null ) {
	    	try {

    			String path = file.getCanonicalPath();
	    	    text_field_.setText(path);
	    	    // path_ becomes the directory the next chooser opens in: the chosen directory
	    	    // itself, or the parent of a chosen file.
	    	    if ( directories_only ) {
	    		    path_ = path;
	    		} else {
	    			path_ = file.getParentFile().getCanonicalPath();
	    		}
	    	} catch ( IOException ex) {

	    	}
	    }

	    // Runs even when the chooser was cancelled, using whatever the text field already holds.
	    startAdditionalActivities();

	}

	@Override
	protected void startAdditionalActivities() {

		String path = text_field_.getText();

		Set<String> keys = path_lines_.keySet();
		for ( String file_name : keys ) {
			File file = new File(path, file_name);
			NewProjectDialogLine line = path_lines_.get(file_name);
			line.setPath(path);
			// Existing entries are never overwritten; for example, with directory /data/proj and
			// key a.xsd, an empty line becomes /data/proj/a.xsd only if that file exists.
			if ( file.exists() && line.getText().equals("") ) {
				line.setText(file.getPath());
			}
		}
	}

}
