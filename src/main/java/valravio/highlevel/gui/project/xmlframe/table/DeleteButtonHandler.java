package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles a click on the "-" button of an expanded line or compound: the element is removed from
 * its parent compound (an optional-once element shows its expand button again) and the table is
 * refreshed. It acts on mouseClicked, the event TableMouseListener forwards to the cell's button.
 */
public class DeleteButtonHandler extends MouseAdapter {

	private ExpandedElement element_;

	/**
	 * @param element the expanded line or compound the button deletes
	 */
	public DeleteButtonHandler(ExpandedElement element) {
		element_ = element;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		SimpleCompound parent = element_.getParent();
		parent.deleteElement(element_);
		// Fired on the parent after the deletion, so the refreshed table no longer shows the
		// removed row.
		parent.fireDataChanged();
	}

}
