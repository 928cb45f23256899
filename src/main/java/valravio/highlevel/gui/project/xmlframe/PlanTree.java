/*
 * Shows a plan as an editable Swing tree of plan element nodes, with a table under it for editing
 * the selected node's element name and parameters. Button, menu and popup commands all go through
 * actionPerformed, which works on the lead selection, or on the root when nothing is selected.
 * Editing the table locks the tree and swaps the buttons to Ok/Cancel until the change is saved
 * into the node or dropped. The class also saves the plan through its XML handler and recursively
 * checks a plan and its sub-plans for condition conflicts, reporting them as a warning tree.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.gui.project.ErrorReporting;
import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.TreeErrorReporting;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.CheckPlan;
import valravio.highlevel.gui.project.poolhandler.CheckPlanElements;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.poolhandler.PlanElementPoolHandler;
import valravio.highlevel.gui.project.xmlframe.table.OptionalCompound;
import valravio.highlevel.gui.project.xmlframe.table.OptionalTagChoiceLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;
import valravio.highlevel.gui.project.xmlframe.table.Table;
import valravio.highlevel.gui.project.xmlframe.table.TagChoiceLine;
import valravio.highlevel.gui.project.xmlframe.table.ValueChoiceFromDialogLine;
import valravio.highlevel.gui.project.xmlframe.table.ValuedLineElement;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.toolkit.gui.NodeMoveTransferHandler;
import valravio.toolkit.gui.TreeDropTarget;

/**
 * Listens both to its own buttons and menu items and to the tree's selection, so every user action
 * passes through this object.
 */
public class PlanTree implements ActionListener, TreeSelectionListener {
	
	private static final String ADD_PLAN_ELEMENT = "Add";
	
	private static final String DELETE = "Delete";
	
	private static final String OPEN = "Open";
	
	private static final String CUT = "Cut";
	
	private static final String COPY = "Copy";
	
	private static final String PASTE =  "Paste";
	
	private static final String MOVE_UP = "Move up";
	
	private static final String MOVE_DOWN = "Move down";
	
	private static final String CHECK_PLAN = "Check";
	
	private static final String APPLY = "Ok";
	
	private static final String REJECT = "Cancel";


	static private final String PARAMETERS = "parameters";
	
	static private final String PARAMETER = "parameter";

	static private final String ELEMENT = "element";
	
	private static final String NEW_ELEMENT = "(new)";
	
	/**
	 * Static, so it is shared by every PlanTree: an element cut or copied in one plan can be
	 * pasted into another.
	 */
	private static PlanElementNode clipboard_element_;


	private static String[] BUTTONS = { OPEN, ADD_PLAN_ELEMENT, DELETE, };
	
	//this is valid during editing the table! 
	private static String[] SELECTION_CHANGED_BUTTONS = { APPLY, REJECT, };

	/**
	 * Each name appears in both the Edit menu and the popup menu, and doubles as the action
	 * command that actionPerformed compares against.
	 */
	private static String[] EDIT_MENU_BUTTONS = { OPEN, ADD_PLAN_ELEMENT, DELETE, CUT, COPY, PASTE, MOVE_UP, MOVE_DOWN, CHECK_PLAN, };
	private PlanElementPoolHandler plan_element_pool_handler_;
	private ConditionPoolHandler condition_pool_handler_;

	private RootNode root_node_;
	
	private PlanXMLHandler handler_;
	
	private JTree	tree_;

	/**
	 * Rebuilt on each selection of a non-root node; selecting the root leaves the previous table
	 * in this field while hiding it.
	 */
	private Table selection_table_;
	
	private JPanel selection_panel_;
	private JPanel default_button_panel_;
	private JPanel selection_changed_button_panel_;

	private OpenProjectComponent open_element_;
	private XMLTableFrame owner_frame_;
	
	private UserInfo user_info_;
	
	private ErrorReporting error_reporting_;
	
	/**
	 * Names of sub-plans already queued by checkPlan; entries are never removed, so each sub-plan
	 * is recursed into at most once for this tree's lifetime, which also ends recursion when plans
	 * refer to each other.
	 */
	private List<String> already_rechecked_plans_;
	
	
	public PlanTree(XMLTableFrame owner_frame, PlanXMLHandler handler, PlanElementPoolHandler plan_element_pool_handler, ConditionPoolHandler condition_pool_handler, OpenProjectComponent open_element, UserInfo user_info, ErrorReporting error_reporting) {
		this.handler_ = handler;
		this.plan_element_pool_handler_ = plan_element_pool_handler;
		this.condition_pool_handler_ = condition_pool_handler;
		this.open_element_ = open_element;
		this.owner_frame_  = owner_frame;  
		this.user_info_ = user_info;
		this.error_reporting_ = error_reporting;
		this.root_node_ = handler.getRootNode();
		// With no root from the handler, an empty root is used so the tree can still be built.
		if (root_node_ == null) {
			this.root_node_ = new RootNode("Plan Root");
		}
		this.already_rechecked_plans_ = new ArrayList<String>();
		jbInit();	
	}
	
	public Component getPlanTreeComponent() {
		JPanel container = new JPanel(new BorderLayout());
		container.add(tree_, BorderLayout.CENTER);
		container.add(selection_panel_, BorderLayout.SOUTH);
		return container;
	}
	
	/**
	 * The tree and the panels must exist before loadEditNodeTableForNode runs, since it reads the
	 * tree model and fills selection_panel_; for the root it shows only the default buttons.
	 */
	private void jbInit() {
		OpenSelectedItemListener open_listener =  new OpenSelectedItemListener(open_element_, user_info_);
		tree_ = new JTree(root_node_);
		tree_.setCellRenderer(new PoolElementIconTreeRenderer(plan_element_pool_handler_, condition_pool_handler_));
		tree_.addTreeSelectionListener(this);
		tree_.addMouseListener(open_listener);
		tree_.addKeyListener(open_listener);
		NodeMoveTransferHandler transfer_handler = new NodeMoveTransferHandler();
		tree_.setTransferHandler(transfer_handler);
		tree_.setDragEnabled(true);
		tree_.setDropTarget(new TreeDropTarget(transfer_handler));

		selection_panel_ = new JPanel(new BorderLayout());
		default_button_panel_= new JPanel(new FlowLayout());
		selection_changed_button_panel_= new JPanel(new FlowLayout());
				
		for (String name : BUTTONS) {
			JButton button = new JButton(name);
			button.addActionListener(this);
			default_button_panel_.add(button);		
		}
		
		
		for (String name : SELECTION_CHANGED_BUTTONS) {
			JButton button = new JButton(name);
			button.addActionListener(this);
			selection_changed_button_panel_.add(button);		
		}
		
		loadEditNodeTableForNode(getRootNode());
		expandTree();
	}
	
	/**
	 * Two separate items are made per command because a Swing component can sit in only one
	 * container: one goes in the menu bar's Edit menu, one in the tree's popup.
	 */
	public JMenu getEditMenu() {
		JMenu edit = new JMenu("Edit");
        JPopupMenu popup_menu = new JPopupMenu();
        for (String name : EDIT_MENU_BUTTONS) {
        	JMenuItem popup_item = new JMenuItem(name);
        	JMenuItem menu_item = new JMenuItem(name);
            popup_item.addActionListener(this);
            menu_item.addActionListener(this);
            popup_menu.add(popup_item);
            edit.add(menu_item);
        }
        tree_.addMouseListener(new TreePopupHandler(popup_menu));
        return edit;
	}
	
	public void addTreeModelListener(TreeModelListener listener) {
		DefaultTreeModel model = (DefaultTreeModel)(tree_.getModel());
		model.addTreeModelListener(listener);
	}
	
	/**
	 * The internal name is the file name without its last extension, e.g. "walk.xml" gives "walk".
	 * Child content is emptied and the current root is handed over before saving; only on a
	 * successful save is the plan registered with the pool.
	 */
	public boolean checkedSave(DirectoryStructureChangedEvent event) {
		System.out.println("checked save");
		handler_.emptyChildrenContent();
		String file_name = handler_.getFile().getName();
		String internal_name = file_name.substring(0, file_name.lastIndexOf("."));
		handler_.setInternalName(internal_name);
		handler_.setFile(handler_.getFile());
		handler_.setRootNode(root_node_);
		boolean can_save = handler_.save();
		if (can_save) {
			plan_element_pool_handler_.addPlan(handler_.getFile());
			// The file is only written here, after the frame told its listeners, so they are
			// told again now that a new plan file exists.
			owner_frame_.notifyDirectoryStructureChangedListeners(event);
		}
		return can_save;
	}
	
	public void checkContent(CheckPlanElements check_plan_elements) {
		check_plan_elements.checkPlanElement(handler_);
	}
	
	/**
	 * Does nothing if the pool has no plan of this name. The warning root is labelled with the
	 * path count, e.g. "walk (3)" for three paths. Each path with a non-null conflict list becomes
	 * a child labelled by the conflict names joined with spaces, e.g. ["a","b"] gives "a b ".
	 */
	private void checkPlan(PlanElementNode node) {
		if (!plan_element_pool_handler_.hasPlan(node.getInternalName())) {
			System.out.println("PlanTree->checkPlan: Plan not found!");
			return;
		}
		CheckPlan check_plan = new CheckPlan(plan_element_pool_handler_, user_info_);
		check_plan.start(node);
		List<List<CheckPlan.PathInfo>> path_infos = check_plan.getPathInfoList();
		List<List<String>> conflicts = check_plan.getConflictList();
		DefaultMutableTreeNode mutable_warning_tree = new DefaultMutableTreeNode(String.format("%s (%d)", node.getInternalName(), path_infos.size()));
		List<PlanElementNode> plans_to_recheck = new ArrayList<PlanElementNode>();
		for (int index = 0; index < path_infos.size(); index++) {
			// The conflict list is indexed in step with the path list, so it must hold at least as
			// many entries.
			if (conflicts.get(index) != null) {
				List<String> current_conflicts = conflicts.get(index);
				String help = "";
				for (int j = 0; j < current_conflicts.size(); j++)
					help += current_conflicts.get(j) + " ";
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(help);
				String[] path_names = new String[path_infos.get(index).size()];
				for (int j = 0; j < path_names.length; j++)	
					path_names[j] = path_infos.get(index).get(j).getName();
				// Each path element gets a leaf only when it has conflict conditions; the leaf
				// text is those conditions followed by the element name.
				for (int j = 0; j < path_names.length; j++) {
					String conflict_conditions = check_plan.getConflictConditions(current_conflicts, path_infos.get(index).get(j));
					if (conflict_conditions != "") {
						DefaultMutableTreeNode plan_element = new DefaultMutableTreeNode(conflict_conditions + path_names[j]);
						child.add(plan_element);
					}
					// Index 0 is skipped so the path's first element is not queued again; later
					// elements that are plans in the pool are queued once.
					if (j > 0 && plan_element_pool_handler_.hasPlan(path_names[j])) {
						PlanElementNode plan_to_recheck = new PlanElementNode(path_names[j], null);
						if (!already_rechecked_plans_.contains(path_names[j])) {
							plans_to_recheck.add(plan_to_recheck);
						}
						already_rechecked_plans_.add(path_names[j]);
					}
				}
				mutable_warning_tree.add(child);
			}
		}
		
		// This cast requires the error reporting passed to the constructor to be a
		// TreeErrorReporting.
		if (mutable_warning_tree.getChildCount() > 0) {
			((TreeErrorReporting)error_reporting_).addWarningNode(mutable_warning_tree);
		}
		
		// Sub-plans are checked only after this plan's warnings are added, so their warning trees
		// follow it.
		for (int i = 0; i < plans_to_recheck.size(); i++) {
			checkPlan(plans_to_recheck.get(i));
		}
	}
	
	/**
	 * Appends the node as the parent's last child with the same plan parent as the parent, then
	 * expands the parent and selects the node, which through valueChanged loads the node into the
	 * edit table.
	 */
	private void addExistingElement(PlanElementNode parent, PlanElementNode node, DefaultTreeModel model) {
		node.setPlanParent(parent.getPlanParent());
		model.insertNodeInto(node, parent, parent.getChildCount());
		tree_.expandPath(new TreePath(model.getPathToRoot(parent)));
		tree_.setSelectionPath(new TreePath(model.getPathToRoot(node)));
	}
	
	/**
	 * Adds a placeholder named "(new)" that the user renames through the edit table.
	 */
	private void addNewElement(PlanElementNode parent, DefaultTreeModel model) {
		PlanElementNode new_node = new PlanElementNode(NEW_ELEMENT, parent);
		new_node.setPlanParent(parent.getPlanParent());
		addExistingElement(parent, new_node, model);
	}
	
	/**
	 * A clone of the clipboard node is inserted each time, so pasting twice gives two separate
	 * nodes.
	 */
	private void pasteElementFromClipboard(PlanElementNode parent, DefaultTreeModel model) {
		if (clipboard_element_ != null) {
			addExistingElement(parent, clipboard_element_.clone(null, null), model);
		}
	}
	
	private void copyElementToClipboard(PlanElementNode node, DefaultTreeModel model) {
		clipboard_element_ = node.clone(null, null);		
	}
	
	/**
	 * The removed node itself goes to the clipboard; since paste inserts clones, it can be pasted
	 * any number of times.
	 */
	private void cutElementToClipboard(PlanElementNode node, DefaultTreeModel model) {
		clipboard_element_ = node;
		deleteElement(node, model);
	}
	
	private void deleteElement(PlanElementNode node, DefaultTreeModel model) {
		// The root cannot be removed.
		if (!node.isRoot()) {
			model.removeNodeFromParent(node);
			tree_.expandPath(new TreePath(model.getPathToRoot(node.getParent())));
		}
	}
	
	private void moveElementUp(PlanElementNode node, DefaultTreeModel model) {
		MutableTreeNode parent = node.getParent();
		int index = model.getIndexOfChild(parent, node);
		// Index 0 (already first) and -1 (not found) are refused. Otherwise, e.g. index 2:
		// removed, then reinserted at 1.
		if (index < 1) {
			printWarning("Can not move element");
			return;
		}
		model.removeNodeFromParent(node);
		index--;
		model.insertNodeInto(node, parent, index);
	}
	
	private void moveElementDown(PlanElementNode node, DefaultTreeModel model) {
		MutableTreeNode parent = node.getParent();
		int index = model.getIndexOfChild(parent, node);
		// With three children, index 1 is removed leaving two, then reinserted at 2, the last
		// position; the last child and a missing node are refused.
		if (index == -1 || index == parent.getChildCount() - 1) {
			printWarning("Can not move element");
			return;
		}
		model.removeNodeFromParent(node);
		index++;
		model.insertNodeInto(node, parent, index);
	}
	
	
	private void openDefinition(PlanElementNode node, DefaultTreeModel model) {
		// Ignored while a table edit is pending, since the tree is disabled then, and for the
		// root, which has no definition to open.
		if (!tree_.isEnabled() || node == null)
			return;
		if (!node.isRoot()) {
			open_element_.openFrame(plan_element_pool_handler_.getElement(node.getInternalName()));
		}
	}
		
	/**
	 * Defines the table's layout: an element line whose value is picked from a dialog, and an
	 * optional parameters compound whose first parameter line, once expanded, cannot be removed;
	 * parameter tags come from HighLevelConst.PARAM_TYPES.
	 */
	private void setUpXMLTable(Table table) {		
		ValueChoiceFromDialogLine element_line = new ValueChoiceFromDialogLine(ELEMENT, open_element_, user_info_, plan_element_pool_handler_);
		OptionalCompound used_parameters = new OptionalCompound(PARAMETERS, true);
		OptionalTagChoiceLine parameter = new OptionalTagChoiceLine(PARAMETER, false, HighLevelConst.PARAM_TYPES);
		used_parameters.addElement(parameter);
		parameter.expandElementNonRemovable();
		table.addElement(element_line);
		table.addElement(used_parameters);
	}
	
	
	/**
	 * The parameters compound is expanded only when the node has incoming parameters, so a node
	 * without any shows it collapsed.
	 */
	private void loadXMLTable(Table table, PlanElementNode node) {
		table.getRoot().getValuedLineElements(ELEMENT).getFirst().setValue(node.getInternalName());
		if (!node.getIncomingUsedParameters().isEmpty()) {
			SimpleCompound param_compound = table.getRoot().getOptionalCompoundElements(PARAMETERS).getFirst().expandElement();
			expandParameters(param_compound, node.getIncomingUsedParameters(), PARAMETER);			
		}		
	}
	
	/**
	 * The node's values are cleared first and rebuilt from the table, so parameters removed in the
	 * table disappear; if the parameters compound is not expanded the node ends up with none. It
	 * always returns true.
	 */
	private boolean saveXMLTable(Table table, PlanElementNode node) {
		
		//TODO: ,ake it sure, that you can safe it.
		node.clearElementSpecificValues();
		ValuedLineElement element = table.getRoot().getValuedLineElements(ELEMENT).getFirst();
		node.setInternalName(element.getValue());
                
                LinkedList<SimpleCompound> compounds = table.getRoot().getCompoundElements(PARAMETERS);
                
                if (!compounds.isEmpty()) {
                    SimpleCompound compound = compounds.getFirst();
                    for (TagChoiceLine line : compound.getTagChoiceLineElements(PARAMETER)) {
                            // Line value is the parameter name and line tag its type, the same
                            // mapping expandParameters uses when loading.
                            ParameterDefinition param = new ParameterDefinition(line.getValue(), line.getTag(), null);
                            node.addIncomingParameter(param);
                    }
                }
		return true;
	}
	
	/**
	 * The first parameter fills the tag line the expanded compound already holds; each later one
	 * expands another optional line. E.g. (int x, string y): x fills the existing line, y a newly
	 * expanded one.
	 */
	private void expandParameters(SimpleCompound ps_compound, Collection<ParameterDefinition> parameters, String tag) {
		boolean first = true;
		for (ParameterDefinition param : parameters) {
			TagChoiceLine line;
			if (first) {
				first = false;
				line = (ps_compound.getTagChoiceLineElements(tag)).getFirst();
			}
			else {
				OptionalTagChoiceLine opt_parameter = ps_compound.getOptionalTagChoiceLineElements(tag).getFirst();
				line = opt_parameter.expandElement();
			}					
			line.setTag(param.getType());
			line.setValue(param.getName());						
		}		
	}
	
	

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		TreePath tree_path = tree_.getLeadSelectionPath();

		
		System.out.println("command " + command + " tree path " + tree_path);
		DefaultTreeModel model = (DefaultTreeModel)tree_.getModel();
		// With no selection, commands act on the root.
		PlanElementNode node = (tree_path != null) ? (PlanElementNode)tree_path.getLastPathComponent() : root_node_;
		
		if (command.equals(ADD_PLAN_ELEMENT))
			addNewElement(node, model);
		else if (command.equals(DELETE))
			deleteElement(node, model);
		else if (command.equals(OPEN))
			openDefinition(node, model);
		else if (command.equals(CUT))
			cutElementToClipboard(node, model);
		else if (command.equals(COPY))
			copyElementToClipboard(node, model);
		else if (command.equals(CHECK_PLAN))
			checkPlan(node);
		else if (command.equals(PASTE))
			pasteElementFromClipboard(node, model);
		else if (command.equals(MOVE_UP))
			moveElementUp(node, model);
		else if (command.equals(MOVE_DOWN))
			moveElementDown(node, model);
		else if (command.equals(APPLY))
			saveSelectionChange(node);
		else if (command.equals(REJECT))
			rejectSelectionChange(node);
	}
	
	/**
	 * Returns null when the selection was cleared.
	 */
	private PlanElementNode getSelectedPlanElement(EventObject event) {
		TreePath path = ((JTree)event.getSource()).getSelectionPath();
		return (path != null) ? (PlanElementNode)path.getLastPathComponent() : null;
	}
	
	private PlanElementNode getRootNode() {
		return (PlanElementNode)(tree_.getModel().getRoot());
	}
	
	/**
	 * Everything is removed first so the previous table and whichever button panel was showing are
	 * replaced; the root or no selection gets only the default buttons.
	 */
	private void loadEditNodeTableForNode(PlanElementNode node) {
		selection_panel_.removeAll();
		if (node != null && !node.isRoot()) {
			System.out.println("Selecting node " + node.getInternalName());
			selection_table_ = new Table("Edit selection");
			selection_table_.getTableHeader().setReorderingAllowed(false);
			// The listener is attached to each new table, so any edit in it locks the tree through
			// setSelectionChanged.
			selection_table_.getModel().addTableModelListener(new XMLTableModelListener());
			selection_panel_.add(selection_table_.getTableHeader(), BorderLayout.NORTH);
			selection_panel_.add(selection_table_, BorderLayout.CENTER);
			setUpXMLTable(selection_table_);
			loadXMLTable(selection_table_, node);
	
		}
		selection_panel_.add(default_button_panel_, BorderLayout.SOUTH);
		selection_panel_.updateUI();
	}
	
	private void expandTree() {
		// The row count is re-read on every pass, so rows revealed by expanding a row are reached
		// and expanded too, opening every level.
		for (int index = 0; index < tree_.getRowCount(); index++) {
			tree_.expandRow(index);
		}
	}
	
	private void printWarning(String message) {
		user_info_.addWarningMessage(message);
	}
		
	private class XMLTableModelListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent event) {
			// Only the first change of an edit acts; while the tree is disabled further changes
			// are ignored.
			if (tree_.isEnabled()) {
				setSelectionChanged();
			}
			
		}
		
	}

	
	/**
	 * Disabling the tree stops selection changes, and with it openDefinition, until the edit is
	 * applied or rejected.
	 */
	private void setSelectionChanged() {
		tree_.setEnabled(false);
		selection_panel_.remove(default_button_panel_);
		selection_panel_.add(selection_changed_button_panel_, BorderLayout.SOUTH);
		selection_panel_.updateUI();
	}
	
	/**
	 * The table is reloaded while the tree is still disabled, so the listener ignores any table
	 * changes during the reload; only then is the tree re-enabled and redrawn to show the new
	 * name.
	 */
	private void saveSelectionChange(PlanElementNode node) {
		saveXMLTable(selection_table_, node);
		loadEditNodeTableForNode(node);
		owner_frame_.setChanged();
		tree_.setEnabled(true);
		tree_.updateUI();
	}
	
	/**
	 * Reloading from the unchanged node discards the table edits and restores the default buttons.
	 */
	private void rejectSelectionChange(PlanElementNode node) {
		tree_.setEnabled(true);
		loadEditNodeTableForNode(node);
	}
	
	
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		loadEditNodeTableForNode(getSelectedPlanElement(event));			
	}


}
