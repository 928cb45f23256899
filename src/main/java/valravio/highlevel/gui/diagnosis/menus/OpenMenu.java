/*
 * Builds the "Open" submenu, which collects the indexed and per-player diagnosis submenus plus
 * three direct items. Every child gets the same window and fetch strategy. The inherited
 * checkAndSetVisibleRecursive walks these children, so this menu stays visible only when at least
 * one HideableMenuItem child answers true for the current entry. The order of the add calls below
 * is the order shown to the user.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenServerStatistics;
import valravio.highlevel.gui.diagnosis.menuitems.OpenStatistics;
import valravio.highlevel.gui.diagnosis.menuitems.OpenTestVisualization;
import valravio.highlevel.gui.statistics.PlayerCommandMenu;

public class OpenMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -5431780600528600905L;
	
	public OpenMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Open");
		
		// Each nested DiagnosisMenu hides itself recursively, so a whole submenu disappears when
		// none of its items apply to the entry.
		add(new VisualizationMenu(diagnosis_window, entry_fetch_strategy));
		add(new FormalizationMenu(diagnosis_window, entry_fetch_strategy));
		add(new DecisionsMenu(diagnosis_window, entry_fetch_strategy));
		add(new DMRecalculationMenu(diagnosis_window, entry_fetch_strategy));
		add(new DMRecalculationServerMenu(diagnosis_window, entry_fetch_strategy));
		add(new DebugInfoMenu(diagnosis_window, entry_fetch_strategy));
		// This child comes from another package; it is only tested by the visibility check if it
		// is a HideableMenuItem.
		add(new PlayerCommandMenu(diagnosis_window, entry_fetch_strategy));
		add(new BallMenu(diagnosis_window, entry_fetch_strategy));
		add(new SelfMenu(diagnosis_window, entry_fetch_strategy));
		add(new PrimitivesCalculationMenu(diagnosis_window, entry_fetch_strategy));
		add(new ConditionCalculationMenu(diagnosis_window, entry_fetch_strategy));
		add(new DebugAgentMenu(diagnosis_window, entry_fetch_strategy));
		add(new AgentViewMenu(diagnosis_window, entry_fetch_strategy));
		// These three items are added directly instead of through a submenu, so each one answers
		// the visibility check on its own.
		add(new OpenTestVisualization(diagnosis_window, entry_fetch_strategy));
		add(new OpenStatistics(diagnosis_window, entry_fetch_strategy));
		add(new OpenServerStatistics(diagnosis_window, entry_fetch_strategy));
	}
}
