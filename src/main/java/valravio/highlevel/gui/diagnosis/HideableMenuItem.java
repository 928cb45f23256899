/*
 * Contract for menu items that set their own visibility from a context entry.
 */
package valravio.highlevel.gui.diagnosis;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;

public interface HideableMenuItem {
	public boolean checkAndSetVisibleRecursive(ContextEntry contextEntry);
}
