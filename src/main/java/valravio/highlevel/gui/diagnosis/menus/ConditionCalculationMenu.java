/*
 * Builds the "Condition Calculation" submenu with one OpenConditionCalculation item per player
 * from a new WorldState's getOwnPlayers, each given the window, the fetch strategy and that
 * player's getAbstraction value.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenConditionCalculation;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class ConditionCalculationMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 4548010134788827002L;
	
	public ConditionCalculationMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Condition Calculation");
		
		WorldState wm = new WorldState();
		// Items appear in getOwnPlayers iteration order, and an empty result leaves a childless
		// menu that DiagnosisMenu.checkAndSetVisibleRecursive will hide.
		for (Player player: wm.getOwnPlayers())
			add(new OpenConditionCalculation(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
	}
}
