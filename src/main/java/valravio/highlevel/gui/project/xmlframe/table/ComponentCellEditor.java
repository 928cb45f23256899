package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell of the XML table in the cell's own Component (a text field or a combo box). The
 * component already holds the element's value and tells the element of changes itself, so the
 * editor's value is the component and the model keeps nothing from it.
 */
public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -3410683927514379502L;

	/**
	 * The component last handed out for editing; null until the first edit starts.
	 */
	private Component component_;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean is_selected, int row, int column) {
		component_ = (Component) value;
		return component_;
	}

	@Override
	public Object getCellEditorValue() {
		// The component itself is the value, not something read from it, since the element already
		// holds what was edited.
		return component_;
	}

}
