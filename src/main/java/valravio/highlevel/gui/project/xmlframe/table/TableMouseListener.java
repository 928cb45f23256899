/*
 * Forwards a mouse click on the table to the Swing component shown in the clicked cell, using the
 * cell's own coordinates. Clicks on the value column and clicks outside the rows or columns are
 * dropped.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class TableMouseListener implements MouseListener {
	
	private Table table_;
	
	
	public TableMouseListener (Table table) {
		this.table_ = table;
	}
	
	
	private void forwardEventToComponent (final MouseEvent event) {
		
		TableColumnModel column_model = this.table_.getColumnModel();
		int column = column_model.getColumnIndexAtX(event.getX());
		// Assumes uniform row height. Example: y = 45 with height 20 gives row 2.
		int row = event.getY() / this.table_.getRowHeight();
		
		if (row >= this.table_.getRowCount() || row < 0 ||
            column >= this.table_.getColumnCount() || column < 0) {
			return;
		}
		
		// the value column is not forwarded
		if (column == 2) {
			return;
		}
		 
		Object value = this.table_.getValueAt(row, column);
		if (! (value instanceof Component)) {
			System.err.println("Warning: not a Component in XMLTableMouseListener.");
			return;
		}
		 
		Component component = (Component) value; 
		if (component == null) {
			System.err.println("Warning: component at " + row + "/" + column + " is null.");
			return;
		}
		 
        // Translates the table-relative event into the component's coordinate space before
        // dispatching it.
        MouseEvent converted_event = SwingUtilities.convertMouseEvent(this.table_, event, component);
        component.dispatchEvent(converted_event);
        
	}
	
	
	@Override
	public void mouseClicked(MouseEvent event) {
		forwardEventToComponent (event);
	}

	
	@Override
	public void mouseEntered(MouseEvent event) {}

	
	@Override
	public void mouseExited(MouseEvent event) {}

	
	@Override
	public void mousePressed(MouseEvent event) {}

	
	@Override
	public void mouseReleased(MouseEvent event) {}

}
