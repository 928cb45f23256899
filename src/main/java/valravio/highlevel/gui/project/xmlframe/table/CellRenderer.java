package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell of the XML table, whose values are the Components the elements show (labels,
 * text fields, combo boxes, buttons). The component itself is drawn. Labels, which elements create
 * anew for each call, take the table's selection or normal colours; the editable components keep
 * their own colours.
 */
public class CellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean is_selected, boolean has_focus, int row, int column) {
		// Every cell value must be a Component; a value of any other type fails this cast.
		Component component = (Component) value;
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			// A JLabel paints no background unless opaque, so without this the selection colour
			// would not show.
			label.setOpaque(true);
			label.setBackground(is_selected ? table.getSelectionBackground() : table.getBackground());
			label.setForeground(is_selected ? table.getSelectionForeground() : table.getForeground());
		}
		return component;
	}

}
