/*
 * Builds the "Formalization" submenu with one OpenFormalization item for each index from MIN_INDEX
 * to MAX_INDEX, all sharing the window and fetch strategy.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenFormalization;

public class FormalizationMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 5345773888021534301L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public FormalizationMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Formalization");
		
		// Both bounds are inclusive, so 1 to 12 yields 12 items in ascending index order.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenFormalization(diagnosis_window, entry_fetch_strategy, i));
	}
}
