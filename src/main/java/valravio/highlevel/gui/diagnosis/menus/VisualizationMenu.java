/*
 * Builds the "Visualization" submenu from one OpenVisualization item made without an index,
 * followed by one indexed OpenVisualization item for each index from MIN_INDEX to MAX_INDEX.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenVisualization;

public class VisualizationMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -5893472023019940699L;
	
	private static final int MAX_INDEX = 12;
	private static final int MIN_INDEX = 1;
	
	public VisualizationMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Visualization");
		
		// This unindexed item always comes first, ahead of the numbered ones.
		add(new OpenVisualization(diagnosis_window, entry_fetch_strategy));
		
		// Both bounds are inclusive, so 12 indexed items follow, for 13 children in all.
		for (int i=MIN_INDEX;i<=MAX_INDEX;++i)
			add(new OpenVisualization(diagnosis_window, entry_fetch_strategy, i));
	}
}
