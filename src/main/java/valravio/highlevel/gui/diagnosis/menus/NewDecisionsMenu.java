/*
 * Builds the "Decisions New" submenu with one OpenNewDecisions item for each index from MIN_INDEX
 * to MAX_INDEX, all sharing the window and fetch strategy.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenNewDecisions;

public class NewDecisionsMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -88864923291938039L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public NewDecisionsMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Decisions New");
		
		// Both bounds are inclusive, so 1 to 12 yields 12 items in ascending index order.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenNewDecisions(diagnosis_window, entry_fetch_strategy, i));
	}
}
