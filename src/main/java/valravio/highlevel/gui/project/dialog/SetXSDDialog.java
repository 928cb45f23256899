/*
 * Builds the same row layout as the new-project dialog: fixed project and XSD directory rows, one
 * row per XSD registered with addXSD, the two ini rows and an OK/Cancel row, sized from the row
 * count and shown modally. Directory buttons auto-fill the XSD and ini lines through the two maps
 * keyed by file name. Its ButtonHandler's mousePressed has an empty body, so pressing OK or Cancel
 * runs no handler code here, and the window's close control disposes the dialog.
 */
package valravio.highlevel.gui.project.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.ProjectWindow;
import valravio.highlevel.gui.project.UserInfo;

public class SetXSDDialog extends JDialog implements LineDialog {

	private static final long serialVersionUID = 1229160631039580417L;

	/**
	 * With FlowLayout's default 5-pixel gaps, 410 = 5+140+5+200+5+50+5, so every label, field and
	 * button trio fills exactly one row.
	 */
	public static final int DIALOG_WIDTH = 410;
	public static final int LABEL_WIDTH = 140;
	public static final int TEXT_FIELD_WIDTH = 200;
	public static final int BUTTON_WIDTH = 50;
	public static final int LINE_HEIGHT = 25;

	public static final int STANDARD_LINE_SPACING = 5;

	private ProjectWindow parent_;
	/**
	 * Number of panel rows, read by showDialog to compute the height; each method that adds a row
	 * increments it.
	 */
	private int lines_;
	private NewProjectDialogLine ai_line_;
	private NewProjectDialogLine ci_line_;

	/**
	 * Becomes true in showDialog, after which addXSD only prints a message.
	 */
	private boolean is_initialized_;

	/**
	 * Maps each relative file name to its line; entries are put by the NewProjectDialogLine
	 * constructor.
	 */
	private HashMap<String, NewProjectDialogLine> xsd_map_;
	private HashMap<String, NewProjectDialogLine> ini_map_;
  private JPanel main_panel_ = new JPanel();
  private JLabel data_dir_path_label_;
  private JLabel xsd_dir_path_label_;
  private JTextField data_dir_path_tf_;
  private JTextField xsd_dir_path_tf_;
  private FileDialogButton data_dir_btn_;
  private PathFileDialogButton xsd_dir_btn_;
  private JButton ok_button_;
  private JButton cancel_button_;


	 public SetXSDDialog(Frame owner, String title, boolean modal) {
	    super(owner, title, modal);

	    try {
	    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	        jbInit();
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	}


	 /**
	  * jbInit runs inside the chained constructor, before parent_ is set.
	  */
	 public SetXSDDialog(ProjectWindow parent) {
		 this(new Frame(), "Create a new Project", true);

		 is_initialized_ = false;
		 parent_ = parent;

	 }

	 private void jbInit() throws Exception {

		 lines_ = 0;

		 xsd_map_ = new HashMap<String,NewProjectDialogLine>();
		 ini_map_ = new HashMap<String,NewProjectDialogLine>();

		 data_dir_path_label_ = new JLabel("Project Directory:");
		 xsd_dir_path_label_ = new JLabel("XSD Directory:");
		 data_dir_path_tf_ = new JTextField();
		 xsd_dir_path_tf_ = new JTextField();

		 ok_button_ = new JButton("OK");
		 ok_button_.addMouseListener(new ButtonHandler());
		 cancel_button_ = new JButton("Cancel");
		 cancel_button_.addMouseListener(new ButtonHandler());

		 // Choosing the project directory fills the ini lines, and choosing the XSD directory
		 // fills the XSD lines.
		 data_dir_btn_ = new PathFileDialogButton(data_dir_path_tf_, ".", ini_map_);
		 xsd_dir_btn_ = new PathFileDialogButton(xsd_dir_path_tf_, ".", xsd_map_);
		 data_dir_btn_.addActionListener(new FileDialogButtonHandler(true));
		 xsd_dir_btn_.addActionListener(new FileDialogButtonHandler(true));

		 data_dir_path_tf_.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH, LINE_HEIGHT));
		 xsd_dir_path_tf_.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH, LINE_HEIGHT));
		 ok_button_.setPreferredSize(new Dimension(100, LINE_HEIGHT));
		 cancel_button_.setPreferredSize(new Dimension(100, LINE_HEIGHT));
		 data_dir_btn_.setPreferredSize(new Dimension(BUTTON_WIDTH, LINE_HEIGHT));
		 xsd_dir_btn_.setPreferredSize(new Dimension(BUTTON_WIDTH, LINE_HEIGHT));
		 data_dir_path_label_.setPreferredSize(new Dimension(LABEL_WIDTH, LINE_HEIGHT));
		 xsd_dir_path_label_.setPreferredSize(new Dimension(LABEL_WIDTH, LINE_HEIGHT));


		 main_panel_.add(data_dir_path_label_);
		 main_panel_.add(data_dir_path_tf_);
		 main_panel_.add(data_dir_btn_);
		 lines_++;

		 main_panel_.add(xsd_dir_path_label_);
		 main_panel_.add(xsd_dir_path_tf_);
		 main_panel_.add(xsd_dir_btn_);
		 lines_++;


	}

	/**
	 * Call before showDialog; later calls add nothing.
	 */
	public void addXSD(String description, String filename) {

		if ( !is_initialized_ ) {

			NewProjectDialogLine line = new NewProjectDialogLine(this, "- " + description + ":", filename, xsd_map_);
			addLine(line);
		} else {
			System.err.println("Can't add another line, dialog is already visible.");
		}

	}

	public void addLine( NewProjectDialogLine line) {
		line.addLineToParent();
		lines_++;
	}



	public void showDialog() {

		try {
			// Added after all XSD rows so that the ini rows sit below them.
			ai_line_ = new NewProjectDialogLine(this, "Actions-Ini:", HighLevelConst.REL_ACTIONS_INI_DIR + "actions-ini.xml", ini_map_);
			addLine(ai_line_);

			ci_line_ = new NewProjectDialogLine(this, "Conditions-Ini:", HighLevelConst.REL_CONDITIONS_INI_DIR + "conditions-ini.xml", ini_map_);
			addLine(ci_line_);

			is_initialized_ = true;

			main_panel_.add(ok_button_);
			main_panel_.add(cancel_button_);
			lines_++;

			// Rows times 25 plus one 5-pixel gap above each row and one below the last: with no
			// XSDs, 5 rows give 125 + 30 = 155.
			int dialog_height = lines_ * LINE_HEIGHT + (lines_+1) * STANDARD_LINE_SPACING;

			main_panel_.setPreferredSize(new Dimension(DIALOG_WIDTH, dialog_height));
			getContentPane().add(main_panel_);
			setResizable(false);

			pack();
			setLocationRelativeTo(parent_);
			// Blocks until the dialog is disposed.
			setVisible(true);

		} catch ( Exception ex ) {
			ex.printStackTrace();
		}


	}

	public void addToMainPanel(Component component) {
		main_panel_.add(component);
	}

	public UserInfo getUserInfo() {
		return parent_.getUserInfo();
	}

	/**
	 * Returns the dialog itself for use from inner classes, where this names the inner instance.
	 */
	public SetXSDDialog getThis() {
		return this;
	}

	public NewProjectDialogLine getActionsIniLine() {
		return ai_line_;
	}
	public NewProjectDialogLine getConditionsIniLine() {
		return ci_line_;
	}

	/**
	 * Registered on both buttons in jbInit; its mousePressed does nothing.
	 */
	private class ButtonHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
		}
	}

}
