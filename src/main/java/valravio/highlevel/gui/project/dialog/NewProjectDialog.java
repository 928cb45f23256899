/*
 * Collects a project directory, an XSD directory, one file path per registered XSD and the
 * actions-ini and conditions-ini files, then builds a HighLevelProject from them and hands it to
 * the owning ProjectWindow. Callers construct the dialog, register XSD lines with addXSD, and then
 * call showDialog. showDialog appends the ini lines and the OK/Cancel row and blocks while the
 * modal dialog is open. Two maps keyed by relative file name link each directory button to the
 * lines it auto-fills, and the OK handler reads the same lines back to validate and fill the
 * project.
 */
package valravio.highlevel.gui.project.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.ProjectWindow;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.system.HighLevelProject;

public class NewProjectDialog extends JDialog implements LineDialog {

	private static final long serialVersionUID = -2391040786370440880L;

	/**
	 * The panel keeps JPanel's default FlowLayout with 5-pixel gaps, so 410 = 5 + 140 label + 5 +
	 * 200 field + 5 + 50 button + 5 holds exactly one three-component row, and each label, field
	 * and button trio wraps onto its own line.
	 */
	public static final int DIALOG_WIDTH = 410;
	public static final int LABEL_WIDTH = 140;
	public static final int TEXT_FIELD_WIDTH = 200;
	public static final int BUTTON_WIDTH = 50;
	public static final int LINE_HEIGHT = 25;
	
	public static final int STANDARD_LINE_SPACING = 5;

	
	private ProjectWindow parent_;
	/**
	 * Count of rows in the panel, used by showDialog to size it; every method that adds a row must
	 * increment it.
	 */
	private int lines_;
	private NewProjectDialogLine ai_line_;
	private NewProjectDialogLine ci_line_;
	
	/**
	 * Set by showDialog; once true, addXSD refuses new lines because the panel height is already
	 * fixed.
	 */
	private boolean is_initialized_;
	
	/**
	 * Map from relative file name to the line holding its chosen path: xsd_map_ is filled by
	 * addXSD and auto-filled by the XSD directory button, while ini_map_ holds the two ini lines
	 * and is auto-filled by the project directory button.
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
  

	 public NewProjectDialog(Frame owner, String title, boolean modal) {
	    super(owner, title, modal);

	    try {
	    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	        jbInit();
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	}
	 
	 
	 /**
	  * Chains to the three-argument constructor with a fresh Frame as owner, so jbInit runs before
	  * parent_ is assigned and must not use it.
	  */
	 public NewProjectDialog(ProjectWindow parent) {
		 this(new Frame(), "Create a new Project", true);		 
		 
		 is_initialized_ = false;		 
		 parent_ = parent;
		 
	 }
	 
	 /**
	  * Builds the two fixed directory rows; any exception here is only printed by the calling
	  * constructor, leaving a partly built dialog.
	  */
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
		 
		 // The project directory button is wired to ini_map_ and the XSD directory button to
		 // xsd_map_, so choosing a directory fills the matching empty lines of that map.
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
	 * Must be called before showDialog. filename is the key that the XSD directory button joins
	 * onto the chosen directory, and it is also the key passed to HighLevelProject.set on OK. A
	 * duplicate filename replaces the earlier line in the map, while both lines stay on screen.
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
			// The ini lines are added here rather than in jbInit so that they come after every XSD
			// line registered through addXSD.
			ai_line_ = new NewProjectDialogLine(this, "Actions-Ini:", HighLevelConst.REL_ACTIONS_INI_DIR + "actions-ini.xml", ini_map_);			
			addLine(ai_line_);
			
			ci_line_ = new NewProjectDialogLine(this, "Conditions-Ini:", HighLevelConst.REL_CONDITIONS_INI_DIR + "conditions-ini.xml", ini_map_);			
			addLine(ci_line_);

			is_initialized_ = true;
			
			main_panel_.add(ok_button_);
			main_panel_.add(cancel_button_);
			lines_++;
			
			// FlowLayout puts a 5-pixel gap above each row and below the last one, so the height
			// is rows times 25 plus rows+1 gaps; with two XSDs there are 2 directory rows, 2 XSD
			// rows, 2 ini rows and the button row, giving 7*25 + 8*5 = 215.
			int dialog_height = lines_ * LINE_HEIGHT + (lines_+1) * STANDARD_LINE_SPACING;
			 
			main_panel_.setPreferredSize(new Dimension(DIALOG_WIDTH, dialog_height));
			getContentPane().add(main_panel_);
			setResizable(false);

			pack();
			setLocationRelativeTo(parent_);
			// The dialog is modal, so this call blocks until the OK handler or Cancel disposes it.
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
	 * Lets the inner ButtonHandler pass the dialog itself as the message parent, since this inside
	 * the handler names the handler.
	 */
	public NewProjectDialog getThis() {
		return this;
	}
	
	public NewProjectDialogLine getActionsIniLine() {
		return ai_line_;
	}
	public NewProjectDialogLine getConditionsIniLine() {
		return ci_line_;
	}
	
	/**
	 * Joins the project directory text with the relative ini location; an empty directory field
	 * yields a path that starts with the separator.
	 */
	public String getActionsIniStandardPath() {
		return data_dir_path_tf_.getText() + File.separator +
		       HighLevelConst.REL_ACTIONS_INI_DIR + "actions-ini.xml";
	}
	
public String getConditionsIniStandardPath() {
		
		return data_dir_path_tf_.getText() + File.separator +
				HighLevelConst.REL_CONDITIONS_INI_DIR + "conditions-ini.xml";
	}
	
	
	/**
	 * Reacts to mouse presses rather than action events, and tells OK from Cancel by the button
	 * text, so renaming either button stops it from being handled.
	 */
	private class ButtonHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
		      JButton src = (JButton)e.getSource();
		      if ( src.getText().equals("OK") ) {
		    	  String data_dir = data_dir_path_tf_.getText();
		    	  if (data_dir.equals("")) {
		    		  JOptionPane.showMessageDialog(getThis(), "Please set project-dir properly.", "Error", JOptionPane.ERROR_MESSAGE);
		    		  return;
		    	  }	    	  
		    	  
		    	  
		    	  HighLevelProject project = new HighLevelProject(data_dir);
		    	  
		    	  
		    	  // Ini files that don't exist are skipped here rather than rejected; the
		    	  // completeness check below deals with the gap.
		    	  File ini_file = new File(ai_line_.getText());
		    	  if ( ini_file.exists() ) {
		    		  project.setActionsIniXML(ini_file);		    			    		    		  
		    	  }
		    	  ini_file = new File(ci_line_.getText());
		    	  if ( ini_file.exists() ) {
		    		  project.setConditionsIniXML(ini_file);
		    	  }
		    	  
		    	  
		    	  
		    	  // Each XSD path must exist. The first missing one, in the map's unordered
		    	  // iteration, shows an error and keeps the dialog open with nothing handed to the
		    	  // parent.
		    	  Set<String> xsd_set = xsd_map_.keySet();
		    	  for ( String xsd  : xsd_set ) {
		    		  String path = xsd_map_.get(xsd).getText();
		    		  if ( new File(path).exists()) {
		    			  project.set(xsd, path);
		    		  } else {		    			  
		    			  JOptionPane.showMessageDialog(getThis(), "Please set " + xsd.replace( '.','-') + " properly.", "Error", JOptionPane.ERROR_MESSAGE);
		   			      return;
		    		  }
		    	  }
		    	  	    
		    	  
		    	  // If the project is still incomplete, AddIniDialog is consulted. On SUCCESS its
		    	  // files are shown in the ini lines and stored in the project, and on CANCELED
		    	  // the dialog stays open. Any other result goes on to create the project as it
		    	  // is.
		    	  if (!project.isProjectComplete()) {
		    		  AddIniDialog ini = new AddIniDialog(getThis(), project);
	    			  if ( ini.getResult() == AddIniDialog.SUCCESS ) {	    				  
	    				  ai_line_.setText(ini.getActionsIniFile().getPath());
	    				  ci_line_.setText(ini.getConditionsIniFile().getPath());	    				  
	    				  project.setActionsIniXML(ini.getActionsIniFile());
	    				  project.setConditionsIniXML(ini.getConditionsIniFile());
	    			  } else {
	    				  if ( ini.getResult() == AddIniDialog.CANCELED ) {
	    					  return;
	    				  }
	    			  }
		    	  }
		    	  
		    	  
		    	  getUserInfo().addInfoMessage("Created new project in " + data_dir_path_tf_.getText());		    	  
		    	  
		    	  // The project reaches the parent only on this path, after every check above has
		    	  // passed.
		    	  parent_.setHighLevelProject(project);
		    	  dispose();
		    	  
		    	  
		      } else {
		    	  if ( src.getText().equals("Cancel") ) {
		    		  dispose();
		    	  }
		      }
		}
	}
	
	
	

}
