/*
 * Builds the "Decisions" submenu with one OpenDecisions item for each index from MIN_INDEX to
 * MAX_INDEX, all sharing the window and fetch strategy.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDecisions;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;

public class DecisionsMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -7848613850100071578L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public DecisionsMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Decisions");
		
		// Both bounds are inclusive, so 1 to 12 yields 12 items in ascending index order.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenDecisions(diagnosis_window, entry_fetch_strategy, i));
	}
}
