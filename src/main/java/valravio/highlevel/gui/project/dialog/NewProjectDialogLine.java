/*
 * Bundles a label, a text field and a file-chooser button into one dialog row that a LineDialog
 * places on its panel. It registers the row in a caller-supplied map under its relative file name
 * so that directory buttons and OK handling can find it.
 */
package valravio.highlevel.gui.project.dialog;

import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NewProjectDialogLine {

	LineDialog parent_;
	JLabel label_;
	JTextField text_field_;
	FileDialogButton button_;

	public NewProjectDialogLine(LineDialog parent, String label_text, String filename, HashMap<String,NewProjectDialogLine> map) {
		super();

		parent_ = parent;
		label_ = new JLabel(label_text);
		label_.setPreferredSize(new Dimension(NewProjectDialog.LABEL_WIDTH,NewProjectDialog.LINE_HEIGHT));
		text_field_ = new JTextField();
		text_field_.setPreferredSize(new Dimension(NewProjectDialog.TEXT_FIELD_WIDTH,NewProjectDialog.LINE_HEIGHT));
		button_ = new StandardFileDialogButton(text_field_,".");
		button_.setPreferredSize(new Dimension(NewProjectDialog.BUTTON_WIDTH,NewProjectDialog.LINE_HEIGHT));
		button_.addActionListener(new FileDialogButtonHandler(false));

		// Registering in the constructor makes a line findable by file name even before
		// addLineToParent places it.
		map.put(filename, this);

	}

	/**
	 * Adds the three components in order; the dialog width fits exactly these three on one flow
	 * row.
	 */
	public void addLineToParent() {
		parent_.addToMainPanel(label_);
		parent_.addToMainPanel(text_field_);
		parent_.addToMainPanel(button_);
	}

	public String getText() {
		return text_field_.getText();
	}

	public void setText(String text) {
		text_field_.setText(text);
	}

	/**
	 * Sets the directory that this row's file chooser opens in next.
	 */
	public void setPath(String path) {
		button_.setPath(path);
	}

}
