/*
 * Presents a root compound as a three-column table model. The row count comes from countLines,
 * each cell is the Component the element at that row returns for the column, and editability
 * depends on the column and the element type.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

public class TableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = -7788820336739416385L;
	
	protected static final int COLUMNS = 3;

	protected static final String FIRST_COLUMN = "Tag";
	protected static final String SECOND_COLUMN = "-";
	protected static final String THIRD_COLUMN = "Value";
	
	private SimpleCompound compound_;
	private String[] columns_;
	
	public TableModel (final String name) {
		// The root compound receives this model when it is constructed.
		this.compound_ = new RootCompound(this, name);
		
		this.columns_ = new String[COLUMNS];
		this.columns_[0] = FIRST_COLUMN;
		this.columns_[1] = SECOND_COLUMN;
		this.columns_[2] = THIRD_COLUMN;
	}

	
	@Override
	public int getRowCount() {
		return this.compound_.countLines();
	}

	
	@Override
	public int getColumnCount() {
		return COLUMNS;
	}

	
	@Override
	public Object getValueAt(int row_index, int column_index) {
		// The row index must lie within getRowCount so that the root's row lookup finds an
		// element.
		BaseElement line = this.compound_.getRow(row_index);
		switch (column_index) {
		case 0:
			return line.getFirstCell();
		case 1:
			return line.getSecondCell();
		case 2:
			return line.getThirdCell();
		default:
			System.err.println("Warning: invalid column_index requested.");
			return null;
		}
	}
	
	
	@Override
	public String getColumnName (final int column) {
		return this.columns_[column];
	}
	
	
	/**
	 * Column 1 is never editable, and column 2 is not editable for compound rows. Every other
	 * case, including column 0 for any element type, returns true.
	 */
	@Override
	public boolean isCellEditable (final int row, final int column) {
		BaseElement line = this.compound_.getRow(row);
		if (column == 0 && line instanceof TagChoiceLine) {
			return true;
		}
		if (column == 1) {
			return false;
		}
		if (column == 2 
				&& (line instanceof SimpleCompound || line instanceof OptionalCompound)) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public Class<?> getColumnClass (final int column) {
		// Every column reports Component.class, so the Component renderer and editor that Table
		// registers handle all cells.
		return Component.class;
	}
	
	
	public SimpleCompound getRoot () {
		return this.compound_;
	}
	
	
	public void addElement (Element element) {
		this.compound_.addElement(element);
	}
	
}
