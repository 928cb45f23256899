/*
 * Builds the "DM Recalculation" submenu with one OpenDMRecalculation item for each index from
 * MIN_INDEX to MAX_INDEX, all sharing the window and fetch strategy.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDMRecalculation;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;

public class DMRecalculationMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -88864923291938039L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public DMRecalculationMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("DM Recalculation");
		
		// Both bounds are inclusive, so 1 to 12 gives 12 - 1 + 1 = 12 items in ascending index
		// order.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenDMRecalculation(diagnosis_window, entry_fetch_strategy, i));
	}
}
