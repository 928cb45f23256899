/*
 * Shows project errors and warnings in a JTree, under two category nodes below a hidden root. Each
 * category's label carries its child count, and updateRootNodes rebuilds both labels after every
 * addition. A listener from the xmlframe package handles mouse clicks and keys on the items.
 * RightClickListener stores the path under a right-click in sel_path_ and opens a popup. Choosing
 * the popup entry reaches actionPerformed, which uses that stored path to append a line to an
 * ignore-list file.
 */
package valravio.highlevel.gui.project;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import valravio.highlevel.gui.project.xmlframe.OpenSelectedItemListener;
import valravio.highlevel.gui.project.xmlframe.ProjectComponentIconTreeRenderer;

public class TreeErrorReporting implements ActionListener, ErrorReporting {
	private static final long serialVersionUID = -2374949240636542075L;
	private static final String ADD_TO_IGNORE = "Add to ignore list";
	
	private DefaultMutableTreeNode error_node_ = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode warning_node_ = new DefaultMutableTreeNode();
	
	private JTree error_tree_;
	private JPopupMenu popup_;
	private TreePath sel_path_;
	
	
	public TreeErrorReporting(OpenProjectComponent open_element, UserInfo user_info) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		 
		root.add(error_node_);
		root.add(warning_node_);
		
		OpenSelectedItemListener open_listener = new OpenSelectedItemListener(open_element, user_info);
		DefaultTreeModel tree_model = new DefaultTreeModel(root);

		error_tree_ = new JTree();
		// A non-null tooltip, even an empty one, registers the tree with Swing's tooltip manager,
		// so tooltips supplied per cell by the renderer can appear.
		error_tree_.setToolTipText("");
		error_tree_.setModel(tree_model);
		// With the root hidden and root handles shown, the two category nodes appear as top-level
		// rows that can be expanded.
		error_tree_.setRootVisible(false);
		error_tree_.setShowsRootHandles(true);
		
		
		error_tree_.setCellRenderer(new ProjectComponentIconTreeRenderer());
		error_tree_.addMouseListener(open_listener);
		error_tree_.addKeyListener(open_listener);
		// Popup-menu
		popup_ = new JPopupMenu("ignore");

		JMenuItem item = new JMenuItem(ADD_TO_IGNORE);
		item.addActionListener(this);
		popup_.add(item);
		
		error_tree_.add(popup_);
		error_tree_.addMouseListener(new RightClickListener(error_tree_));
		
		
		// Gives the category nodes their first labels, "Errors (0)" and "Warnings (0)"; until then
		// their user objects are null.
		updateRootNodes();
	}
	
	public Component getErrorReportingComponent() {
		// Each call wraps the same tree in a new scroll pane, and a Swing component has only one
		// parent, so the result should be placed only once.
		return new JScrollPane(error_tree_);
	}
	
	public void clear() {
		error_node_.removeAllChildren();
		warning_node_.removeAllChildren();
		
		error_tree_.updateUI();
	}
	
	public void addError(ProjectComponentError error) {
		error_node_.add(new DefaultMutableTreeNode(error));
		updateRootNodes();
	}
	
	public void addWarning(ProjectComponentError error) {
		warning_node_.add(new DefaultMutableTreeNode(error));
		updateRootNodes();
	}
	
	private void updateRootNodes() {
		error_node_.setUserObject(String.format("Errors (%d)", error_node_.getChildCount()));
		warning_node_.setUserObject(String.format("Warnings (%d)", warning_node_.getChildCount()));
		
		// Children are added straight to the nodes, and that does not notify the tree model, so
		// updateUI makes the tree redraw with the new rows and labels.
		error_tree_.updateUI();
	}
	
	
	private void addToIgnoreList() {
		// Null before any right-click, or when the last right-click hit no row, because
		// getPathForLocation then returns null.
		if(sel_path_ == null) {
			return;
		}
		
		DefaultMutableTreeNode current_node = (DefaultMutableTreeNode) sel_path_.getLastPathComponent();
		// Only a node that has children and whose children are all leaves is written; a leaf, or a
		// node with any deeper child, writes nothing.
		if(current_node.isLeaf()) {
			return;
		}
		
		String path = "";
		for(int i = 0; i < current_node.getChildCount(); i ++) {
			if(!current_node.getChildAt(i).isLeaf()) {
				return;
			} else {
				// Children "A" and "B" build "A " then "A B "; trim() below drops the trailing
				// space, so the written line is "A B".
				path += current_node.getChildAt(i).toString() + " ";
			}
		}
		
		try {
			// Opened in append mode, so each call adds one line; the relative name resolves
			// against the working directory.
			BufferedWriter writer = new BufferedWriter(new FileWriter("checkPlanIgnoreList.txt", true));
			writer.write(path.trim());
			writer.newLine();
			writer.close();
			
		} catch (IOException exc) {
			exc.printStackTrace();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		
		if(event.getActionCommand().equals(ADD_TO_IGNORE)) {
			addToIgnoreList();
		}
	}
	
	
	/**
	 * This class is used to interact with mouse
	 * if the user clicks the right mouse button.
	 */
	private class RightClickListener extends MouseAdapter {
		private Component outer_component_;
		
		public RightClickListener(JTree tree) {
			outer_component_ = tree;
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent event) {
		    if (event.isMetaDown()){
		    	int selRow = ((JTree) outer_component_).getRowForLocation(event.getX(), event.getY());
		    	// Stored on every right-click, even outside a row, so the popup action later reads
		    	// the path of the most recent right-click.
		    	sel_path_ = ((JTree) outer_component_).getPathForLocation(event.getX(), event.getY());
		        if(selRow != -1){
		            popup_.show(event.getComponent(), event.getX(), event.getY());
		        }
		    }
		}
	}


	
	public void addErrorNode(DefaultMutableTreeNode node) {
		error_node_.add(node);
		updateRootNodes();
	}

	
	public void addWarningNode(DefaultMutableTreeNode node) {
		warning_node_.add(node);
		updateRootNodes();
	}
}
