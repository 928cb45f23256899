/*
 * Builds the "DM Recalculation Server" submenu with one OpenDMRecalculationServer item for each
 * index from MIN_INDEX to MAX_INDEX, all sharing the window and fetch strategy.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDMRecalculationServer;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;

public class DMRecalculationServerMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 6066449494126244749L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public DMRecalculationServerMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("DM Recalculation Server");
		
		// Both bounds are inclusive, so 1 to 12 yields 12 items, listed in ascending index order.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenDMRecalculationServer(diagnosis_window, entry_fetch_strategy, i));
	}
}
