/*
 * Base JMenu for the diagnosis menus, whose visibility depends on its children.
 * checkAndSetVisibleRecursive asks each HideableMenuItem child about a context entry and shows
 * this menu only if at least one child stays visible.
 */
package valravio.highlevel.gui.diagnosis.menus;

import java.awt.Component;

import javax.swing.JMenu;

import valravio.highlevel.gui.diagnosis.HideableMenuItem;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;

public class DiagnosisMenu extends JMenu implements HideableMenuItem
{
	private static final long serialVersionUID = -7405423644529875912L;
	
	public DiagnosisMenu(String title)
	{
		super(title);
	}
	
	@Override
	public boolean checkAndSetVisibleRecursive(ContextEntry entry)
	{
		boolean result = false;
		// The loop does not stop at the first match, so every hideable child updates its own
		// visibility. For example, children answering false, true and false make result true.
		for (Component com: getMenuComponents())
			if (com instanceof HideableMenuItem && ((HideableMenuItem) com).checkAndSetVisibleRecursive(entry))
				result = true;
		
		// A menu with no hideable children, or none that answer true, is hidden and reports false
		// to its parent.
		setVisible(result);
		return result;
	}
}
