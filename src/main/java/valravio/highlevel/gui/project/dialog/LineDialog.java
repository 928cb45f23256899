package valravio.highlevel.gui.project.dialog;

import java.awt.Component;

/**
 * This class is used to present every dialog
 * for the generation of a new line in the
 * setup-file.
 */
public interface LineDialog {
	
	/**
	 * Adds the {@link Component} to the
	 * main panel of this dialog.
	 * 
	 * @param component			the component to add
	 */
	public void addToMainPanel(Component component);
}
