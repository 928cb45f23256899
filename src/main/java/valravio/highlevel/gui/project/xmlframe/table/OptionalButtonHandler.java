package valravio.highlevel.gui.project.xmlframe.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles a click on the button of an optional line or compound: an expanded copy is inserted in
 * front of it (an optional-once element hides itself) and the table is refreshed. It acts on
 * mouseClicked, the event TableMouseListener forwards to the cell's button.
 */
public class OptionalButtonHandler extends MouseAdapter {

	private OptionalElement element_;

	/**
	 * @param element the optional line or compound the button expands
	 */
	public OptionalButtonHandler(OptionalElement element) {
		element_ = element;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		element_.expandElement();
		// Fired after expanding, so the refreshed table already contains the inserted copy.
		element_.fireDataChanged();
	}

}
