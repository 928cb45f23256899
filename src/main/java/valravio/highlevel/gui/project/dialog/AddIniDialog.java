/*
 * Lets the user pick file paths for an actions ini and a conditions ini and edit both contents in
 * side-by-side tables, then saves both. The constructor builds the view from the paths typed in
 * the parent NewProjectDialog. If a file exists, its table is loaded from it; otherwise it starts
 * from the given project. The dialog is modal and shows itself, so the constructor returns only
 * after it is disposed. The caller then reads getResult and the two file getters, which stay null
 * unless OK saved both files.
 */
package valravio.highlevel.gui.project.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import valravio.highlevel.gui.project.xmlframe.ActionsIniFrame;
import valravio.highlevel.gui.project.xmlframe.ConditionsIniFrame;
import valravio.highlevel.gui.project.xmlframe.DirectoryStructureChangedEvent;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.xmlhandler.ActionsIniXMLHandler;
import valravio.highlevel.system.xmlhandler.ConditionsIniXMLHandler;

public class AddIniDialog extends JDialog {
	private static final long serialVersionUID = -4215346856154476761L;
	public static int SUCCESS = 1;
	public static int CANCELED = 0;
	/**
	 * Starts as CANCELED, so closing the window, or leaving after a failed OK, reports CANCELED.
	 */
	private int result_ = CANCELED;
	
	private NewProjectDialog parent_;
	private ActionsIniFrame ai_frame_;
	private ConditionsIniFrame ci_frame_;
	
	private File ai_file_ = null;
	private File ci_file_ = null;
	
	private JTextField actions_ini_path_tf_;
	private JTextField conditions_ini_path_tf_;
	
	public AddIniDialog(Frame owner, String title, boolean modal, NewProjectDialog parent, HighLevelProject project) {
		super(owner, title, modal);
		parent_ = parent;
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit(project);
			pack();
			setLocationRelativeTo(parent);
			// For this modal dialog, setVisible blocks until dispose() runs, so the fields are
			// final when the constructor returns.
			setVisible(true);
		} catch (Exception exception) {
			// If building the view throws, pack and setVisible are skipped, and the constructor
			// returns with result CANCELED and no files.
			exception.printStackTrace();
		}
	}
	
	public AddIniDialog(NewProjectDialog parent, HighLevelProject project) {
		// A fresh, never-shown Frame serves as owner; the dialog is modal and centred on the
		// parent dialog.
		this(new Frame(), "Create Actions and Conditions-Ini", true, parent, project);
	}
	
	private void jbInit(HighLevelProject project) throws Exception {
		JPanel path_panel;
		JPanel table_panel;
		JPanel button_panel;
		
		String ai_path = parent_.getActionsIniLine().getText();
		// True whenever the path names a parent directory, whether or not it exists. Example: ""
		// or "actions.xml" has no parent, so if the file is also missing, the field gets the
		// standard path; "ini/actions.xml" keeps the typed text even if missing.
		boolean ai_path_exists = new File(ai_path).getParentFile() != null;
		File actions_ini = new File(ai_path);
		
		String ci_path = parent_.getConditionsIniLine().getText();
		boolean ci_path_exists = new File(ci_path).getParentFile() != null;
		File conditions_ini = new File(ci_path);

		// Pathes for Actions and Conditions in one line
		path_panel = new JPanel();
		path_panel.setLayout(new GridLayout(1,2));
		
		actions_ini_path_tf_ = new JTextField();
		if(!actions_ini.exists() && !ai_path_exists) { // new file
			actions_ini_path_tf_.setText(parent_.getActionsIniStandardPath());
		} else {
			actions_ini_path_tf_.setText(ai_path);
		}
		path_panel.add(createPathPanel(actions_ini_path_tf_));
		
		conditions_ini_path_tf_ = new JTextField();
		if(!conditions_ini.exists() && !ci_path_exists) { // new file
			conditions_ini_path_tf_.setText(parent_.getConditionsIniStandardPath());
		} else {
			conditions_ini_path_tf_.setText(ci_path);
		}
		path_panel.add(createPathPanel(conditions_ini_path_tf_));
		
		getContentPane().add(path_panel, BorderLayout.NORTH);
		
		// Tables for Actions and Conditions in one line
		table_panel = new JPanel();
		table_panel.setLayout(new GridLayout(1, 2));

		// Actions on the left
		if(actions_ini.exists()) {
			// An existing file is loaded into the table; otherwise the handler is built from the
			// project and the table starts from that.
			ai_frame_ = new ActionsIniFrame(new ActionsIniXMLHandler(actions_ini), parent_.getUserInfo());
		} else {
			ai_frame_ = new ActionsIniFrame(new ActionsIniXMLHandler(project), parent_.getUserInfo());
		}
		JTable table = ai_frame_.getTable();
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(250, 300));
		table_panel.add(sp);
		
		// Conditions on the right
		if(conditions_ini.exists()) {
			ci_frame_ = new ConditionsIniFrame(new ConditionsIniXMLHandler(conditions_ini), parent_.getUserInfo());
		} else {
			ci_frame_ = new ConditionsIniFrame(new ConditionsIniXMLHandler(project), parent_.getUserInfo());
		}
		table = ci_frame_.getTable();
		sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(250, 300));
		table_panel.add(sp);
		
		
		getContentPane().add(table_panel);
		
		// Buttons at the bottom
		
		button_panel = new JPanel();
		
		JButton ok_button = new JButton("OK");
		ok_button.addMouseListener(new ButtonHandler());
		ok_button.setPreferredSize(new Dimension(200, 25));
		button_panel.add(ok_button, BorderLayout.WEST);
		
		JButton cancel_button = new JButton("Cancel");
		cancel_button.addMouseListener(new ButtonHandler());
		cancel_button.setPreferredSize(new Dimension(200, 25));
		button_panel.add(cancel_button, BorderLayout.EAST);
		
		getContentPane().add(button_panel, BorderLayout.SOUTH);
	}
	
	
	private JPanel createPathPanel(JTextField tf) {
		JPanel panel = new JPanel();
		JLabel label = new JLabel("Path: ");
		File parent = new File(tf.getText()).getParentFile();
		// The chooser starts in the field's parent directory, or "." when the path has none, for
		// example an empty field.
		String path = parent == null ? "." : parent.getPath();
		StandardFileDialogButton path_button = new StandardFileDialogButton(tf, path);
		// false lets the chooser select files, not only directories.
		path_button.addActionListener(new FileDialogButtonHandler(false));
		
		// sizes
		label.setPreferredSize(new Dimension(30, 25));
		tf.setPreferredSize(new Dimension(170, 25));
		path_button.setPreferredSize(new Dimension(30, 25));
		
		// add everything to the panel
		panel.add(label);
		panel.add(tf);
		panel.add(path_button);
		
		return panel;
	}
	
	private class ButtonHandler extends MouseAdapter {
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			JButton src = (JButton) e.getSource();
			
			if(src.getText().equals("OK")) {
				String path = actions_ini_path_tf_.getText();
				// An empty field leaves the stored file unchanged, which is null unless set
				// before.
				if(!path.equals("")) {
					ai_file_ = new File(path);
				}
				
				path = conditions_ini_path_tf_.getText();
				if(!path.equals("")) {
					ci_file_ = new File(path);
				}
				
				// Both messages can appear in turn; saving runs only when both files are set.
				if(ai_file_ == null) {
					JOptionPane.showMessageDialog(getThis(), "Please set proper Actions-Ini-Path!", "Error", JOptionPane.ERROR_MESSAGE);
				}
				if(ci_file_ == null) {
					JOptionPane.showMessageDialog(getThis(), "Please set proper Conditions-Ini-Path!", "Error", JOptionPane.ERROR_MESSAGE);
				}
				
				if(ai_file_ != null && ci_file_ != null) { // all files are set
					ai_frame_.setFile(ai_file_); // may create files now
					ci_frame_.setFile(ci_file_); // may create files now
					
					// Each frame gets its file before saving; checkContent runs after each save
					// whether it succeeded or not.
					boolean success = ai_frame_.checkedSave(new DirectoryStructureChangedEvent(getThis(), ai_file_)); // now we can probably save ini
					ai_frame_.checkContent();
					// The non-short-circuit &= still saves the conditions ini when the actions
					// save failed; success stays true only if both saves succeed.
					success &= ci_frame_.checkedSave(new DirectoryStructureChangedEvent(getThis(), ci_file_)); // now we can probably save ini
					ci_frame_.checkContent();
					
					if(success) {
						result_ = SUCCESS;
						dispose();
					} else { // error while saving dialogs
						JOptionPane.showMessageDialog(getThis(), "An error occured while saving inis.", "Error", JOptionPane.ERROR_MESSAGE);
						// Resetting both files keeps the getters null and the dialog open, so the
						// user can change the paths and press OK again.
						ai_file_ = null;
						ci_file_ = null;
					}
				}
				
				
			} else if(src.getText().equals("Cancel")) {
				result_ = CANCELED;
				dispose();
			}
		}
	}
	
	/**
	 * Gives the inner handler the dialog itself, used as parent of the message boxes and as source
	 * of the save events.
	 */
	private AddIniDialog getThis() {
		return this;
	}
	
	public int getResult() {
		return result_;
	}
	
	/**
	 * Non-null only after OK saved both files, which is when getResult is SUCCESS.
	 */
	public File getActionsIniFile() {
		return ai_file_;
	}
	
	public File getConditionsIniFile() {
		return ci_file_;
	}
}
