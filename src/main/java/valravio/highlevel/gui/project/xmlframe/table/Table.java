/*
 * A JTable over a TableModel whose rows come from a tree of elements. Every cell value is a Swing
 * Component, painted by CellRenderer and edited by ComponentCellEditor. TableMouseListener
 * forwards clicks to cell components. ShiftHandler tracks the selected row's element and, on a
 * double click over a shiftable one, shows an Up/Down popup that moves the element and refreshes
 * the model. Every model event reapplies the cap on the second column's width.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

public class Table extends JTable {
	
	private static final long serialVersionUID = 4559514941424501035L;

	public static final String POPUP_UP = "Up";
	
	public static final String POPUP_DOWN = "Down";
	
	private static final int SECOND_COLUMN_MAX_WIDTH = 40;
	
	
	private TableModel model_;
	private JPopupMenu popup_menu_;
	
	
	public Table (final String name) {
		// TableMouseListener turns a click's y into a row by dividing by getRowHeight, so all rows
		// must keep this single height.
		this.setRowHeight(20);
		
		// create a new table model
		this.model_ = new TableModel (name);
		this.model_.addTableModelListener(new TableModelHandler ());
		this.setModel(model_);
		
		// control how a cell gets painted and how a cell gets edited
		this.setDefaultRenderer(Component.class, new CellRenderer());
		this.setDefaultEditor(Component.class, new ComponentCellEditor());
		
		// enable mouse events
		this.addMouseListener(new TableMouseListener (this));
		
		// set the second column
		this.getColumn(TableModel.SECOND_COLUMN).setMaxWidth(SECOND_COLUMN_MAX_WIDTH);
		
		// center the column headers
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) this.getTableHeader().getDefaultRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		// add the shift entry
		ShiftHandler sh = new ShiftHandler (this);
		ListSelectionModel lsm = this.getSelectionModel();
		lsm.addListSelectionListener(sh);
		
		this.addMouseListener(sh);
		
		this.popup_menu_ = new JPopupMenu();
		JMenuItem up = new JMenuItem(POPUP_UP);
		up.setActionCommand(POPUP_UP);
		up.addActionListener(sh);
		this.popup_menu_.add(up);
		JMenuItem down = new JMenuItem(POPUP_DOWN);
		down.setActionCommand(POPUP_DOWN);
		down.addActionListener(sh);
		this.popup_menu_.add(down);	
	}
	
	
	public void addElement (Element element) {
		this.model_.addElement(element);
	}
	
	
	public SimpleCompound getRoot () {
		return this.model_.getRoot();
	}
	
	
	public void setPreferredWidths () {
		this.getColumn(TableModel.SECOND_COLUMN).setMaxWidth(SECOND_COLUMN_MAX_WIDTH);
	}
	
	
	public class TableModelHandler implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent event) {			
			// The width cap is set again after every event the model fires.
			setPreferredWidths();
		}
		
	}
	
	
	private class ShiftHandler implements MouseListener, ListSelectionListener, ActionListener {

		/**
		 * Element of the last valid selection. It is cleared after each popup action, so another
		 * popup needs a fresh selection event.
		 */
		private BaseElement actual_line_;
		
		private Table table_;
		
		
		public ShiftHandler (Table table) {
			this.table_ = table;
		}
		
		
		@Override
		public void actionPerformed(ActionEvent event) {
			
			// The model is refreshed even when nothing moved, because a shift changes row numbers
			// and the displayed components.
			if (this.actual_line_.isShiftable()) {
				if (event.getActionCommand().equals(POPUP_UP)) {
					this.actual_line_.shiftUp();
				} else if (event.getActionCommand().equals(POPUP_DOWN)) {
					this.actual_line_.shiftDown();
				}
			}
			
			model_.fireTableDataChanged();
			this.actual_line_ = null;
		}


		/**
		 * Only the currently selected row is used; indices outside the current row count
		 * are ignored.
		 */
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// getSelectedRow returns -1 when nothing is selected, and the bounds check rejects it.
			int index = this.table_.getSelectedRow();
			if (index < 0 || index >= model_.getRowCount()) {
				return;
			} 
			
			// Maps the view row to its element through the root compound's row numbering.
			this.actual_line_ = model_.getRoot().getRow(index);
		}


		@Override
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2) {
				if (this.actual_line_ != null && this.actual_line_.isShiftable()) {
					// The popup opens at the table's top-left corner, not at the click point.
					popup_menu_.show(this.table_, 0, 0);
				}
			}
		}


		@Override
		public void mouseEntered(MouseEvent e) {
			
		}
		

		@Override
		public void mouseExited(MouseEvent e) {
			
		}


		@Override
		public void mousePressed(MouseEvent e) {
			
		}


		@Override
		public void mouseReleased(MouseEvent e) {
			
		}
	}
}
