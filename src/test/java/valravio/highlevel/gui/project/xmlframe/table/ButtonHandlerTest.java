/*
 * Checks how clicks on a line's buttons change the rows of a Table and how many model events they
 * fire, using synthetic mouse clicks dispatched to the table. Each test adds one
 * OptionalSimpleLine to a fresh table and clicks at the centre of a cell. It then inspects the
 * rows through getRoot().getRow, with row 0 above the line. The event count covers only what
 * happens after countChanges is called.
 */
package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Assert;
import org.junit.Test;

/**
 * Clicks on the buttons of an XML table's lines, forwarded by the table to OptionalButtonHandler
 * and DeleteButtonHandler.
 */
public class ButtonHandlerTest {

	/**
	 * Incremented by the listener that countChanges registers, so it counts only the
	 * TableModelEvents fired after that call.
	 */
	private int changes_;

	@Test
	public void clickOnAnOptionalLineInsertsAnEditableLineAndKeepsTheButton() {
		Table table = new Table("plan");
		OptionalSimpleLine optional = new OptionalSimpleLine("comment", false);
		table.addElement(optional);
		// Registered after addElement, so the row that adding the line produces is not counted.
		countChanges(table);

		click(table, 1, 0);

		Assert.assertEquals(3, table.getRowCount());
		Assert.assertTrue(table.getRoot().getRow(1) instanceof ExpandedSimpleLine);
		Assert.assertSame(optional, table.getRoot().getRow(2));
		// Inserting the editable line and keeping the button fires exactly one event.
		Assert.assertEquals(1, changes_);
	}

	@Test
	public void deletingAnOptionalOnceLineBringsItsButtonBack() {
		Table table = new Table("plan");
		OptionalSimpleLine optional = new OptionalSimpleLine("comment", true);
		table.addElement(optional);
		// This first click happens before counting starts, so only the delete below is counted.
		click(table, 1, 0);
		Assert.assertFalse(optional.isActive());
		countChanges(table);

		// A click on column 1 of row 1 has to leave two rows, with the same optional line at row 1
		// and active again.
		click(table, 1, 1);

		Assert.assertEquals(2, table.getRowCount());
		Assert.assertSame(optional, table.getRoot().getRow(1));
		Assert.assertTrue(optional.isActive());
		Assert.assertEquals(1, changes_);
	}

	private void countChanges(Table table) {
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent event) {
				changes_++;
			}
		});
	}

	private void click(Table table, int row, int column) {
		// Passing false leaves out the intercell spacing, so the centre below lies inside the cell
		// itself.
		Rectangle cell = table.getCellRect(row, column, false);
		// dispatchEvent delivers the event to the table at once, so the handlers have run before
		// the caller's assertions.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
	}
}
